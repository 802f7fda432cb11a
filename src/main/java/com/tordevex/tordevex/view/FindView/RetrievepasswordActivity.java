/*
 * Lets the user set a new password for the phone number passed in the "phonenum" extra. The submit
 * button starts MyAsy, whose doInBackground reads both inputs, checks them, and calls
 * DataManager.retrievePassWord only when they match. Check failures and exceptions are sent to
 * mHandler as codes 1 to 4, which show the toasts. onPostExecute parses the JSON reply: if success
 * is true it shows a toast and finishes, otherwise it shows the server's msg.
 */
package com.tordevex.tordevex.view.FindView;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.view.ActivityBase;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrievepasswordActivity extends ActivityBase implements View.OnClickListener{
	@Bind(R.id.imgTitleBack)
	ImageView imgTitleBack;
	@Bind(R.id.lblTitleRight)
	TextView lblTitleRight;
	@Bind(R.id.lblTitleMid)
	TextView lblTitleMid;
	@Bind(R.id.retrieve_pass_submit)
	Button retrieve_pass_submit;//提交按钮
	@Bind(R.id.retrieve_pass_again)
	EditText retrieve_pass_again;//确认密码
	@Bind(R.id.retrieve_pass_new)
	EditText retrieve_pass_new;//新密码
	String phonenum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrievepassword);
		ButterKnife.bind(this);
		imgTitleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lblTitleMid.setText("找回密码");
		// Read once here and sent along with the new password on each submit.
		phonenum = getIntent().getStringExtra("phonenum");
		initView();
	}

	private void initView() {
		retrieve_pass_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retrieve_pass_submit:
			// All validation happens inside the task, so this only starts a new MyAsy on each tap.
			new MyAsy().execute();
			break;
		default:
			break;
		}
	}
	/**
	 * Turns codes 1 to 4 from MyAsy into toasts. The codes come through this handler because
	 * doInBackground runs on a worker thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				showToast(RetrievepasswordActivity.this, "请填写新密码");
				break;
			case 2:
				showToast(RetrievepasswordActivity.this, "请填写确认密码");
				break;
			case 3:
				showToast(RetrievepasswordActivity.this, "新密码不一致");
				break;
			case 4:
				showToast(RetrievepasswordActivity.this, "请求失败");
				break;

			default:
				break;
			}
		};
	};
	class MyAsy extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				// Both inputs are read on the worker thread when the task runs, not at the moment
				// of the tap.
				String new_str = retrieve_pass_new.getText().toString();
				String again_str = retrieve_pass_again.getText().toString();
				// Checks run in this order: new password empty, then confirmation empty, then
				// mismatch. For example, "abc" and "abd" send code 3 and leave result null.
				if (strIsNullOrEmpty(new_str)) {
					mHandler.sendEmptyMessage(1);
				}else if (strIsNullOrEmpty(again_str)) {
					mHandler.sendEmptyMessage(2);
				}else if(!new_str.equals(again_str)){
					mHandler.sendEmptyMessage(3);
				}else{
					result = DataManager.retrievePassWord(phonenum, new_str);
				}
			} catch (Exception e) {
				// Any exception, including one thrown by the request, sends code 4 and returns
				// null.
				mHandler.sendEmptyMessage(4);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			// Null means validation failed or the request threw. Then nothing more is shown beyond
			// any validation or request-failed toast.
			if (response != null) {
				try {
					JSONObject json = new JSONObject(response);
					// getBoolean throws a JSONException when success is missing or not
					// boolean-like, and the catch below shows the request-failed toast.
					boolean success = json.getBoolean("success");
					if (success) {
						showToast(RetrievepasswordActivity.this, "修改成功");
						finish();
					} else {
						showToast(RetrievepasswordActivity.this, ""+ json.getString("msg"));
					}
				} catch (JSONException e) {
					showToast(RetrievepasswordActivity.this , "请求失败");
				}
			}

		}
	}

}
