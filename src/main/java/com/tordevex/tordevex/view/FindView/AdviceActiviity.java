/*
 * Shows a feedback form with a message box, a captcha image and a submit button. onCreate binds
 * the widgets, makes the back arrow close the screen and calls initView, which draws a captcha and
 * keeps its text in codestr. Submitting requires both fields to be filled and the captcha to match
 * codestr. It then starts MyAsy, which sends content with the user's phone number off the main
 * thread and shows the result in onPostExecute. Tapping the image draws a new captcha and replaces
 * codestr.
 */
package com.tordevex.tordevex.view.FindView;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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
import com.tordevex.tordevex.view.customview.Code;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class AdviceActiviity extends ActivityBase implements View.OnClickListener{

    @Bind(R.id.imgTitleBack)
    ImageView imgTitleBack;
    @Bind(R.id.lblTitleRight)
    TextView lblTitleRight;
    @Bind(R.id.lblTitleMid)
    TextView lblTitleMid;
    @Bind(R.id.advice_msg)
    EditText advice_msg;
    @Bind(R.id.advice_code)
    EditText advice_code;
    @Bind(R.id.advice_codeimg)
    ImageView advice_codeimg;
    @Bind(R.id.advice_btn)
    Button advice_btn;
    private Code code;
    /**
     * Expected captcha text. The submit check compares the input against it, and it is replaced
     * whenever a new image is drawn.
     */
    String codestr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_advice);
        // Must run before any widget field is used, because until then they are null.
        ButterKnife.bind(this);
        imgTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdviceActiviity.this.finish();
            }
        });
        lblTitleMid.setText("意见反馈");
        initView();
    }

    /**
     * 初始化界面
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void initView() {
        code = new Code();
        advice_codeimg.setImageBitmap(code.getInstance().createBitmap());
        codestr = code.getInstance().getCode();
        advice_btn.setOnClickListener(this);
        advice_codeimg.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.advice_btn:
                String code = advice_code.getText().toString();
                // Kept in a field because MyAsy's background step reads it after this handler
                // returns.
                content = advice_msg.getText().toString();
                if(strIsNullOrEmpty(code)){
                    showToast(this,"请输入验证码");
                }else if(strIsNullOrEmpty(advice_msg.getText().toString())){
                    showToast(this,"请输入您的建议");
                }else{
                    // Case is ignored, so the input "ab3" matches a code of "AB3".
                    if(codestr.equalsIgnoreCase(code)){
                        // A new task is created for each submission, since an AsyncTask instance
                        // can execute only once.
                        new MyAsy().execute();
                    }else{
                        showToast(this,"验证码输入错误点击图片重试");
                    }
                }
                break;
            case R.id.advice_codeimg:
                advice_codeimg.setImageBitmap(Code.getInstance().createBitmap());
                codestr = Code.getInstance().getCode();
                break;
        }
    }
    String content;
    class MyAsy extends AsyncTask<Void,Void,String>{
        @Override
        protected String doInBackground(Void... voids) {
            String s = null;
            // A JSONException leaves s null, which onPostExecute reports as a failure.
            try {
                s = DataManager.getAdvice(UserInfo.getPhonenum(), content);
            } catch (JSONException e) {
            }
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null or empty reply gives the generic failure toast.
            if (strIsNullOrEmpty(s)){
                    showToast(AdviceActiviity.this,"失败");
            }else{
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    // If "success" or "errmsg" is missing, the JSONException is caught and a
                    // failure toast is shown.
                    boolean success = jsonObject.getBoolean("success");
                    // Only a true success closes the screen. Otherwise the server's errmsg is
                    // shown and the form stays open for another try.
                    if(success){
                        showToast(AdviceActiviity.this,"成功");
                        AdviceActiviity.this.finish();
                    }else{
                        showToast(AdviceActiviity.this,jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    showToast(AdviceActiviity.this,"失败");
                }

            }
        }
    }
}
