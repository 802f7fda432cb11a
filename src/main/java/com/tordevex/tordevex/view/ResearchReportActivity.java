/*
 * Shows a paged list of research reports fetched from a remote service in a SmoothListView with
 * load-more but no pull-to-refresh. onInitData requests one page over xUtils HTTP, parses the
 * data.info array into YanbaoBean objects with Gson, and passes them to myHandler. myHandler
 * either builds the adapter or appends to the shared yanbaoBeans list. onLoadMore advances page
 * before each request, and a failed request steps it back. Tapping an item opens
 * YanBaoDetailActivity with the report id.
 */
package com.tordevex.tordevex.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.ResearchReportAdapter;
import com.tordevex.tordevex.beans.YanbaoBean;
import com.tordevex.tordevex.utility.EncryptUtility;
import com.tordevex.tordevex.view.SmoothListView.SmoothListView;
import com.tordevex.tordevex.view.customview.CommonTitle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ResearchReportActivity extends ActivityBase implements View.OnClickListener, SmoothListView.ISmoothListViewListener {

    private SmoothListView smoothListView;
    private ResearchReportAdapter mAdapter;
    private CommonTitle title;
    /**
     * The adapter is built on this same list object, so appending to it and calling
     * notifyDataSetChanged updates the screen.
     */
    ArrayList<YanbaoBean> yanbaoBeans = new ArrayList<YanbaoBean>();
    /**
     * Last requested page, starting at 1.
     */
    private int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyst_team);
        initView();
        initListener();
        onInitData(page);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void onInitData(int page) {
        RequestParams params = new RequestParams("http://www.company.example/apis/Public/app/?service=Neican.getNeicanList");
        params.addBodyParameter("service", "Neican.getNeicanList");
        params.addBodyParameter("type", "sliver");
        params.addBodyParameter("page", page + "");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String receive) {
                try {
                    // An empty body shows the error toast through message 2 instead of being
                    // parsed.
                    if ("".equals(receive)) {
                        Message message = new Message();
                        message.what = 2;
                        myHandler.sendMessage(message);
                    }else {
                        JSONObject object = new JSONObject(receive);
                        // A missing key or malformed body throws into the catch, which shows a
                        // toast but leaves page unchanged.
                        JSONArray array = object.getJSONObject("data").getJSONArray("info");
                        String jsonObject = array.toString();
                        ArrayList<YanbaoBean> indexBeans = new Gson().fromJson(jsonObject, new TypeToken<List<YanbaoBean>>() {
                        }.getType());
                        Message message = new Message();
                        message.what = 1;
                        message.obj = indexBeans;
                        // The parsed page goes to myHandler as message 1, where all list and
                        // adapter changes happen.
                        myHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    showToast(ResearchReportActivity.this,"未查询到数据,请重试");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The parameter named page shadows the field, so the field is qualified; this
                // undoes onLoadMore's increment so the next load retries the same page.
                ResearchReportActivity.this.page--;
                showToast(ResearchReportActivity.this,"查询出错,请重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error alike and hides the load-more footer 2 seconds
                // later.
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        smoothListView.stopLoadMore();
                    }
                }, 2000);
            }
        });
    }


    private void initView() {
        smoothListView = (SmoothListView) findViewById(R.id.listView);
        title = (CommonTitle) findViewById(R.id.title);
        title.setTitle("投顾研报");
        title.setActivity(this);

        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表带头部，位置需减一
                Intent intent = new Intent();
                // Positions index yanbaoBeans, the list the adapter shows; the id is passed as a
                // string extra named "id".
                intent.putExtra("id",yanbaoBeans.get(position-1).getId().toString());
                intent.setClass(ResearchReportActivity.this,YanBaoDetailActivity.class);
                startActivity(intent);
            }
        });

    }

    private void initListener() {
        // With refresh off, onRefresh only ends the indicator after 2 seconds and reloads nothing.
        smoothListView.setRefreshEnable(false);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);

    }

    @Override
    public void onRefresh() {
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothListView.stopRefresh();
                smoothListView.setRefreshTime("刚刚");
            }
        },2000);
    }

    @Override
    public void onLoadMore() {
        // Increments before requesting, so the first load-more asks for page 2.
        page++;
        onInitData(page);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        // A page shorter than 10 items is taken as the last, e.g. 7 items turn
                        // load-more off, while exactly 10 leave it on.
                        if (((ArrayList) msg.obj).size() < 10) {
                            smoothListView.setLoadMoreEnable(false);
                        }
                        // An empty current list is treated as the first load: the page becomes the
                        // list and a new adapter is set. Otherwise the page is appended.
                        if (yanbaoBeans != null && yanbaoBeans.size() != 0){
                            yanbaoBeans.addAll((ArrayList) msg.obj);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            yanbaoBeans = (ArrayList) msg.obj;
                            mAdapter = new ResearchReportAdapter(ResearchReportActivity.this,yanbaoBeans);
                            smoothListView.setAdapter(mAdapter);
                        }
                    }
                    break;
                case 2:
                    showToast(ResearchReportActivity.this,"查询出错,请重试");
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * A directory under external storage, named by the MD5 of "tordevex".
     */
    String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + EncryptUtility.md5Encoder("tordevex") + "/";



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // root ends with a slash, and delFile removes the path only when it is a regular file, so
        // a directory there is left in place.
        delFile(root);
    }

    /**
     * 删除单个文件
     * @param fileName
     */
    public void delFile(String fileName){
        try{
            File file = new File(fileName);
            if(file.isFile()){
                file.delete();
            }
            file.exists();
        }catch (Exception e){

        }
    }

}
