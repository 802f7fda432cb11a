/*
 * Shows a chat and news web page in a WebView and signs the stored user into it. Each time the
 * view is created, Asy posts the user id with action getUserStatus on a background thread. It then
 * loads a login URL built from the stored name and password, which returns to the home page. The
 * WebView and the fragment are held in static fields so the static removeAllCookie can clear
 * cookies and reload. onDestroyView and onDestroy clear those fields only while they still point
 * at this instance. A link to the video page opens NewFramentInfo.
 */
package com.tordevex.tordevex.view.Fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.utility.EncryptUtility;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class NewsFragment extends FragmentBase {
    /**
     * Static so that removeAllCookie and the static Asy can reach the current WebView.
     */
    private static WebView webViewRef;
    /**
     * Home page: the target of the back button and of removeAllCookie, and the backurl after
     * login.
     */
    private static String url = "http://www.livefinance.example/chat_new/Home/IndexNew/index.html";
    private ImageView imgTitleBack;
    private static NewsFragment fragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tab_news, container, false);

        webViewRef = (WebView) view.findViewById(R.id.web);

        imgTitleBack = (ImageView) view.findViewById(R.id.imgTitleBack);

        imgTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartFrom();
            }
        });

        WebSettings webSet = webViewRef.getSettings();
        webSet.setJavaScriptEnabled(true);    //设置使用够执行JS脚本
        webSet.setJavaScriptCanOpenWindowsAutomatically(true); //设置使用够打开窗口
        webSet.setDomStorageEnabled(true);
        webSet.setAppCacheEnabled(true);
        webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSet.setPluginState(WebSettings.PluginState.ON);
        webSet.setUseWideViewPort(true);
        webSet.setLoadWithOverviewMode(true);
        webSet.setUserAgentString("TordevexAndroidAppWebClient/1.0.0");
        webSet.setSupportZoom(true);//允许缩放
        webSet.setBuiltInZoomControls(true);// 显示缩放工具
        // Page scripts can call into the hosting activity object under the name nativeMethod.
        webViewRef.addJavascriptInterface(getActivity(), "nativeMethod");

        webViewRef.setWebChromeClient(new WebChromeClient());

        webViewRef.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                if(TextUtils.equals(url, "http://www.livefinance.example/zhibo/video_Android.php")) {
                    try {
                        view.loadUrl("http://www.livefinance.example/chat_new/Home/IndexNew/index.html");

                        Intent intent = new Intent(getActivity(), NewFramentInfo.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        throw e;
                    }
                }else if(TextUtils.equals(url, "http://www.livefinance.example/app_noLogin/")){
                    view.loadUrl("http://www.livefinance.example/app_noLogin/");
                }
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Reads the cookie string for the finished URL and writes the same value back for
                // it.
                CookieManager cookieManager = CookieManager.getInstance();
                String CookieStr = cookieManager.getCookie(url);
                cookieManager.setCookie(url,CookieStr);
                super.onPageFinished(view, url);
            }
        });

        // Runs the status request and login each time the view is created.
        new Asy().execute();
        return view;
    }

    public NewsFragment() {
        fragment = this;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Clears the static reference only if it is this view's WebView, so a newer fragment's
        // WebView is kept.
        if (getView() != null && webViewRef == getView().findViewById(R.id.web)) {
            webViewRef = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (fragment == this) {
            fragment = null;
        }
        super.onDestroy();
    }

    /**
     * The back button reloads the home page instead of leaving the screen.
     */
    public void onStartFrom() {
        webViewRef.loadUrl(url);
    }

    /**
     * Removes session cookies and all other cookies, then syncs and reloads the home page if a
     * WebView exists. Any exception is logged and ignored.
     */
    public static void removeAllCookie() {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.getCookie(url);
            cookieManager.removeAllCookie();
            if (webViewRef != null) {
                CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(webViewRef.getContext());
                cookieSyncManager.sync();
                webViewRef.loadUrl(url);
            }
        } catch (Exception e) {
            Log.e("NewsFragment", "removeAllCookie failed", e);
        }
    }

    /**
     * Static, so it reaches the WebView only through the static field.
     */
    static class Asy extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            Map<String, String> mapCode = new HashMap<String, String>();
            String urlJson = null;
            mapCode.put("uid", UserInfo.getUserId());
            mapCode.put("action", "getUserStatus");
            try {
                urlJson = DataManager.requestUserData("http://www.livefinance.example/p/userDataAppInterface.php", mapCode);
            } catch (Exception ex) {
            }
            return urlJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The user name is URL-encoded as UTF-8 and the password goes through
                // EncryptUtility.md5Encoder. The same login URL is loaded whatever the status
                // reply is. If the reply is null, equals throws after the first load and the catch
                // ignores it.
                String urlLogin = "http://www.livefinance.example/index.php?m=member&c=account&a=app_login&loginname=" + URLEncoder.encode(UserInfo.getUserName(), "UTF-8") + "&password=" + EncryptUtility.md5Encoder(UserInfo.getPassWord()) + "&backurl=" + url;

                webViewRef.loadUrl(urlLogin);
                if(result.equals("result=userNoLogin")) {
                    webViewRef.loadUrl(urlLogin);
                }else {
                    webViewRef.loadUrl(urlLogin);
                }
            }catch (Exception e) {
            }
        }
    }
}
