/*
 * A phone-number SMS verification screen whose behaviour is picked by the integer "bund" intent
 * extra: 1 unbinds the stored number, 0 binds a number or changes an existing one, 2 verifies
 * before opening password modification, and 3 verifies for password retrieval. The get-code button
 * starts one of MyAsy, MyAsy1 or MyAsy4 to request an SMS, and the submit button starts MyAsy2,
 * MyAsy3 or MyAsy5 to check the entered code. onClick writes phone_str, code_str and type before
 * starting a task, and the task's background step reads those fields. After a successful send, a
 * TimeCount counts down on the get-code button; onDestroy cancels the timer held in the field.
 */
package com.tordevex.tordevex.view.FindView;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.view.ActivityBase;

import org.json.JSONObject;

public class VerifyPhoneActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Not annotated, so it is assigned by findViewById in onCreate and the generated binder never
     * clears it.
     */
    EditText verfy_phone;
    @Bind(R.id.imgTitleBack)
    ImageView imgTitleBack;
    @Bind(R.id.lblTitleRight)
    TextView lblTitleRight;
    @Bind(R.id.lblTitleMid)
    TextView lblTitleMid;

    @Bind(R.id.verfy_code)
    EditText verfy_code;
    @Bind(R.id.verfy_getCode)
    Button verfy_getCode;
    @Bind(R.id.verfy_submit)
    Button verfy_submit;
    /**
     * Copied from the inputs on each click and read later by the background tasks, so a request
     * always uses the values from the most recent click.
     */
    String phone_str, code_str;
    /**
     * Only the send-code tasks store their countdown here; onDestroy cancels whatever this field
     * holds.
     */
    private TimeCount time;
    /**
     * The initial 3 never takes effect because initView overwrites it, and a missing extra yields
     * 2, so mode 3 needs an explicit "bund" of 3.
     */
    int bund = 3;
    /**
     * Action string passed to the bind endpoints; for modes 0 and 1 it is recomputed in onClick
     * before each request.
     */
    String type = "bind";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        // Must come after setContentView, since the lookup searches the layout just inflated.
        verfy_phone = (EditText) findViewById(R.id.verfy_phone);
        ButterKnife.bind(this);
        imgTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Provisional title; initView replaces it for every value of bund.
        lblTitleMid.setText("验证手机号");
        initView();
    }

    @Override
    protected void onDestroy() {
        // Null when no code was ever sent; cancelling stops onTick and onFinish from touching the
        // button after the activity is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        bund = getIntent().getIntExtra("bund", 2);
        if (bund == 1) {
            lblTitleMid.setText("解绑手机号码");
        } else if (bund == 0) {
            // In mode 0, an empty or null stored number means a first binding; otherwise the
            // screen is used to change the number.
            if(strIsNullOrEmpty(UserInfo.getPhonenum())) {
                lblTitleMid.setText("绑定手机号码");
            } else {
                lblTitleMid.setText("更改手机号码");
            }
        } else {
            lblTitleMid.setText("验证手机号码");
        }
        verfy_getCode.setOnClickListener(this);
        verfy_submit.setOnClickListener(this);
        // Prefills the phone field with the stored number, so in change or unbind mode the code
        // goes to the current number unless the user edits it.
        verfy_phone.setText(UserInfo.getPhonenum());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.verfy_getCode:
                // Read on every click, so an edited phone field is picked up; an empty value shows
                // a toast and sends nothing.
                phone_str = verfy_phone.getText().toString();
                if (strIsNullOrEmpty(phone_str)) {
                    showToast(this, "手机号码不能为空");
                } else {
                    if (bund == 1) {
                        type = "unbind";
                        new MyAsy().execute();
                    } else if (bund == 0) {
                        // With a number already stored, mode 0 first unbinds it; MyAsy2 then
                        // reopens this screen so the new number can be bound.
                        if(strIsNullOrEmpty(UserInfo.getPhonenum())) {
                            type = "bind";
                        } else {
                            type = "unbind";
                        }
                        new MyAsy().execute();
                    } else if (bund == 2) {
                        new MyAsy1().execute();
                    } else if (bund == 3) {
                        new MyAsy4().execute();
                    }
                }

                break;
            case R.id.verfy_submit:
                phone_str = verfy_phone.getText().toString();
                code_str = verfy_code.getText().toString();
                // Both fields must be non-empty; the phone is checked first, so a click with both
                // empty shows only the phone toast.
                if (strIsNullOrEmpty(phone_str)) {
                    showToast(this, "手机号不能为空");
                } else if (strIsNullOrEmpty(code_str)) {
                    showToast(this, "验证码不能为空");
                } else {
                    if (bund == 1) {
                        type = "unbind";
                        new MyAsy2().execute();
                    } else if (bund == 0) {
                        if(strIsNullOrEmpty(UserInfo.getPhonenum())) {
                            type = "bind";
                        } else {
                            type = "unbind";
                        }
                        new MyAsy2().execute();
                    } else if (bund == 2) {
                        new MyAsy3().execute();
                    } else if (bund == 3) {
                        new MyAsy5().execute();
                    }
                }
                break;
        }
    }

    /**
     * Requests a bind or unbind SMS using type, phone_str and the user id. An exception in the
     * call is swallowed and leaves result null, and the null then fails to parse in onPostExecute,
     * whose catch shows the failure toast.
     */
    class MyAsy extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String result = null;
            String userId = UserInfo.getUserId();
            try {
                result = DataManager.verifySMS_Bund(type, phone_str, userId);
            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            JSONObject json = null;
            try {
                json = new JSONObject(s);
                boolean success = json.getBoolean("success");
                if (success) {
                    // Stored in the field so onDestroy can cancel it; 60000 ms with 1000 ms ticks
                    // gives about one label update per second for a minute.
                    time = new TimeCount(60000, 1000);
                    time.start();
                    showToast(VerifyPhoneActivity.this, "发送成功");
                } else {
                    // On failure, the server's "msg" text is shown as is.
                    showToast(VerifyPhoneActivity.this, json.getString("msg"));
                }
            } catch (Exception e) {
                showToast(VerifyPhoneActivity.this, "请求失败");
            }
        }
    }

    /**
     * Requests the SMS for mode 2, sending only the phone and the user id without a type.
     */
    class MyAsy1 extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String result = null;
            String userId = UserInfo.getUserId();
            try {
                result = DataManager.verifySMS_modify(phone_str, userId);
            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            JSONObject json = null;
            try {
                json = new JSONObject(s);
                boolean success = json.getBoolean("success");
                if (success) {
                    time = new TimeCount(60000, 1000);
                    time.start();
                    showToast(VerifyPhoneActivity.this, "发送成功");
                } else {
                    showToast(VerifyPhoneActivity.this, json.getString("msg"));
                }
            } catch (Exception e) {
                showToast(VerifyPhoneActivity.this, "请求失败");
            }
        }
    }

    /**
     * Submits the code for bind or unbind with type, phone, code and user id; on success the next
     * step depends on bund and type.
     */
    class MyAsy2 extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String result = null;
            String userId = UserInfo.getUserId();
            try {
                result = DataManager.verifySMS_Bund_post(type, phone_str, code_str, userId);
            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            JSONObject json = null;
            try {

                json = new JSONObject(s);
                boolean success = json.getBoolean("success");
                if (success) {
                    // A local timer, separate from the field, so onDestroy does not see it; each
                    // branch below cancels it before finishing.
                    TimeCount time = new TimeCount(60000, 1000);
                    time.start();
                    if (bund == 1) {
                        showToast(VerifyPhoneActivity.this, "解绑成功");
                        // Unbinding clears the stored number, so the next mode-0 visit shows the
                        // bind title.
                        UserInfo.setPhonenum("");
                        time.cancel();
                        finish();
                    } else if (bund == 0) {
                        // After a successful unbind in change mode, the old number is dropped and
                        // this screen is reopened in mode 0 to bind the new one.
                        if("unbind".equals(type)){
                            // Clearing the number before restarting makes the new screen's
                            // initView and onClick treat it as a first binding with type "bind".
                            UserInfo.setPhonenum("");
                            Intent it = new Intent(VerifyPhoneActivity.this, VerifyPhoneActivity.class);
                            it.putExtra("bund", 0);
                            startActivity(it);
                            time.cancel();
                            finish();
                        } else {
                            showToast(VerifyPhoneActivity.this, "绑定成功");
                            // The stored number becomes the one just verified, which later
                            // prefills this screen.
                            UserInfo.setPhonenum(phone_str);
                            time.cancel();
                            finish();
                        }
                    }
                } else {
                    showToast(VerifyPhoneActivity.this, json.getString("msg"));
                }
            } catch (Exception e) {
                showToast(VerifyPhoneActivity.this, "请求失败");
            }
        }
    }

    /**
     * Checks the code for mode 2 by user id only, without sending the phone. On success it opens
     * ModifyPassWordActivity and stays open; onActivityResult decides whether to close.
     */
    class MyAsy3 extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String result = null;
            String userId = UserInfo.getUserId();
            try {
                result = DataManager.verifySMS_modify_post(code_str, userId);
            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            JSONObject json = null;
            try {
                json = new JSONObject(s);
                boolean success = json.getBoolean("success");
                if (success) {
                    TimeCount time = new TimeCount(60000, 1000);
                    time.start();
                    showToast(VerifyPhoneActivity.this, "验证成功");
                    Intent intent = new Intent();
                    intent.setClass(VerifyPhoneActivity.this, ModifyPassWordActivity.class);
                    // Request code 1013 must match the case handled in onActivityResult.
                    startActivityForResult(intent, 1013);
                } else {
                    showToast(VerifyPhoneActivity.this, json.getString("msg"));
                }
            } catch (Exception e) {
                showToast(VerifyPhoneActivity.this, "请求失败");
            }
        }
    }


    /**
     * Requests a retrieval SMS using only the phone number, since no user id is needed in mode 3.
     */
    class MyAsy4 extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String result = null;
            try {
                result = DataManager.verifySMS_retrieve(phone_str);
            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            JSONObject json = null;
            try {
                json = new JSONObject(s);
                boolean success = json.getBoolean("success");
                if (success) {
                    time = new TimeCount(60000, 1000);
                    time.start();
                    showToast(VerifyPhoneActivity.this, "发送成功");
                } else {
                    showToast(VerifyPhoneActivity.this, json.getString("msg"));
                }
            } catch (Exception e) {
                showToast(VerifyPhoneActivity.this, "请求失败");
            }
        }
    }

    /**
     * Checks the retrieval code with the phone number; on success it hands the phone to
     * RetrievepasswordActivity and closes this screen.
     */
    class MyAsy5 extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... Void) {
            String result = null;
            try {
                result = DataManager.verifySMS_retrieve_post(code_str, phone_str);
            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            JSONObject json = null;
            try {
                json = new JSONObject(s);
                boolean success = json.getBoolean("success");
                if (success) {
                    showToast(VerifyPhoneActivity.this, "验证成功");
                    Intent it = new Intent(VerifyPhoneActivity.this, RetrievepasswordActivity.class);
                    it.putExtra("phonenum", phone_str);
                    startActivity(it);
                    finish();
                } else {
                    showToast(VerifyPhoneActivity.this, "" + json.getString("msg"));
                }
            } catch (Exception e) {
                showToast(VerifyPhoneActivity.this, "请求失败");
            }
        }
    }

    /**
     * Only request 1013 is handled, and this screen closes only when the returned "isOk" extra
     * equals "2". A null intent or any other value leaves it open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1013:
                if (data != null) {
                    String isOk = data.getStringExtra("isOk");
                    if ("2".equals(isOk))
                        finish();
                }
                break;
        }
    }

    /**
     * Countdown that keeps the get-code button unclickable while it runs, so a new SMS cannot be
     * requested until it finishes.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables the button with a retry label once the countdown ends.
            verfy_getCode.setText("重新验证");
            verfy_getCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            verfy_getCode.setClickable(false);
            // Integer division shows whole seconds: 45500 ms remaining gives 45500 / 1000 = 45, so
            // the label reads "45秒".
            verfy_getCode.setText(millisUntilFinished / 1000 + "秒");
        }

    }
}
