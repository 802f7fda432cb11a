/*
 * Runs the login screen. It wires handlers for login, registration, password recovery, closing and
 * a help call, and a checkbox shows or masks the password. A layout listener swaps a large header
 * icon for a small one while the soft keyboard is open. Pressing login starts AsyLogin, which
 * calls DataManager.login off the main thread. Back on the main thread, it either closes the
 * screen when UserInfo reports a login, or picks an error toast from the exception or the returned
 * string. The keyboard listener and scrollToBottom share flag, so once the small icon shows,
 * further layout passes while the keyboard stays open post no more swaps.
 */
package com.tordevex.tordevex.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.utility.EncryptUtility;
import com.tordevex.tordevex.view.FindView.VerifyPhoneActivity;
import com.tordevex.tordevex.view.customview.CustomDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserLoginActivity extends ActivityBase implements View.OnClickListener {

	@Bind(R.id.txtUserName)
	EditText txtUserName;
	@Bind(R.id.txtUserPass)
	EditText txtUserPass;
	@Bind(R.id.txtUserPass_check)
	CheckBox txtUserPass_check;
	@Bind(R.id.btnLogin)
	Button btnLogin;
	@Bind(R.id.lblRegister)
	TextView lblRegister;
	@Bind(R.id.lblForgotPwd)
	TextView lblForgotPwd;
	@Bind(R.id.login_needhelp)
	TextView login_needhelp;
	@Bind(R.id.login_X)
	ImageView login_X;
	@Bind(R.id.login_icon)
	ImageView login_icon;
	@Bind(R.id.login_icon_s)
	ImageView login_icon_s;
	@Bind(R.id.login_scroll)
	ScrollView login_scroll;

	/**
	 * 1 after the delayed swap to the small icon has run, 0 once the keyboard is seen as hidden.
	 * scrollToBottom posts a swap only while it is not 1.
	 */
	int flag = 0;

	private LinearLayout mRoot;
	private LinearLayout mSubmit;
	/**
	 * Built with the no-argument constructor during activity construction, so it posts to the main
	 * looper and its runnables may touch views.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);

		// Must follow setContentView because the views are found in the inflated layout. The
		// listener calls below dereference the bound fields and would fail if binding came later.
		ButterKnife.bind(this);

		mRoot = (LinearLayout) findViewById(R.id.root);
		mSubmit = (LinearLayout) findViewById(R.id.sc);
		controlKeyboardLayout(mRoot, mSubmit);
		btnLogin.setOnClickListener(this);
		lblRegister.setOnClickListener(this);
		lblForgotPwd.setOnClickListener(this);
		login_X.setOnClickListener(this);
		login_needhelp.setOnClickListener(this);
		txtUserPass_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checked shows the password as plain text; unchecked masks it again.
						if (isChecked) {
							txtUserPass
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
						} else {
							txtUserPass
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());

						}

					}
				});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnLogin:
			// A fresh task is created on each press because an AsyncTask instance can be executed
			// only once.
			new AsyLogin().execute();
			break;
		case R.id.lblRegister:
			// 进入注册页面
			Intent registerIntent = new Intent(this, RegisterActivity.class);
			startActivity(registerIntent);
			break;

		case R.id.lblForgotPwd:
			intent = new Intent(this, VerifyPhoneActivity.class);
			intent.putExtra("bund", 3);
			startActivity(intent);
			break;
		case R.id.login_X:
			finish();
			break;
		case R.id.login_needhelp:
			CustomDialog.Builder builder = new CustomDialog.Builder(this, "提示",
					"确定拨打咨询热线: 400-000-0000 吗？");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							Intent intent = new Intent(Intent.ACTION_DIAL,  
								    Uri.parse("tel:" +"400-000-0000")); 
							// ACTION_DIAL only opens the dialer with the number filled in; the
							// user still places the call.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
						}
					});
			builder.create().show();
			break;
		default:
			break;
		}
	}

	/**
	 * The global layout listener runs on every layout pass of root. It treats the keyboard as open
	 * when the root view's height exceeds the bottom of the visible window frame by more than 100
	 * pixels.
	 */
	private void controlKeyboardLayout(final View root, final View scrollToView) {
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						Rect rect = new Rect();
						// 获取root在窗体的可视区域
						root.getWindowVisibleDisplayFrame(rect);
						// 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
						int rootInvisibleHeight = root.getRootView()
								.getHeight() - rect.bottom;
						// 若不可视区域高度大于100，则键盘显示
						if (rootInvisibleHeight > 100) {
							// Reached, for example, when a 1920-pixel root view has a visible
							// frame ending at 1100, which hides 820 pixels. An ending of 1920
							// hides 0 and takes the else branch instead.
							scrollToBottom();
						} else {
							// 键盘隐藏
							flag = 0;
							// Resetting flag lets the next keyboard opening post the swap again.
							// scrollTo(0, 0) returns root to its top.
							login_icon.setVisibility(View.VISIBLE);
							login_icon_s.setVisibility(View.GONE);
							root.scrollTo(0, 0);
						}
					}
				});
	}

	/**
	 * 键盘显示时延迟切换为小图标
	 */
	protected void scrollToBottom() {
		// flag becomes 1 only when the runnable runs, so layout passes within the 100 ms can each
		// post a swap. All of them set the same state.
		if (flag != 1) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					login_icon.setVisibility(View.GONE);
					login_icon_s.setVisibility(View.VISIBLE);
					flag = 1;
				}
			}, 100);
		}
	}

	/**
	 * The background step returns DataManager.login's raw result string, or null when it throws,
	 * keeping the exception in loginError. onPostExecute judges success by UserInfo.isLogin(), not
	 * by that string.
	 */
	class AsyLogin extends AsyncTask<Void, Void, String> {

		private Exception loginError;

		@Override
		protected String doInBackground(Void... params) {
			String userName = txtUserName.getText().toString();
			String passWord = txtUserPass.getText().toString();
			String result = null;
			try {
				result = DataManager.login(UserLoginActivity.this, userName,
						passWord);
			} catch (Exception ex) {
				ex.printStackTrace();
				loginError = ex;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (UserInfo.isLogin()) {
				String loginname;
				// The user name is URL-encoded as UTF-8 and the password MD5-hashed into a query
				// string. An encoding failure is swallowed and the success toast still follows.
				try {
					loginname = URLEncoder.encode(UserInfo.getUserName(),
							"UTF-8");
					String password = EncryptUtility.md5Encoder(UserInfo
							.getPassWord());
					String backurl = "http://www.portal.example/relocation/quanxian.php";
					String url = "http://www.portal.example/index.php?m=member&c=account&a=app_login&loginname="
							+ loginname
							+ "&password="
							+ password
							+ "&backurl="
							+ backurl;
				} catch (UnsupportedEncodingException e) {
				}
				showToast(UserLoginActivity.this, "登录成功");
				finish();
			} else {
				// Checks run in order. A non-IO exception gives the generic failure toast.
				// Otherwise, including an IOException, a null or empty result gives the network
				// toast; for example, an IOException with a null result lands there. Next come the
				// specific result codes, and any other result string shows no toast.
				if (loginError != null && !(loginError instanceof IOException)) {
					showToast(UserLoginActivity.this, "登录失败");
				} else if (strIsNullOrEmpty(result)) {
					showToast(UserLoginActivity.this, "请检查网络连接");
				} else if (result.equals("result=pwdError")
						|| result.equals("result=userNoExist")) {
					showToast(UserLoginActivity.this, "用户名或密码错误");
				} else if (result.equals("result=outofdate")) {
					showToast(UserLoginActivity.this, "账号已过期");
				}

			}

		}

	}

}
