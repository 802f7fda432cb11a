/*
 * Changes the signed-in user's login password. A tap on the submit button goes through onClick and
 * starts MyAsy. MyAsy reads the three inputs and the user id and validates them. It then either
 * calls DataManager.modifyPassWord or posts a numbered message to mHandler, which shows the
 * matching toast on the main thread. onPostExecute parses the JSON reply. On success it stores the
 * new password in UserInfo and through CacheUtility.spSave under "passWord", then finishes with
 * result code -1 (RESULT_OK) and an "isOk" extra of "2". Otherwise it shows the reply's msg.
 */
package com.tordevex.tordevex.view.FindView;

import android.content.Intent;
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
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.utility.CacheUtility;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.view.ActivityBase;

import org.json.JSONException;
import org.json.JSONObject;

//修改登录密码，需要登录
public class ModifyPassWordActivity extends ActivityBase implements View.OnClickListener{



    @Bind(R.id.imgTitleBack)

    ImageView imgTitleBack;

    @Bind(R.id.lblTitleRight)

    TextView lblTitleRight;

    @Bind(R.id.lblTitleMid)

    TextView lblTitleMid;

    @Bind(R.id.modify_pass_submit)

    Button modify_pass_submit;

    @Bind(R.id.modify_pass_again)

    EditText modify_pass_again;

    @Bind(R.id.modify_pass_yuan)

    EditText modify_pass_yuan;

    @Bind(R.id.modify_pass_new)

    EditText modify_pass_new;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_pass_word);

        ButterKnife.bind(this);

        imgTitleBack.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                finish();

            }

        });

        lblTitleMid.setText("登录密码修改");

        initView();

    }

    private void initView() {

        // The activity itself is the listener, so taps arrive in onClick below and are told apart
        // by view id.
        modify_pass_submit.setOnClickListener(this);

    }
    //输入校验不通过时的提示
    private Handler mHandler= new Handler(){

        @Override

        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // Message codes: 4 is a missing user id, 0–2 an empty field in input order, 3 new
            // entries that differ, and 5 a failed request or unreadable reply. Any other code does
            // nothing.
            switch (msg.what){

                case 0:

                    showToast(ModifyPassWordActivity.this,"请填写原密码");

                    break;

                case 1:

                    showToast(ModifyPassWordActivity.this,"请填写新密码");

                    break;

                case 2:

                    showToast(ModifyPassWordActivity.this,"请填写确认密码");

                    break;

                case 3:

                    showToast(ModifyPassWordActivity.this,"新密码不一致");

                    break;

                case 4:

                    showToast(ModifyPassWordActivity.this,"请重新登录");

                    break;

                case 5:

                    showToast(ModifyPassWordActivity.this,"修改失败，请稍后重试");

                    break;

                default:

                    break;

            }

        }

    };

    @Override

    public void onClick(View v) {

        switch (v.getId()){

            case R.id.modify_pass_submit:



                // A new task is needed per tap because an AsyncTask instance can execute only
                // once.
                new MyAsy().execute();

                break;

            default:

                break;

        }

    }

    class MyAsy extends AsyncTask<Void,Void,String>{



        @Override

        protected String doInBackground(Void... params) {

            String result=null;

            try {

                // Validation reports only the first failure, in this order: user id, the three
                // fields, then whether the two new entries match. Any failure leaves result null.
                String userId= UserInfo.getUserId();

                String yuan_str=modify_pass_yuan.getText().toString();

                String new_str=modify_pass_new.getText().toString();

                String again_str=modify_pass_again.getText().toString();

                //判断密码空和重复的地方
                if(strIsNullOrEmpty(userId)){

                    mHandler.sendEmptyMessage(4);

                }else if(strIsNullOrEmpty(yuan_str)){

                    mHandler.sendEmptyMessage(0);

                }else if(strIsNullOrEmpty(new_str)){

                    mHandler.sendEmptyMessage(1);

                }else if(strIsNullOrEmpty(again_str)){

                    mHandler.sendEmptyMessage(2);

                }else if(!new_str.equals(again_str)){

                    mHandler.sendEmptyMessage(3);

                }else{
                    //这里调用密码修改的方法
                    result= DataManager.modifyPassWord(userId,yuan_str,new_str);

                }

            }catch (Exception e){
                // An exception, for example from the request, posts the retry toast and still
                // returns null.
                mHandler.sendEmptyMessage(5);



            }

            return result;

        }

        @Override

        protected void onPostExecute(String s) {

            super.onPostExecute(s);

            try {

                // A null result means validation failed or the request threw, and the toast for
                // that has already been posted, so nothing more is shown here.
                if(s!=null){

                    JSONObject mJson=new JSONObject(s);

                    boolean isOk=mJson.getBoolean("success");

                    if(isOk){

                        showToast(ModifyPassWordActivity.this,"修改成功");

                        // Stores the repeated entry, which equals the new one because validation
                        // required the two to match.
                        UserInfo.setPassWord(modify_pass_again.getText().toString());

                        CacheUtility.spSave(ModifyPassWordActivity.this,"passWord",modify_pass_again.getText().toString());

                        Intent intent=new Intent();

                        Bundle bundle=new Bundle();

                        bundle.putString("isOk","2");

                        intent.putExtras(bundle);

                        setResult(-1,intent);

                        finish();

                    }else{

                        showToast(ModifyPassWordActivity.this,mJson.getString("msg"));

                    }

                }

            }catch (JSONException e){

                // Only JSONException is caught: a reply that is not JSON, or that lacks "success"
                // or "msg", shows the retry toast.
                mHandler.sendEmptyMessage(5);

            }

        }

    }

}
