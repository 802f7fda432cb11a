/*
 * Shows and edits app settings: cache size, a refresh time held between 5 and 15, a push toggle,
 * reset to defaults, cache clearing and logout. onCreate runs initFine to find views and attach
 * listeners, then resetView to fill them from values stored through CacheUtility. initFine must
 * come first because resetView writes to the fields it assigns. Each change is written straight
 * back: the arrows save refreshTime, the toggle saves openJPush and re-applies push through
 * JPushUtility.setJpush, and logout blanks stored credentials and cookies. resetView runs again
 * after reset and after cache clearing to show the new state.
 */
package com.tordevex.tordevex.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.lw.LwWebView;
import com.tordevex.tordevex.utility.CacheUtility;
import com.tordevex.tordevex.utility.DataCleanManager;
import com.tordevex.tordevex.utility.EncryptUtility;
import com.tordevex.tordevex.utility.JPushUtility;
import com.tordevex.tordevex.view.Fragment.NewsFragment;
import com.tordevex.tordevex.view.customview.CommonTitle;
import com.tordevex.tordevex.view.customview.CustomDialog;

import java.io.File;
import java.util.Calendar;

public class UserSettingActivity extends ActivityBase implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private TextView lblCacheSize;
	private TextView lblNumber;
	private ImageView imgNumberLess, imgNumberAdd;
	private ToggleButton tgBtnJPush;
	private LinearLayout linearLayoutlearCacheReset;
	private RelativeLayout linearLayoutlearCache;
	private Button quit_reg_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usersystem_setup);

		CommonTitle commonTitle = (CommonTitle) findViewById(R.id.title);
		commonTitle.setActivity(this);

		initFine();
		resetView();
	}

	/**
	 * refreshTime defaults to 5 and openJPush to true when nothing is stored. If computing the
	 * cache size throws, the label keeps its previous text.
	 */
	private void resetView() {
		// 是否夜间模式切换
		String isNightMode = CacheUtility.spGetOut(this, "isNightMode", "2");
		boolean ifUseSystem = CacheUtility.spGetOut(this, "isNightMode", "2")
				.equals("1") ? false : true;
		if (isNightMode.equals("2")) {
			Calendar cal = Calendar.getInstance();
			int hour = cal.get(Calendar.HOUR_OF_DAY);
		}

		File cacheDir = new File(getCacheDir().toString());
		try {
			lblCacheSize.setText(DataCleanManager.getTotalCacheSize(this));
		} catch (Exception e) {
		}

		lblNumber.setText(String.valueOf(CacheUtility.spGetOut(this,
				"refreshTime", 5)));
		// The checked listener is already attached in initFine. If this call changes the state,
		// onCheckedChanged fires, saving openJPush and calling setJpush.
		tgBtnJPush.setChecked(CacheUtility
				.spGetOut(this, "openJPush", true));
	}

	private void initFine() {
		lblCacheSize = (TextView) findViewById(R.id.btnCacheSize);
		lblNumber = (TextView) findViewById(R.id.lblNumber);
		imgNumberLess = (ImageView) findViewById(R.id.imgNumberLess);
		imgNumberAdd = (ImageView) findViewById(R.id.imgNumberAdd);

		tgBtnJPush = (ToggleButton) findViewById(R.id.tgBtnJPush);

		quit_reg_btn = (Button) findViewById(R.id.quit_reg_btn);
		quit_reg_btn.setOnClickListener(this);
		// Visibility is set only for a logged-in user; otherwise the button keeps whatever
		// visibility the layout gives it.
		if (UserInfo.isLogin()) {
			quit_reg_btn.setVisibility(View.VISIBLE);
			quit_reg_btn.setText("退出账户");
		}

		linearLayoutlearCache = (RelativeLayout) findViewById(R.id.btnClearCache);
		linearLayoutlearCache.setOnClickListener(this);

		linearLayoutlearCacheReset = (LinearLayout) findViewById(R.id.btnReset);
		linearLayoutlearCacheReset.setOnClickListener(this);

		imgNumberLess.setOnClickListener(this);
		imgNumberAdd.setOnClickListener(this);

		tgBtnJPush.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		// Parsed on every click, whichever view was clicked, so lblNumber must always hold an
		// integer.
		int number = Integer.valueOf(lblNumber.getText().toString());
		CustomDialog.Builder builder;
		switch (v.getId()) {
		case R.id.btnReset:
			builder = new CustomDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("确认所有设置恢复至默认状态吗？");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 回复默认设置(清除缓存！)
							CacheUtility.cleanCatch(UserSettingActivity.this);
							resetView();
							dialog.dismiss();
							showToast(UserSettingActivity.this,
									"已成功恢复默认");
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		case R.id.imgNumberLess:
			// Keeps the value at 5 or more. With 6 shown, minus gives 5; with 5 shown, number < 6
			// blocks the step.
			if (number < 6) {
				showToast(this, "不能小于5");
				break;
			}
			lblNumber.setText(String.valueOf(number - 1));
			// The label and the stored refreshTime change together, so a later resetView shows the
			// same number.
			CacheUtility.spSave(UserSettingActivity.this, "refreshTime", number-1);
			break;
		case R.id.imgNumberAdd:
			// Keeps the value at 15 or less. With 14 shown, plus gives 15; with 15 shown, number >
			// 14 blocks the step.
			if (number > 14) {
				showToast(this, "不能大于15");
				break;
			}
			lblNumber.setText(String.valueOf(number + 1));
			CacheUtility.spSave(UserSettingActivity.this, "refreshTime", number+1);
			break;
		case R.id.btnClearCache:
			builder = new CustomDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("确认清除应用所有缓存吗？");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Clears the app cache, then an image cache folder on external storage
							// named by the MD5 of a fixed string. Errors from the folder step are
							// ignored, and resetView then refreshes the size label.
							DataCleanManager.clearAllCache(UserSettingActivity.this);
							// 清除图片缓存文件夹
							try {
								DataCleanManager.cleanCustomCache(
										Environment.getExternalStorageDirectory().getAbsolutePath()
										+ File.separator + 
										EncryptUtility.md5Encoder("tjjytg")
										+ "/imageCache" + File.separator);
							} catch (Exception ex) {
							}
							resetView();
							showToast(UserSettingActivity.this, 
									"已成功清除缓存");
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		case R.id.quit_reg_btn:
			CustomDialog.Builder logOut = new CustomDialog.Builder(this, "提示！", "确定注销当前登录吗？");
			logOut.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 将用户名和密码清空
							UserInfo.logOut();
							CacheUtility.spSave(UserSettingActivity.this,
									"userName", "");
							CacheUtility.spSave(UserSettingActivity.this,
									"passWord", "");
							CacheUtility.spSave(UserSettingActivity.this,
									"userId", "");
							CacheUtility.spSave(UserSettingActivity.this,
									"roleid", "");
							// 清除当前会话cookie
							LwWebView host = new LwWebView();
							// removeAllCookie is called on newly created LwWebView and
							// NewsFragment instances, not on views already shown.
							host.removeAllCookie();
							NewsFragment cookie = new NewsFragment();
							cookie.removeAllCookie();
							// 退出则重置推送设置
							JPushUtility.setJpush(UserSettingActivity.this);
							dialog.dismiss();
						}
					});
			logOut.create().show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.tgBtnJPush:
			// The new value is stored before setJpush is called. Any other button id falls through
			// to default and does nothing.
			CacheUtility.spSave(this, "openJPush", isChecked);
			JPushUtility.setJpush(this);
			break;
		default:
			break;
		}
	}

}
