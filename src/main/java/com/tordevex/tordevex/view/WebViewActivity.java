/*
 * Opens a web page inside the app and picks the address from the title passed in the launching
 * intent. onCreate sets up the WebView and lets initUrl map the title to a fixed address or to the
 * intent's URL extra. It then either loads the page at once behind a waiting dialog or, for a
 * title that needs a login, first asks the server for the user's status through Asy. The
 * WebViewClient keeps followed links inside the view and dismisses the dialog when a page
 * finishes. onKeyDown turns the back key into in-page history navigation until the start page is
 * reached.
 */
package com.tordevex.tordevex.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.view.customview.CommonTitle;
import com.tordevex.tordevex.view.customview.NewDialog;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends ActivityBase {

    /**
     * Set by initUrl; decides whether onCreate loads the page directly or checks the user's status
     * first.
     */
    private boolean needLogin = false;
    /**
     * Set by initUrl for the comment-area titles; in Asy it decides between reloading the current
     * page and loading the address again.
     */
    private boolean commentFlag = false;
    private WebView webView;
    private String url;
    private NewDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String titleName = intent.getStringExtra("Title");
        String URL = intent.getStringExtra("URL");

        // A missing title becomes empty, because a switch on a null String would throw; the empty
        // title falls to the default case and uses the URL extra.
        if (titleName == null) {
            titleName = "";
        }
        findView(titleName);
        // The dialog is created before any load so that onPageFinished always has one to dismiss.
        dialog = NewDialog.create(this, "请稍候...", false, null);
        WebSettings webSet = webView.getSettings();
        webSet.setJavaScriptEnabled(true);
        webSet.setJavaScriptCanOpenWindowsAutomatically(true);
        webSet.setAppCacheEnabled(true);
        webSet.setUseWideViewPort(true);//适应预览
        webSet.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webView.getSettings().getUserAgentString();
        initUrl(titleName, URL);
        // needLogin is set only inside initUrl, so initUrl must run before this check.
        if (!needLogin) {
            dialog.show();
            webView.loadUrl(url);
        } else {
            new Asy().execute();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Treats the page as the start page with or without a trailing slash, e.g. a start address
        // "x/y" matches both "x/y" and "x/y/".
        String urlThis = webView.getUrl();
        boolean isTopUrl = false;
        if (urlThis != null && (urlThis.equals(url + "/") || urlThis.equals(url))) {
            isTopUrl = true;
        }

        boolean flag = true;
        // Back steps one page back only when there is history and the view is not on the start
        // page. Every other key, and back on the start page, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() && !isTopUrl) {
            webView.goBack();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Titles must match the caller's strings exactly. Several titles use the URL extra, and any
     * unknown title uses it too through the default case, so url is null when that extra is
     * absent.
     */
    private void initUrl(String titleName, String URL) {
        switch (titleName) {
            case "青剑论事":
            case "交易大赛":
                url = URL;
                break;
            case "消息":
                url = "http://www.tradeapp.example";
                break;
            case "我的权限":
                url = "http://www.tradeapp.example/index.php?m=proComment&c=index&a=init&commentator=48";
                // This is the only title that sets needLogin, so it is the only one that goes
                // through the status check.
                needLogin = true;
                commentFlag = true;
                break;
            case "直播":
                url = URL;
                break;
            case "找回密码":
                url = "http://www.tradeapp.example/p/appGetpwd";
                break;
            case "风险提示":
                url = "http://www.tradeapp.example/app/fxts/";
                break;
            case "天金加银微信":
                url = "http://www.baidu.com";
                break;
            case "意见反馈":
                url = "http://www.baidu.com";
                break;
            case "免责声明":
                url = "http://www.tradeapp.example/app/mianze/";
                break;
            case "天金加银服务协议":
                url = "http://www.tradeapp.example/app/xieyi/";
                break;
            case "关于我们":
                url = "http://www.baidu.com";
                break;
            case "使用说明":
                url = "http://www.tradeapp.example/app/about2016/index.html";
                break;
            case "介绍":
                url = URL;
                break;
            case "注册":
                url = "http://www.tradeapp.example/p/appRegister/";
                break;
            case "公司介绍":
                url = "http://www.tradeapp.example/app/gsjj/";
                break;
            case "行情中心":
                url = "http://www.tradeapp.example/hangqing/index.php";
                break;
            case "多空对决":
                url = "http://www.metalnews.example/duokong/index.php";
                break;
            case "实时新闻":
                url = "http://www.metalnews.example/livenews/index.php";
                break;
            case "财经日历":
                url = "http://www.metalnews.example/calendar/index.php";
                break;
            case "账户诊断":
                url = "http://www.tradeapp.example/zhibo/video.php";
                break;
            case "用户注册":
                url = "http://www.tradeapp.example/register/index.php";
                break;
            case "视频直播":
                url = "http://www.tradeapp.example/zhibo/video.php";
                break;
            case "文字直播":
                url = "http://www.metalnews.example/chat_new/index.php";
                break;
            case "网络课堂":
                url = "http://www.metalnews.example/lesson/primary/index.php";
                break;
            case "众赢大户室":
                url = "http://www.tradeapp.example/index.php?m=proComment";
                commentFlag = true;
                break;
            case "名家讲坛":
                url = "http://www.metalnews.example/jiangtan/list/index.php";
                break;
            case "国隆财经广播":
                url = "http://www.metalnews.example/guandian/radio/index.php";
                break;
            default:
                url = URL;
                break;
        }
    }

    private void findView(String titleName) {
        setContentView(R.layout.activity_webview);
        webView = (WebView) findViewById(R.id.webViewActivity);
        CommonTitle title = (CommonTitle) findViewById(R.id.title);
        title.setActivity(this);
        title.setTitle(titleName);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished page, so the waiting dialog shown before any load is
                // closed when that load completes.
                dialog.dismiss();
                CookieManager.getInstance();
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * Posts the user id with a getUserStatus action on a background thread; any failure leaves the
     * result null. onPostExecute then loads the page whatever the reply was.
     */
    class Asy extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            Map<String, String> mapCode = new HashMap<>();
            mapCode.put("uid", UserInfo.getUserId());
            mapCode.put("action", "getUserStatus");
            String respones = null;
            try {
                String url = "http://www.tradeapp.example/p/userDataAppInterface.php";
                respones = DataManager.requestUserData(url, mapCode);
            } catch (Exception e) {
            }
            return respones;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The page loads before the reply is checked; a null reply counts as logged in.
                webView.loadUrl(url);
                dialog.show();
                // Only the exact reply "result=userNoLogin" counts as not logged in. In that case
                // a non-comment title reloads the page just requested, while a comment title loads
                // the address again.
                if ("result=userNoLogin".equals(result)) {
                    if (!commentFlag) {
                        webView.reload();
                        dialog.show();
                    } else {
                        webView.loadUrl(url);
                        dialog.show();
                    }
                } else {
                    if (commentFlag) {
                        webView.loadUrl(url);
                        dialog.show();
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
