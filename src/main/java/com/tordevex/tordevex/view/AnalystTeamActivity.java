/*
 * Shows the analyst team list. On create, it makes one xUtils GET, parses the data.info array with
 * Gson into analystList, and sends message 1 or 2 to myHandler. Message 1 puts a new
 * AnalystTeamAdapter on the SmoothListView; message 2 shows an error toast. Pull-to-refresh and
 * load-more are switched off, and their callbacks only stop the indicators after two seconds. A
 * MyEvent with flag 1012 posted on EventBus closes the screen through dataHandler.
 */
package com.tordevex.tordevex.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.AnalystTeamAdapter;
import com.tordevex.tordevex.beans.Analyst;
import com.tordevex.tordevex.common.MyEvent;
import com.tordevex.tordevex.view.SmoothListView.SmoothListView;
import com.tordevex.tordevex.view.customview.CommonTitle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <分析师团队>
 */
public class AnalystTeamActivity extends ActivityBase implements View.OnClickListener, SmoothListView.ISmoothListViewListener {

    private CommonTitle title;

    private SmoothListView smoothListView;
    private AnalystTeamAdapter mAdapter;

    /**
     * This starts as an empty list and is replaced as a whole by Gson's result, not filled in
     * place.
     */
    ArrayList<Analyst> analystList=new ArrayList<Analyst>();

    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A new adapter is built on each message 1 from whatever analystList holds at
                    // that moment.
                    mAdapter = new AnalystTeamAdapter(AnalystTeamActivity.this,analystList);
                    smoothListView.setAdapter(mAdapter);
                    break;

                case 2:
                    showToast(AnalystTeamActivity.this, "查询出错，请重试！");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                MyEvent myEvent = (MyEvent) msg.obj;
                // Only flag 1012 has an effect; a bad cast or any other flag is dropped silently.
                switch (myEvent.getFlag()) {
                    case 1012:
                        finish();
                        break;

                }
            } catch (Exception e) {

            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The list is emptied before the reference is dropped.
        analystList.clear();
        analystList=null;
    }

    @Subscribe
    public void onEvent(MyEvent event) {
        if (event != null) {
            // Relays the event to dataHandler, so that finish() runs on the main thread rather
            // than on the posting thread.
            Message m = Message.obtain(dataHandler, event.getFlag(), event);
            m.sendToTarget();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyst_team);
        EventBus.getDefault().register(this);

        // The views and listener are set up before the request starts, so smoothListView already
        // exists when message 1 arrives.
        initView();
        initListener();
        onInitData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private static final String URL_ANALYST_TEAM = "http://api.example/apis/Public/app/?service=Fenxishi.getFxsList";

    /**
     * 获取分析师列表
     */
    private void onInitData() {
        RequestParams params = new RequestParams(URL_ANALYST_TEAM);
        x.http().get(params,
                new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        JSONObject resultJson = null;
                        try {
                            if ("".equals(result)) {
                                Message message = new Message();
                                message.what = 2;
                                myHandler.sendMessage(message);
                            } else {
                                resultJson = new JSONObject(result);
                                JSONObject dataJson= resultJson.getJSONObject("data");
                                // info must be a JSON array here; if it is missing or an object,
                                // JSONException leads to message 2.
                                JSONArray infoJson= dataJson.getJSONArray("info");
                                String analyst = infoJson.toString();
                                Gson gson= new Gson();
                                // For a List type, Gson builds an ArrayList, which is what lets
                                // the result be stored in the ArrayList field.
                                analystList=gson.fromJson(analyst, new TypeToken<List<Analyst>>(){}.getType());

                                Message message = new Message();
                                message.what = 1;
                                myHandler.sendMessage(message);

                            }
                        }catch(Exception e){
                            myHandler.sendEmptyMessage(2);
                        }

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {


                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        myHandler.sendEmptyMessage(2);


                    }

                    @Override
                    public void onFinished() {


                    }
                });

    }
    private void initView() {

        smoothListView = (SmoothListView) findViewById(R.id.listView);

        title = (CommonTitle) findViewById(R.id.title);
        title.setTitle("分析师团队");
        title.setActivity(this);
    }

    private void initListener() {

            // Both gestures are disabled, but the listener is still attached, so onRefresh and
            // onLoadMore stay wired.
            smoothListView.setRefreshEnable(false);
            smoothListView.setLoadMoreEnable(false);
            smoothListView.setSmoothListViewListener(this);

    }

    @Override
    public void onRefresh() {
        // After 2000 ms on myHandler's thread, this ends the refresh indicator and sets the
        // refresh-time label; no data is reloaded.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothListView.stopRefresh();
                smoothListView.setRefreshTime("刚刚");
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // This also only ends the indicator after 2000 ms, without loading more rows.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothListView.stopLoadMore();
            }
        }, 2000);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

}
