/*
 * Shows a feature's web page inside a supplied layout through one static WebView and one wait
 * dialog. startWebView binds the view and its client via findView, creates the dialog, configures
 * settings and the user agent, and lets initUrl pick the address from the title. It then loads
 * that address, or, when a user name is stored, runs UserStatusTask, which loads a login address
 * with backurl set to it. All state is static, so each call replaces the previous call's view,
 * address, dialog and flag_a.
 */
package com.tordevex.tordevex.lw;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.utility.EncryptUtility;
import com.tordevex.tordevex.view.customview.NewDialog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class LwWebView {

	private static WebView webView;
	private static String url;
	private static boolean needLogin = true;
	/**
	 * True only after initUrl maps the title 众赢大户室; it decides which follow-up load UserStatusTask
	 * makes.
	 */
	private static boolean flag_a = false;
	private static boolean flag_b = false;
	private static NewDialog dialog;

	public static void startWebView(LinearLayout lnear_web, String titleName,
                                    Context context, int flag) {
		// Flag 2 leaves the layout's visibility as it is; any other value makes it visible.
		if (flag != 2) {
			lnear_web.setVisibility(View.VISIBLE);
		}
		findView(lnear_web, titleName, flag);
		dialog = NewDialog.create(context, "请稍候...", false, null);
		WebSettings webSet = webView.getSettings();
		webView.setWebChromeClient(new WebChromeClient());
		webSet.setJavaScriptEnabled(true);
		webSet.setJavaScriptCanOpenWindowsAutomatically(true);
		webSet.setUseWideViewPort(true);
		webSet.setLoadWithOverviewMode(true);
		// 获取默认User Agent
		String ua = webView.getSettings().getUserAgentString();
		// 给定义的User Agent中加入特定的浏览器信息
		webSet.setUserAgentString(ua
				+ "; HFWSH /PortalAndroidAppWebClient/1.0.0");
		initUrl(titleName);
		if (!needLogin) {
			dialog.show();
			webView.loadUrl(url);
		} else {
			// With a stored user name, loading waits for the status request; otherwise url loads
			// at once and no dialog is shown.
			if (UserInfo.getUserName() != null) {
				new UserStatusTask().execute();
			} else {
				webView.loadUrl(url);
			}
		}

	}

	private static void initUrl(String titleName) {
		flag_a = false;
		// A String switch compares with equals, and a null title throws NullPointerException.
		switch (titleName) {
		case "消息":
			url = "http://www.portal.example";
			break;
		case "直播":
			url = "http://www.portal.example/chat_new";
			break;
		case "极速开户":
			url = "http://www.portal.example/zhenduan";
			needLogin = true;
			break;
		case "我的权限":
			url = "http://www.portal.example/relocation/quanxian.php";
			break;
		case "风险提示":
			url = "http://www.portal.example/app/fxts/";
			break;
		case "天金加银微信":
			url = "http://www.baidu.com";
			break;
		case "意见反馈":
			url = "http://www.portal.example/aboutus/feedback/index.php";
			break;
		case "关于我们":
			url = "http://www.baidu.com";
			break;
		case "注册":
			url = "http://www.baidu.com";
			break;
		case "公司介绍":
			url = "http://www.baidu.com";
			break;
		case "行情中心":
			url = "http://www.portal.example/hangqing/index.php";
			break;
		case "多空对决":
			url = "http://www.portal.example/duokong/";
			break;
		case "实时新闻":
			url = "http://www.portal.example/livenews/";
			break;
		case "财经日历":
			url = "http://www.portal.example/calendar/";
			break;
		case "账户诊断":
			url = "http://www.portal.example/zhenduan/";
			break;
		case "用户注册":
			url = "http://www.portal.example/register/index.php";
			break;
		case "视频直播":
			url = "http://www.portal.example/zhibo/video.php";
			break;
		case "文字直播":
			url = "http://www.partner.example/chat_new/index.php";
			break;
		case "网络课堂":
			url = "http://www.portal.example/lesson/primary/";
			break;
		case "众赢大户室":
			url = "http://www.portal.example/index.php?m=proComment";
			flag_a = true;
			break;
		case "名家讲坛":
			url = "http://www.portal.example/jiangtan/list/";
			break;
		case "国隆财经广播":
			url = "http://www.portal.example/guandian/radio/index.php";
			break;
		case "青剑论市":
			url = "http://www.portal.example/guandian/qjls/index.php";
			break;
		// No address is assigned here, so url keeps the value left by the previous call.
		case "交易大赛":
			break;
		default:
			url = "";
			break;
		}
	}

	private static void findView(LinearLayout lnear_web, String titleName,
			int flag) {
		webView = (WebView) lnear_web.findViewById(R.id.webViewActivity);
		TextView web_title = null;
		// Flag 0 skips the title lookup; other flags set the title only if the layout has a
		// web_titleCenter view.
		if (flag != 0) {
			web_title = (TextView) lnear_web.findViewById(R.id.web_titleCenter);
		}
		if (web_title != null) {
			web_title.setText(titleName);
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every followed link loads in this same WebView, and returning true tells it the
				// load has been handled here.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				dialog.dismiss();
				CookieManager.getInstance();
				super.onPageFinished(view, url);
			}
		});
	}

	/**
	 * 清除WebView的Cookie并重新加载页面
	 */
	public static void removeAllCookie() {
		// Any exception is swallowed, so a failure leaves cookies partly cleared and the page not
		// reloaded.
		try {
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.removeSessionCookie();
			cookieManager.getCookie(url);
			cookieManager.removeAllCookie();
			cookieManager.getCookie(url);
			// Syncing and reloading need the WebView bound by startWebView; before that, only the
			// cookies are removed.
			if (webView != null) {
				CookieSyncManager cookieSyncManager = CookieSyncManager
						.createInstance(webView.getContext());
				cookieSyncManager.sync();
				webView.reload();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Fetches the stored user's status off the UI thread, then on the UI thread loads a login
	 * address carrying backurl=url.
	 */
	static class UserStatusTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String s = null;
			Map<String, String> mapCode = new HashMap<>();
			mapCode.put("uid", UserInfo.getUserId());
			mapCode.put("action", "getUserStatus");
			try {
				String url = "http://www.portal.example/p/userDataAppInterface.php";
				s = DataManager.requestUserData(url, mapCode);
			} catch (Exception e) {

			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (url == "") {
					webView.loadUrl(url);
				} else {
					dialog.show();
					// The user name is URL-encoded as UTF-8 and the password goes through
					// md5Encoder; url is appended unencoded as backurl.
					String urlLogin = "http://www.portal.example/index.php?m=member&c=account&a=app_login&loginname="
							+ URLEncoder.encode(UserInfo.getUserName(), "UTF-8")
							+ "&password="
							+ EncryptUtility.md5Encoder(UserInfo.getPassWord())
							+ "&backurl=" + url;
					webView.loadUrl(urlLogin);
					// On result=userNoLogin the dialog stays shown: without flag_a the current
					// page is reloaded, with flag_a url is loaded directly.
					if ("result=userNoLogin".equals(result)) {
						if (flag_a != true) {
							webView.reload();
							dialog.show();
						} else {
							webView.loadUrl(url);
							dialog.show();
						}
					} else if (flag_a == true) {
						webView.loadUrl(url);
						dialog.dismiss();
					}
				}
			} catch (Exception ex) {
			}
		}
	}
}
