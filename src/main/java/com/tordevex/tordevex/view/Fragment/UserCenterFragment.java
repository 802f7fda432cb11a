/*
 * Builds the user-center tab. It inflates a layout of labelled option rows and sends every row,
 * the user name, the logout button and the settings view to one click handler. On each start it
 * refreshes the header from UserInfo according to login state; when logged in, an AsyncTask
 * fetches the avatar off the main thread and clips it to a circle before showing it. Several rows
 * hide the main panel and load a page into an embedded web container, and a back control in that
 * container restores the panel. onStart must run before onClick, because it looks up the two
 * containers the click handler swaps.
 */
package com.tordevex.tordevex.view.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.lw.LwWebView;
import com.tordevex.tordevex.lw.Wechat;
import com.tordevex.tordevex.utility.CacheUtility;
import com.tordevex.tordevex.utility.CheckNetWorkflag;
import com.tordevex.tordevex.utility.JPushUtility;
import com.tordevex.tordevex.utility.WebBitmapUtility;
import com.tordevex.tordevex.view.AboutUsActivity;
import com.tordevex.tordevex.view.UserLoginActivity;
import com.tordevex.tordevex.view.UserSettingActivity;
import com.tordevex.tordevex.view.customview.CustomDialog;

/**
 * 个人中心视图..
 */
public class UserCenterFragment extends FragmentBase implements View.OnClickListener {
	private Button btnLogin;
	private ImageView imgUserHead;
	private ImageView imgUserGrade;
	private TextView lblUserName;
	/**
	 * Set by the constructor; onDestroy clears it only while it still points at the instance being
	 * destroyed, so a newer instance's reference survives.
	 */
	private static UserCenterFragment fragment =null;

	public UserCenterFragment() {
		fragment = this;
	}

	/**
	 * Both containers are looked up in onStart rather than onCreateView; option rows hide
	 * linear_parent and show pages in lnear_web.
	 */
	private LinearLayout lnear_web = null;
	private RelativeLayout linear_parent = null;//第一个界面

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Each option row contains a child with id lblTitle, so the title is found inside the row
		// rather than across the whole view.
		View view = inflater.inflate(R.layout.tab_usercenter, container, false);


		((TextView) view.findViewById(R.id.layoutUserOption).findViewById(
				R.id.lblTitle)).setText("我的权限");
		view.findViewById(R.id.layoutUserOption).setOnClickListener(this);

		((TextView) view.findViewById(R.id.layoutWareHint).findViewById(
				R.id.lblTitle)).setText("风险提示");
		view.findViewById(R.id.layoutWareHint).setOnClickListener(this);

		((TextView) view.findViewById(R.id.layoutWeChat).findViewById(
				R.id.lblTitle)).setText("示例公司微信");
		view.findViewById(R.id.layoutWeChat).setOnClickListener(this);

		((TextView) view.findViewById(R.id.layoutFreedBack).findViewById(
				R.id.lblTitle)).setText("意见反馈");
		view.findViewById(R.id.layoutFreedBack).setOnClickListener(this);

		((TextView) view.findViewById(R.id.layoutAboutAs).findViewById(
				R.id.lblTitle)).setText("关于我们");
		view.findViewById(R.id.layoutAboutAs).setOnClickListener(this);

		((TextView) view.findViewById(R.id.layoutCustomerService).findViewById(
				R.id.lblTitle)).setText("联系客服");
		view.findViewById(R.id.layoutCustomerService).setOnClickListener(this);

		((TextView) view
				.findViewById(R.id.layoutZHZD)
				.findViewById(R.id.lblTitle)).setText("账户诊断");
		view.findViewById(R.id.layoutZHZD).setOnClickListener(this);

		view.findViewById(R.id.lblUserName).setOnClickListener(this);

		btnLogin = (Button) view.findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);

		view.findViewById(R.id.llSetUp).setOnClickListener(this);

		// The name label doubles as the login entry: onClick opens the login screen from it only
		// while logged out.
		lblUserName = (TextView) view.findViewById(R.id.lblUserName);
		imgUserHead = (ImageView) view.findViewById(R.id.imgUserHead);

		imgUserGrade = (ImageView) view.findViewById(R.id.imgUserGrade);
		return view;
	}

	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (fragment == this) {
			fragment = null;
		}
		super.onDestroy();
	}

	public void onStart() {
		super.onStart();
		// getView() is available here because onCreateView has already returned the inflated view.
		lnear_web = (LinearLayout) getView().findViewById(R.id.lnear_webCenter);
		linear_parent = (RelativeLayout) getView().findViewById(R.id.linear_parentCneter);
		// Logged out: hide the logout button, show an underlined prompt and restore the default
		// avatar.
		if (!UserInfo.isLogin()) {
			btnLogin.setVisibility(View.GONE);
			lblUserName.setText("点击登陆");
			lblUserName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			lblUserName.getPaint().setAntiAlias(true);
			imgUserHead.setImageResource(R.drawable.img_userhead);
		} else {
			// A new task is started on every onStart; the avatar is replaced whenever it finishes.
			new LoadUserHeadTask().execute();
			String trueName = UserInfo.getTrueName();
			// An empty or null true name leaves the label's previous text in place.
			if (!strIsNullOrEmpty(trueName)) {
				lblUserName.setText(trueName);
				lblUserName.getPaint().clearShadowLayer();
			}

			// Maps the role-level string to a badge: "1", "5" and "6" share the lowest icon, and
			// "2" to "4" step up. Any other value, such as "7", leaves the current badge
			// unchanged.
			switch (UserInfo.getRoleLevel()) {
			case "5": imgUserGrade.setImageResource(R.drawable.icon_lv0);break;
			case "6": imgUserGrade.setImageResource(R.drawable.icon_lv0);break;
			case "1": imgUserGrade.setImageResource(R.drawable.icon_lv0);break;
			case "2": imgUserGrade.setImageResource(R.drawable.icon_lv1);break;
			case "3": imgUserGrade.setImageResource(R.drawable.icon_lv2);break;
			case "4": imgUserGrade.setImageResource(R.drawable.icon_lv3);break;
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lblUserName:
			if (!UserInfo.isLogin()) {
				startActivity(new Intent(getActivity(), UserLoginActivity.class));
			}
			break;
		// Asks for confirmation first. Confirming clears the session, blanks the stored
		// credentials, resets the header to its logged-out look, clears cookies for both web views
		// and re-registers push.
		case R.id.btnLogin:
			CustomDialog.Builder logOut = new CustomDialog.Builder(
					getActivity(), "提示！", "确定注销当前登录吗？");
			logOut.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							UserInfo.logOut();
							// Stored values are overwritten with empty strings, not removed.
							CacheUtility.spSave(getActivity(),"userName","");
							CacheUtility.spSave(getActivity(),"passWord","");
							CacheUtility.spSave(getActivity(),"userId","");
							CacheUtility.spSave(getActivity(),"roleid","");
							btnLogin.setVisibility(View.GONE);
							imgUserHead.setImageResource(R.drawable.img_userhead);
							imgUserGrade.setImageDrawable(null);
							lblUserName.setText("点击登陆");
							lblUserName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
							lblUserName.getPaint().setAntiAlias(true);
							btnLogin.setText("登录");

							//用户注销后 清除 cookie
							new LwWebView().removeAllCookie();
							new NewsFragment().removeAllCookie();

							//重新设置 极光推送
							JPushUtility.setJpush(getActivity());
							dialog.dismiss();
						}
					});
			logOut.create().show();
			break;

		case R.id.llSetUp: //设置
			Intent intent = new Intent(getActivity(), UserSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.layoutUserOption: //我的权限
			// The panel is hidden before the page is loaded into the web container that takes its
			// place.
			linear_parent.setVisibility(View.GONE);
			LwWebView.startWebView(lnear_web,"我的权限",getActivity(),1);
			break;
		case R.id.layoutZHZD: //账户诊断
			// Only these two rows check the network state before loading their page.
			new CheckNetWorkflag(getActivity()).checkNetworkState();
			linear_parent.setVisibility(View.GONE);
			LwWebView.startWebView(lnear_web,"账户诊断",getActivity(),1);
			break;
		case R.id.layoutWareHint: //风险提示
			new CheckNetWorkflag(getActivity()).checkNetworkState();
			linear_parent.setVisibility(View.GONE);
			LwWebView.startWebView(lnear_web,"风险提示",getActivity(),1);
			break;
		case R.id.layoutWeChat: //微信
			startActivity(Wechat.class);
			break;
		case R.id.layoutFreedBack: //意见反馈
			linear_parent.setVisibility(View.GONE);
			LwWebView.startWebView(lnear_web,"意见反馈",getActivity(),1);
			break;
		case R.id.layoutAboutAs: //关于我们
			startActivity(AboutUsActivity.class);
			break;
		case R.id.layoutCustomerService:
			CustomDialog.Builder builder = new CustomDialog.Builder(getActivity(),
					"提示" , "确定拨打咨询热线: 400-0000-000 吗？");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// 用intent启动拨打电话
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
									+ "400-0000-000"));
							// Adds a new-task flag to the dialer intent.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					});
			builder.create().show();

			break;
		}

		// Runs after every click, including clicks that open no web page. It installs the back
		// handler, which loads an empty title, hides the web container and shows the panel again.
		lnear_web.findViewById(R.id.imgTitleBackCenter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//直接返回列表
				LwWebView.startWebView(lnear_web, "", getActivity(), 1);
				lnear_web.setVisibility(View.GONE);
				linear_parent.setVisibility(View.VISIBLE);
			}
		});

	}


	/**
	 * Clips a bitmap to a circle on a transparent canvas. r is the shorter side: for a 200x120
	 * image, r = 120, and a filled circle of diameter 120 is drawn at the top-left of a 200x120
	 * bitmap. SRC_IN then keeps the source only where that circle has pixels. The whole source is
	 * scaled into the 120x120 square, and the rest of the result stays transparent.
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int r = width < height ? width : height;
		Bitmap backgroundBm = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(backgroundBm);
		Paint p = new Paint();
		p.setAntiAlias(true);
		RectF rect = new RectF(0, 0, r, r);
		canvas.drawRoundRect(rect, r / 2, r / 2, p);
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, null, rect, p);
		return backgroundBm;
	}

	class LoadUserHeadTask extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(Void... params) {
			// Runs on a background thread because it fetches the image over the network from the
			// URL held in UserInfo.
			return WebBitmapUtility.getHttpBitmap(UserInfo
					.getLogopic());
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A null result from the fetch falls back to the default avatar.
			if (result != null) {
				imgUserHead.setImageBitmap(toRoundBitmap(result));
			} else {
				imgUserHead.setImageResource(R.drawable.img_userhead);
			}
		}

	}
}
