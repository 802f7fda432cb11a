/*
 * An activity that shows a single web page in a WebView, taking the address from the "url" extra
 * of the intent that started it. onCreate configures the WebView settings before loading the page.
 * onDestroy destroys the WebView and drops the reference before the superclass teardown.
 */
package com.tordevex.tordevex.view.customview;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.view.ActivityBase;

public class NewFramentInfoerror extends ActivityBase {
    private WebView webViewFlag;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webviewerror);
        webViewFlag = (WebView) this.findViewById(R.id.webViewflagError);
        // The launching intent must carry extras containing a "url" string, because getExtras() is
        // null when the intent has no extras.
        String url = getIntent().getExtras().getString("url");
        WebSettings webSet = webViewFlag.getSettings();
        webSet.setJavaScriptEnabled(true); //启用js
        webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭缓存
        webSet.setAllowFileAccess(true); //设置可以访问文件
        // File access is on, but these two lines keep pages loaded from file URLs from reading
        // other files or other origins.
        webSet.setAllowFileAccessFromFileURLs(false);
        webSet.setAllowUniversalAccessFromFileURLs(false);
        webSet.setUseWideViewPort(true);// 支持viewport
        webSet.setLoadWithOverviewMode(true);// 页面适应屏幕宽度
        // Replaces the whole user agent, so pages see only this fixed string instead of the
        // WebView default.
        webSet.setUserAgentString("/TordevexAndroidAppWebClient/1.0.0");
        webViewFlag.loadUrl(url);//连接到web
    }

    @Override
    public void onDestroy() {
        // The null check lets teardown run safely even if the view was never assigned, and
        // clearing the field drops the reference to the destroyed WebView.
        if (webViewFlag != null) {
            webViewFlag.destroy();
            webViewFlag = null;
        }
        super.onDestroy();
    }
}
