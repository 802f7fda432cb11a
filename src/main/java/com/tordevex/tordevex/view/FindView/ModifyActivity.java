/*
 * Lets a signed-in user edit a nickname and send it to the server. The current nickname arrives as
 * the "nick" extra and is placed in the text field. The right title label acts as the confirm
 * button: it checks the input and, if the input passes, starts MyAsy with the name and user id
 * stored in fields. MyAsy calls DataManager.modifyNickName off the UI thread. If the JSON reply
 * has a success flag, it saves the name in UserInfo and returns it as "nick" with result code 1.
 * The back arrow and back key also finish with code 1: the arrow returns the nickname received,
 * the key the one in UserInfo.
 */
package com.tordevex.tordevex.view.FindView;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.view.ActivityBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

//这里是修改昵称用的界面按钮

public class ModifyActivity extends ActivityBase{



    @Bind(R.id.imgTitleBack)
    ImageView imgTitleBack;

    @Bind(R.id.lblTitleMid)
    TextView lblTitleMid;

    @Bind(R.id.lblTitleRight)
    TextView lblTitleRight;

    @Bind(R.id.modify_name)
    EditText modify_name;

    /**
     * name and userid are filled just before MyAsy starts and are read by its background thread.
     */
    String name;



    String userid;
    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify);

        ButterKnife.bind(this);

        //获取传过来的昵称
        String nick=getIntent().getStringExtra("nick");

        // Returns the nickname as it was received, not the edited text, so leaving by the arrow
        // reports no change to the caller.
        imgTitleBack.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("nick",nick);
                setResult(1,intent);
                finish();

            }

        });

        lblTitleMid.setText("修改");

        lblTitleRight.setVisibility(View.VISIBLE);

        lblTitleRight.setText("确定");
        //设置到edittext上面

        modify_name.setText(nick);

        lblTitleRight.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                // The checks run in order: empty text, then missing user id, then fewer than two
                // characters. Only the first failing check shows its toast.
                if(strIsNullOrEmpty(modify_name.getText().toString())){

                    showToast(ModifyActivity.this,"请输入昵称");

                }else if(strIsNullOrEmpty(UserInfo.getUserId())){

                    showToast(ModifyActivity.this,"请重新登录");

                }else if(modify_name.getText().toString().length()<2){

                    showToast(ModifyActivity.this,"长度过短");

                }else{

                    name =  modify_name.getText().toString();
                    //这里是正则表达式
                    String regEx = "[\\u4e00-\\u9fa5_a-zA-Z0-9_\\-]{2,20}";

                    // The pattern accepts 2 to 20 characters, each from the CJK range u4e00–u9fa5,
                    // ASCII letters, digits, underscore or hyphen. matches() requires the whole
                    // name to fit, not just a part of it.
                    Pattern pat = Pattern.compile(regEx);

                    Matcher mat = pat.matcher(name);
                    //正则表达式不符会有toast
                    if(!mat.matches()) {

                        Toast.makeText(ModifyActivity.this, "非法字符输入!", Toast.LENGTH_SHORT).show();

                    }else{

                        // Computes a weighted length: characters in 0x4e00–0x9fbb count 2 and all
                        // others count 1. For example, "ab" gives 2 and fails the minimum of 4,
                        // while "abcd" gives 4 and two CJK characters also give 4. Eleven CJK
                        // characters give 22 and fail the maximum of 20, even though the regex
                        // accepts them.
                        int len = 0;

                        char[] ch = name.toCharArray();

                        for (int i = 0; i < ch.length; i++) {

                            if (ch[i] >= 0x4e00 && ch[i] <= 0x9fbb) {

                                len = len + 2;

                            } else {

                                len++;

                            }

                        }

                        if (len < 4 || len > 20) {

                            showToast(ModifyActivity.this ,"请输入正确长度的昵称");

                        } else {

                            userid = UserInfo.getUserId();

                            new MyAsy().execute();

                        }

                    }

                }

            }

        });

    }
    //本页面返回键会返回给上一个activity一个intent数据
    @Override

    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

        // Only the first down event of a back press is handled here; repeats and other keys go to
        // the default handling. Returning true marks the event as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            Intent intent=new Intent();

            intent.putExtra("nick", UserInfo.getTrueName());

            setResult(1,intent);

            finish();

        } else {

            return super.onKeyDown(keyCode, event);

        }

        return true;

    }
    //这里是异步更新昵称
    class MyAsy extends AsyncTask<Void,Void,String>{



        @Override

        protected String doInBackground(Void... params) {

            String result=null;

            try {

                // Any exception leaves result null, and onPostExecute reports null as a failed
                // save.
                result= DataManager.modifyNickName(userid,name);

            }catch (Exception e){



            }

            return result;

        }

        @Override

        protected void onPostExecute(String s) {

            super.onPostExecute(s);

            try {
                //昵称成功会保存一下，然后返回修改后的昵称给前一个界面
                if(s!=null){

                    // The reply must be JSON with a boolean "success"; when it is false, the
                    // reply's "msg" is shown. A parse error or a missing key is caught below and
                    // shows nothing.
                    JSONObject mJson=new JSONObject(s);

                    boolean isOk=mJson.getBoolean("success");

                    if(isOk){

                        showToast(ModifyActivity.this,"保存成功");

                        // The name is read again from the text field here, not from the name
                        // field.
                        UserInfo.setTrueName(modify_name.getText().toString());

                        Intent intent=new Intent();

                        intent.putExtra("nick",modify_name.getText().toString());

                        setResult(1,intent);

                        finish();

                    }else{

                        showToast(ModifyActivity.this,mJson.getString("msg"));

                    }

                }else{

                    showToast(ModifyActivity.this,"保存失败");

                }

            }catch (Exception e){



            }

        }

    }

}
