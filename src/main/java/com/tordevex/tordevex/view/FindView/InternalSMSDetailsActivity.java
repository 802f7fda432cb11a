/*
 * Shows a single mail in detail. The mail id comes from the "id" extra that the list screen puts
 * in its intent. Asy fetches the mail for the current user off the main thread, then fills the
 * title, time and body views, or shows a toast if nothing came back.
 */
package com.tordevex.tordevex.view.FindView;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.entity.InSMS;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.utility.DateTools;
import com.tordevex.tordevex.view.ActivityBase;

import org.json.JSONException;

public class InternalSMSDetailsActivity extends ActivityBase {

    @Bind(R.id.imgTitleBack)
    ImageView imgTitleBack;
    @Bind(R.id.lblTitleRight)
    TextView lblTitleRight;
    @Bind(R.id.lblTitleMid)
    TextView lblTitleMid;
    @Bind(R.id.sms_detail_time)
    TextView sms_detail_time;
    @Bind(R.id.sms_detail_msg)
    TextView sms_detail_msg;
    @Bind(R.id.sms_detail_title)
    TextView sms_detail_title;
    /**
     * Set once in onCreate, before Asy starts, and read by Asy in the background.
     */
    String id;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internal_smsdetails);
        ButterKnife.bind(this);
        imgTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lblTitleMid.setText("系统邮件");
        // Null if the intent carries no "id" extra; it is passed to the request unchanged.
        id = getIntent().getStringExtra("id");
        new Asy().execute();

    }

    class Asy extends AsyncTask<Void,Void,InSMS>{

        @Override
        protected InSMS doInBackground(Void... params) {
            String userId = UserInfo.getUserId();
            InSMS mailInfo = null;
            try {
                // A JSONException is swallowed and leaves mailInfo null, which onPostExecute
                // reports as a failed request.
                mailInfo = DataManager.getMailInfo(userId, id);
            } catch (JSONException e) {
            }
            return mailInfo;
        }

        @Override
        protected void onPostExecute(InSMS inSMS) {
            super.onPostExecute(inSMS);
            if (inSMS==null){
                showToast(InternalSMSDetailsActivity.this,"请求失败");
            }else{
               sms_detail_title.setText(inSMS.getTitle());
                // The mail's creation timestamp is formatted by DateTools before it is shown.
                String s =   DateTools.timestampToDate4(inSMS.getCreatetime());
                sms_detail_time.setText(s);
                sms_detail_msg.setText(inSMS.getContent());
            }
        }
    }


}
