/*
 * Runs a user registration screen that collects a user name, phone, SMS code and a password typed
 * twice, validates them on click, and submits them with a background task. Validation and SMS
 * failures become numbered messages that mHandler turns into toasts. CodeAsy requests an SMS code
 * and, on success, starts a 60-second TimeCount that locks the send button. MyAsy registers and
 * opens the login screen on success. A layout listener hides the logo while the soft keyboard is
 * open and restores it when it closes.
 */
package com.tordevex.tordevex.view;

import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.utility.DataManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields marked with Bind are filled by ButterKnife.bind in onCreate, so they are null before that
 * call.
 */
public class RegisterActivity extends ActivityBase implements View.OnClickListener{
    private String TAG="RegisterActivity-----注册页面sj0802";


    @Bind(R.id.reg_icon)ImageView reg_icon;//头部LOGO
    @Bind(R.id.reg_scroll)ScrollView reg_scroll;//ScrollView

    @Bind(R.id.reg_txtUserName)EditText reg_txtUserName;//用户名
    @Bind(R.id.reg_txtUserPhone)EditText reg_txtUserPhone;// 手机号
    @Bind(R.id.reg_txtUserCode)EditText reg_txtUserCode;// 验证码
    @Bind(R.id.reg_txtUserPass)EditText reg_txtUserPass;//第一次密码
    @Bind(R.id.reg_txtUserSure)EditText reg_txtUserSure;//第二次密码

    @Bind(R.id.reg_fwxy)TextView reg_fwxy;//服务协议
    @Bind(R.id.reg_mztk)TextView reg_mztk;//免责条款

    @Bind(R.id.reg_btn)Button reg_btn;//注册btn
    @Bind(R.id.reg_send_code)Button reg_send_code;//发送验证码btn
    @Bind(R.id.reg_login)TextView reg_login;//登录
    @Bind(R.id.reg_check)CheckBox reg_check;//协议

    @Bind(R.id.reg_X) ImageView reg_X;

    /**
     * Set to 1 by the delayed hide in scrollToBottom and back to 0 when the keyboard closes, so
     * once the hide has run, further layout passes with the keyboard open post nothing.
     */
    int flag=0;//软键盘是否弹出（1为弹出）
    /**
     * Snapshot of the form taken when the register button is clicked; MyAsy sends these values,
     * not the live text.
     */
    String name_str;
    String pass_str;
    String code_str;
    String phone_str;
    String pass_sure_str;
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        controlKeyboardLayout(reg_scroll,reg_btn);
        reg_X.setOnClickListener(this);
        reg_btn.setOnClickListener(this);
        reg_send_code.setOnClickListener(this);
        reg_fwxy.setOnClickListener(this);
        reg_mztk.setOnClickListener(this);
        reg_login.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from writing to the send button after the screen is
        // gone; time stays null if no code was ever sent successfully.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                // Height of the root view lying below the visible window frame, e.g. a 1920-pixel
                // root with a visible bottom of 1100 leaves 820.
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;

                // A gap above 100 pixels counts as the keyboard being open, so 820 takes this
                // branch.
                if (rootInvisibleHeight > 100) {
                    scrollToBottom();
                } else {
                    // Keyboard closed: reset flag so the next opening hides the logo again, then
                    // show the logo and scroll back to the top.
                    flag=0;
                    reg_icon.setVisibility(View.VISIBLE);
                    root.scrollTo(0, 0);
                }
            }
        });
    }
    protected void scrollToBottom() {
        if(flag!=1){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reg_icon.setVisibility(View.GONE);
                    flag=1;
                }
            }, 100);
        }
    }




    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.reg_X:
                finish();
                break;
            case R.id.reg_send_code:
                // Each click starts a new request; the button becomes unclickable only through the
                // countdown, which begins after a successful reply.
                new CodeAsy().execute();
                break;
            case R.id.reg_fwxy:
                startWebView("天金加银服务协议",null);
                break;
            case R.id.reg_mztk:
                startWebView("免责声明",null);
                break;
            case R.id.reg_btn:
                name_str = reg_txtUserName.getText().toString();
                pass_str = reg_txtUserPass.getText().toString();
                code_str = reg_txtUserCode.getText().toString();
                phone_str = reg_txtUserPhone.getText().toString();
                pass_sure_str = reg_txtUserSure.getText().toString();
                // Checks run in a fixed order and stop at the first failure, each sending a code
                // that mHandler maps to its toast, e.g. matching passwords with an empty SMS code
                // send 3.
                if(strIsNullOrEmpty(name_str)){
                    mHandler.sendEmptyMessage(0);
                }else if(strIsNullOrEmpty(pass_str)){
                    mHandler.sendEmptyMessage(1);
                }else if(strIsNullOrEmpty(pass_sure_str)){
                    mHandler.sendEmptyMessage(4);
                }else if(!pass_str.equals(pass_sure_str)){
                    mHandler.sendEmptyMessage(6);
                }else if(strIsNullOrEmpty(code_str)){
                    mHandler.sendEmptyMessage(3);
                }else if(strIsNullOrEmpty(phone_str)){
                    mHandler.sendEmptyMessage(2);
                }else if(reg_check.isChecked()==false){
                    mHandler.sendEmptyMessage(5);
                }else if(numberName(name_str)==false){
                    mHandler.sendEmptyMessage(7);
                }else {
                    if(reg_txtUserName.getText().toString().length()<2){
                        showToast(this, "长度过短");
                        return;
                    }

/*有效字符*/
                    String regEx="[\\u4e00-\\u9fa5a-zA-Z0-9]{2,20}";
                    Pattern p = Pattern.compile(regEx);
                    Matcher m = p.matcher(name_str);
                    if(!m.matches()){
                        showToast(this, "非法字符输入！");
                        return;
                    }
/*计算长度*/
                    int len = 0;
                    char[] ch = name_str.toCharArray();
                    for(int i=0;i<ch.length;i++){
                        if(ch[i]>=0x4E00&&ch[i]<=0x9FBB){
                            len+=2;
                        }else{
                            len++;
                        }
                    }
                    // Valid weighted lengths are 4 to 20: "abc" fails at 3, ten ideographs pass at
                    // 20, and eleven fail at 22 even though the pattern allows them.
                    if(len<4||len>20){
                        showToast(this, "请输入正确长度的用户名！");
                        return;
                    }
                    new MyAsy().execute();

                }

                break;
            case R.id.reg_login:
                startActivity(UserLoginActivity.class);

                break;

        }
    }
    //判断输入名字全部为数字
    private boolean numberName(String name){
        boolean result=name.matches("[0-9]+");
        return !result;
    }
    /**
     * Created on the main thread, so messages sent from doInBackground show their toasts on the
     * main thread; unknown what values are ignored.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showToast(RegisterActivity.this, "请输入用户名");
                    break;
                case 1:
                    showToast(RegisterActivity.this, "请输入密码");
                    break;
                case 2:
                    showToast(RegisterActivity.this, "请输入手机号");
                    break;
                case 3:
                    showToast(RegisterActivity.this, "请输入验证码");
                    break;
                case 4:
                    showToast(RegisterActivity.this, "请输入确认密码");
                    break;
                case 5:
                    showToast(RegisterActivity.this, "请确认注册协议");
                    break;
                case 6:
                    showToast(RegisterActivity.this, "两次密码不一致");
                    break;
                case 7:
                    Toast.makeText(RegisterActivity.this,"用户名不能为纯数字",Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    showToast(RegisterActivity.this, "验证码发送失败，请稍后重试");
                    break;
                default:
                    break;
            }
        }
    };
    //验证码倒计时
    class TimeCount extends CountDownTimer{

        /**
         * @param millisInFuture    总时长
         * @param countDownInterval 时间间隔
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            // CodeAsy creates it with 60000 ms total and 1000 ms ticks, giving a 60-second
            // lockout.
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            reg_send_code.setText("重新验证");
            reg_send_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            reg_send_code.setClickable(false);
            // Integer division shows whole seconds left, e.g. 59999 ms displays as 59.
            reg_send_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    //获取短信验证码
class CodeAsy extends AsyncTask<Void,Void,String>{

    @Override
    protected String doInBackground(Void... voids) {
        // Null is returned when the phone is empty, or when the request throws or yields an empty
        // body. Those paths queue messages 2 and 8, and onPostExecute then does nothing.
        String string=null;
        String phone_str = reg_txtUserPhone.getText().toString();
        if(strIsNullOrEmpty(phone_str)){
            mHandler.sendEmptyMessage(2);
        }else {
            try {
                string= DataManager.verifySMS(phone_str);
            } catch (Exception e) {
            }
            if (strIsNullOrEmpty(string)) {
                mHandler.sendEmptyMessage(8);
            }
        }

        return string;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The reply must be JSON with a boolean "success"; a missing key or bad JSON raises
        // JSONException and shows message 8.
        if(!strIsNullOrEmpty(s)){
            try {
                JSONObject json=new JSONObject(s);
                boolean success = json.getBoolean("success");
                if (success) {
                    showToast(RegisterActivity.this, "发送成功");
                    // Each successful send starts a fresh 60-second countdown, which disables the
                    // button through onTick.
                    time = new TimeCount(60000, 1000);
                    time.start();
                }else{
                    showToast(RegisterActivity.this,json.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(8);
            }
        }
    }
}




    /**
     * Submits the registration with the fields captured in onClick. On success it opens login and
     * closes this screen. A null response shows nothing; an unparsable one says the registration
     * failed.
     */
    class MyAsy extends AsyncTask<Void, Void, String> {


        @Override
        protected String doInBackground(Void... params) {
            String string =null;
            try {
                // Sends the values captured in onClick, so edits made while the request runs are
                // not included; any exception leaves the result null.
                string = DataManager.register(RegisterActivity.this,name_str,pass_str,phone_str,code_str);

            } catch (Exception e) {
            }
            return string;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                if(s!=null) {
                    JSONObject json = new JSONObject(s);
                    boolean success = json.getBoolean("success");
                    if (success == true) {
                        showToast(RegisterActivity.this, "注册成功");
                        startActivity(UserLoginActivity.class);
                        finish();
                    } else {
                        showToast(RegisterActivity.this, json.getString("msg"));
                    }

                }
            } catch (JSONException e) {
                // Also covers a reply lacking "success" or "msg", since getBoolean and getString
                // throw JSONException then.
                showToast(RegisterActivity.this, "注册失败");
            }

        }
    }




}
