/*
 * Shows the current user's stored messages in a list, or an empty-state panel when there are none.
 * onCreate binds the views, makes the back arrow close the screen and sets the title. onStart
 * calls initView on every start, which sets up the list and launches Asy. Asy queries MessageDB on
 * a background thread by the user id from UserInfo. Its onPostExecute runs on the UI thread and
 * either installs a MessageAdapter or shows the empty panel.
 */
package com.tordevex.tordevex.view.FindView;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.MessageAdapter;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.customview.DividerItemDecoration;
import com.tordevex.tordevex.entity.Message;
import com.tordevex.tordevex.helper.MessageDB;
import com.tordevex.tordevex.view.ActivityBase;

import java.util.List;

//这是查看消息的ativity

public class MessageActivity extends ActivityBase{



    @Bind(R.id.imgTitleBack)
    ImageView imgTitleBack;

    @Bind(R.id.lblTitleRight)
    TextView lblTitleRight;

    @Bind(R.id.lblTitleMid)
    TextView lblTitleMid;

    @Bind(R.id.message_recycle)
    RecyclerView message_recycle;

    @Bind(R.id.message_sms_null)
    LinearLayout message_sms_null;
    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        // Must follow setContentView so the bound ids exist in the inflated layout; every @Bind
        // field is null until this runs.
        ButterKnife.bind(this);

        imgTitleBack.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                finish();

            }

        });

        lblTitleMid.setText("消息");

    }

    @Override

    protected void onStart() {

        super.onStart();

        // Because the list is loaded from onStart and not onCreate, it is reloaded each time the
        // screen becomes visible again, for example on return from another activity.
        initView();

    }

    private void initView() {

        // A new LinearLayoutManager replaces the previous one on every start, but the divider
        // guard below keeps decorations from piling up.
        message_recycle.setLayoutManager(new LinearLayoutManager(this));

        // initView runs at each start; the divider is added at the first only.
        if (message_recycle.getItemDecorationCount() == 0) {
            message_recycle.addItemDecoration(new DividerItemDecoration(this,1));
        }

        // A fresh Asy is created per start because an AsyncTask instance can execute only once.
        new Asy().execute();

    }

    class Asy extends AsyncTask<Void,Void,List<Message>>{



        @Override

        protected List<Message> doInBackground(Void... voids) {

            MessageDB messageDB=new MessageDB(MessageActivity.this);

            List<Message> mEntity=null;

            // With no user id the query is skipped and null is returned, which onPostExecute
            // handles the same way as an empty list.
            if (!strIsNullOrEmpty(UserInfo.getUserId())){

                mEntity=messageDB.select("username",UserInfo.getUserId());

            }

            return mEntity;

        }

        @Override

        protected void onPostExecute(List<Message> messageList) {

            super.onPostExecute(messageList);

            // An empty result only shows the panel and leaves the list's current adapter as it is;
            // a non-empty one gets a new adapter and hides the panel.
            if(listNullOrEmpty(messageList)){

                message_sms_null.setVisibility(View.VISIBLE);

            }else{

                MessageAdapter messageAdapter=new MessageAdapter(MessageActivity.this,messageList);

                message_recycle.setAdapter(messageAdapter);

                message_sms_null.setVisibility(View.GONE);

            }

        }

    }

}
