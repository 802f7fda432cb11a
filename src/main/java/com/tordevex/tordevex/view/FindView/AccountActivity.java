/*
 * Shows the logged-in user's account details and sends taps on its rows to editing screens or to
 * bottom popups. onCreate binds the layout and makes the activity the click listener for the rows.
 * onStart refills the avatar, account name, masked phone, email and WeChat name from UserInfo each
 * time the screen becomes visible. Row taps open ModifyActivity (whose reply comes back through
 * onActivityResult), open VerifyPhoneActivity with a "bund" extra, or call showPopWindow, which
 * dims the window through backgroundAlpha and restores it when the popup closes. Unbinding WeChat
 * runs Asy off the main thread and shows the server's reply as a toast.
 */
package com.tordevex.tordevex.view.FindView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.view.ActivityBase;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户管理
 *
 */
public class AccountActivity extends ActivityBase implements View.OnClickListener
{

    //注入titlebar
    @Bind(R.id.imgTitleBack)
    ImageView imgTitleBack;

    @Bind(R.id.lblTitleRight)
    TextView lblTitleRight;

    @Bind(R.id.lblTitleMid)
    TextView lblTitleMid;

    @Bind(R.id.account_relat1)
    RelativeLayout account_relat1;

    @Bind(R.id.account_relat2)
    RelativeLayout account_relat2;

    @Bind(R.id.account_relat3)
    RelativeLayout account_relat3;//真实姓名

    @Bind(R.id.account_relat4)
    RelativeLayout account_relat4;//手机号

    @Bind(R.id.account_relat5)
    RelativeLayout account_relat5;

    @Bind(R.id.account_relat6)
    RelativeLayout account_relat6;//微信号

    @Bind(R.id.account_relat7)
    RelativeLayout account_relat7;

    @Bind(R.id.account_image)
    CircleImageView account_image;//头像

    @Bind(R.id.account_name)
    TextView account_name;//账号

    @Bind(R.id.account_nick)
    TextView account_nick;//真实姓名

    @Bind(R.id.account_phone)
    TextView account_phone;//手机号

    @Bind(R.id.account_email)
    TextView account_email;//邮箱

    @Bind(R.id.account_weixin)
    TextView account_weixin;//微信号

    /**
     * This is the image library's shared instance; displayImage in onStart relies on it having
     * been configured before this screen opens.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Built once per activity and reused by every avatar load in onStart.
     */
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_userhead)// 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.img_userhead)// 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)// 是否緩存都内存中
            .cacheOnDisk(true)// 是否緩存到sd卡上
            .considerExifParams(true).resetViewBeforeLoading(true) //加载之前将图片变成空白
            .build();// 构建完成
    /**
     * Holds the name last sent to ModifyActivity. onActivityResult declares its own local of the
     * same name, so the reply never updates this field.
     */
    String nick = "";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);

        // The back arrow only finishes the activity, returning no result.
        imgTitleBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        lblTitleMid.setText("账户管理");

        // initView dereferences bound fields, so it must come after ButterKnife.bind.
        initView();
    }

    @Override
    protected void onStart()
    {
        // Runs on every return to the foreground, so values changed through the screens started
        // from here show up again without recreating the activity. When no user is logged in, the
        // views keep their layout text.
        super.onStart();
        if(UserInfo.isLogin())
        {
            mImageLoader.displayImage(UserInfo.getLogopic(), account_image, mConfig);
            account_name.setText(UserInfo.getLoginname());
            account_nick.setText(UserInfo.getTrueName());
            // Numbers of six characters or fewer, or none (as after unbinding), show 未绑定 like the
            // layout text.
            if(!strIsNullOrEmpty(UserInfo.getPhonenum()) && UserInfo.getPhonenum().length() > 6)
            {
                // Keeps the first three characters and everything from index seven on, and masks
                // indices 3 to 6. For example, "13812345678" becomes "138****5678", and a
                // seven-character "1234567" becomes "123****".
                StringBuilder sb = new StringBuilder();
                for(int i = 0 ; i < UserInfo.getPhonenum().length() ; i++)
                {
                    char c = UserInfo.getPhonenum().charAt(i);
                    if(i < 3 || i > 6)
                        sb.append(c);
                    else
                    {
                        sb.append('*');
                    }
                }
                account_phone.setText(sb.toString());
            }
            else
                account_phone.setText("未绑定");
            // Email and WeChat name are shown as stored, with no placeholder for empty values.
            account_email.setText(UserInfo.getEmail());
            account_weixin.setText(UserInfo.getWxnickname());
        }

    }

    /**
     * 初始化控件
     */
    void initView()
    {
        account_relat1.setOnClickListener(this);
        account_relat2.setOnClickListener(this);
        account_relat3.setOnClickListener(this);
        account_relat4.setOnClickListener(this);
        account_relat5.setOnClickListener(this);
        account_relat6.setOnClickListener(this);
        account_relat6.setOnClickListener(this);
        account_relat7.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Rows 1, 2 and 5 are registered as clickable but land in empty cases, so tapping them
        // does nothing.
        switch (v.getId())
        {
            case R.id.account_relat1:
                break;

            case R.id.account_relat2:

                break;
            case R.id.account_relat3:
                // Request code 1 is the one onActivityResult handles. The currently displayed name
                // goes along as the "nick" extra.
                Intent it = new Intent(this, ModifyActivity.class);
                nick = account_nick.getText().toString();
                strIsNullOrEmpty(nick);
                it.putExtra("nick", nick);
                startActivityForResult(it, 1);
                break;
            case R.id.account_relat4:
                // Flag 0 selects the phone version of the popup.
                showPopWindow(0);

                break;

            case R.id.account_relat5:

                break;

            case R.id.account_relat6:
                // The WeChat popup is offered only when UserInfo has a WeChat nickname. Otherwise
                // a toast tells the user to bind WeChat on the website first.
                if(!strIsNullOrEmpty(UserInfo.getWxnickname()) )
                {
                    showPopWindow(1);
                }
                else
                {
                    showToast(this, "请先前往网站进行微信绑定");
                }
                break;
            case R.id.account_relat7:
                // Requires a bound phone. This path sends bund 2, while the phone popup's buttons
                // send 0 and 1.
                if(!strIsNullOrEmpty(UserInfo.getPhonenum())){
                    Intent it1 = new Intent(this, VerifyPhoneActivity.class);//跳手机验证界面
                    it1.putExtra("bund", 2);
                    startActivity(it1);
                }
                else{
                    showToast(this, "请先绑定手机号码");
                }

                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on request code only. Whatever the result code, a returned Intent's "nick" extra
        // replaces the shown name.
        switch (requestCode)
        {
            case 1:
                // 返回时未带数据（如直接退出）则不更新
                if (data == null)
                    break;
                String nick = data.getStringExtra("nick");
                account_nick.setText(nick);
                break;
        }
    }

    /**
     * Flag 0 builds the phone popup and flag 1 the WeChat popup. Any other value leaves the
     * buttons with their layout text. All three buttons get listeners below.
     */
    private void showPopWindow(final int flag)
    {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the popup has no container. Its size comes from the
        // PopupWindow constructor: full width and content height.
        final View view = inflater.inflate(R.layout.popwindowlayout, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lets the popup take focus and key input ahead of the activity.
        window.setFocusable(true);
        // Half-dims the screen by setting the whole window's alpha to 0.5. Every way the popup can
        // close puts it back to 1.
        backgroundAlpha(AccountActivity.this, 0.5f);//0.0-1.0

        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // account_bg only supplies the window to attach to. Gravity.BOTTOM with zero offsets
        // places the popup at the bottom edge.
        window.showAtLocation((View) AccountActivity.this.findViewById(R.id.account_bg), Gravity.BOTTOM, 0, 0);
        Button btn_first = (Button) view.findViewById(R.id.modify_pass_pop_first);
        Button btn_second = (Button) view.findViewById(R.id.modify_pass_pop_second);
        if(flag == 0)
        {
            btn_first.setText("更换手机号码");
            btn_second.setText("解绑手机号码");
            // With no phone bound, only the bind button is shown, and it still opens
            // VerifyPhoneActivity with bund 0.
            if(strIsNullOrEmpty(UserInfo.getPhonenum()))
            {
                btn_second.setVisibility(View.GONE);
                btn_first.setText("绑定手机号");
            }
        }
        else if(flag == 1)
        {
            // For WeChat, the first button holds the confirmation question and has no action; only
            // the second button does anything.
            btn_first.setText("是否解除微信绑定？");
            btn_second.setText("解绑");
            btn_second.setTextColor(getResources().getColor(R.color.color_yellow_fe6100));

        }

        Button btn_third = (Button) view.findViewById(R.id.modify_pass_pop_third);
        btn_third.setText("取消");
        btn_first.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only flag 0 reacts here, so with flag 1 a tap on this button leaves the popup
                // open.
                if(flag == 0)
                {
                    Intent it = new Intent(AccountActivity.this, VerifyPhoneActivity.class);
                    it.putExtra("bund", 0);
                    startActivity(it);
                    window.dismiss();
                    backgroundAlpha(AccountActivity.this, 1f);
                }

            }
        });
        btn_second.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(flag == 0)
                {
                    Intent it = new Intent(AccountActivity.this, VerifyPhoneActivity.class);
                    // bund 1 here, against 0 for the first button, tells VerifyPhoneActivity which
                    // of the two buttons was pressed.
                    it.putExtra("bund", 1);
                    startActivity(it);
                    window.dismiss();
                    backgroundAlpha(AccountActivity.this, 1f);
                }
                else
                {
                    // Without a user id no request is sent. Either way the popup closes, and the
                    // dismiss listener restores the alpha, since this branch does not call
                    // backgroundAlpha itself.
                    if(strIsNullOrEmpty(UserInfo.getUserId()))
                    {
                        showToast(AccountActivity.this, "请先登录");
                    }
                    else
                    {
                        new Asy().execute();
                    }
                    window.dismiss();
                }
            }
        });

        // Catches every way the popup closes, including ones not caused by its buttons, and resets
        // the alpha. Buttons that also call backgroundAlpha with 1 simply repeat it.
        window.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {//popWindow消失监听方法
                window.dismiss();
                backgroundAlpha(AccountActivity.this, 1f);

            }
        });
        btn_third.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                window.dismiss();
                backgroundAlpha(AccountActivity.this, 1f);
            }
        });
    }

    /**
            * 设置屏幕背景透明效果
     *
             * @param bgAlpha
    */
    public void backgroundAlpha(Activity context, float bgAlpha)
    {
        // The alpha applies to the activity's entire window, so 0.5 makes the screen behind the
        // popup half transparent and 1 restores it. The changed attributes take effect only once
        // they are written back with setAttributes.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * An AsyncTask instance can run only once, which is why each confirmed tap creates a new Asy.
     */
    class Asy extends AsyncTask<Void, Void, String>{

        @Override
        protected String doInBackground(Void... params)
        {
            // Any exception from the request leaves the result null, which onPostExecute reports
            // as "发送失败" (send failed).
            String result = null;
            try
            {
                result = DataManager.unboundWeixin(UserInfo.getUserId());
            }
            catch (Exception e)
            {

            }
            return result;
        }

        @Override
        protected void onPostExecute(String s)
        {
            // Runs on the main thread, so the toasts can be shown directly.
            super.onPostExecute(s);
            if(strIsNullOrEmpty(s))
            {
                showToast(AccountActivity.this, "发送失败");
            }
            else
            {
                try
                {
                    // The reply must be JSON with a boolean "success" and, on failure, a "msg". A
                    // missing key throws JSONException, which counts as failure.
                    JSONObject json = new JSONObject(s);
                    boolean success = json.getBoolean("success");
                    if(success)
                    {
                        showToast(AccountActivity.this, "发送成功");
                    }
                    else
                    {
                        showToast(AccountActivity.this, json.getString("msg"));
                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    showToast(AccountActivity.this, "发送失败");
                }
            }

        }
    }

}
