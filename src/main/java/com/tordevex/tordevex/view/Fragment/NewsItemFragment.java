/*
 * Shows the news list for one column. The column ID passed in the "ID" argument is sent to the
 * data endpoint, each JSON element of the reply becomes a ZixunBean, and the list is shown in a
 * SmoothListView through a NewsAdapter. The HTTP callback only parses and posts codes to
 * myHandler, which does all view work: 1 puts a new adapter over zixunBeans, 2 shows the
 * empty-state layout, and 3 ends the refresh and load-more animations. The first load runs from
 * onCreateView after the views are bound, and each pull-to-refresh repeats the same request.
 */
package com.tordevex.tordevex.view.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.NewsAdapter;
import com.tordevex.tordevex.beans.ZixunBean;
import com.tordevex.tordevex.view.SmoothListView.SmoothListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *
资讯子tab（各子栏目因ID不同实例化对应数据填充对应栏目）
 */
public class NewsItemFragment extends Fragment implements SmoothListView.ISmoothListViewListener {

    private SmoothListView listview;
    /**
     * Replaced by every fully parsed getZixun response. The adapter built for message code 1 is
     * given this same list.
     */
    private ArrayList<ZixunBean> zixunBeans = new ArrayList<ZixunBean>();
    private NewsAdapter adapter;
    /**
     * Empty-state layout: hidden when a list is shown, made visible on any failure or empty body.
     */
    private LinearLayout null_liner;
    /**
     * Column ID read from the arguments in onCreateView and reused for every refresh.
     */
    private String ID;

    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Clearing the adapter and building a new one over zixunBeans means the list
                    // always shows the result of the latest full parse, not an updated older
                    // adapter.
                    if (listview != null) {
                        listview.setAdapter(null);
                        adapter = new NewsAdapter(NewsItemFragment.this.getActivity(),zixunBeans);
                        listview.setAdapter(adapter);
                        null_liner.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    // Code 2 leaves whatever adapter is already set as it is and only makes the
                    // empty-state layout visible.
                    if(null_liner!=null){
                        null_liner.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    // Code 3 is sent from onFinished, which xUtils calls after success, error or
                    // cancel, so the refresh spinner stops however the request ends.
                    if (listview != null) {
                        listview.stopRefresh();
                        listview.stopLoadMore();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View contextView = inflater.inflate(R.layout.fragment_news_item, container, false);
        // The "ID" argument must be set before the view is built, as NewsFragment_ does;
        // getArguments() returning null would throw here.
        ID = getArguments().getString("ID");
        listview = (SmoothListView) contextView.findViewById(R.id.listView);
        null_liner=(LinearLayout)contextView.findViewById(R.id.news_sms_null);
        initView();
        initListener();
        // The first fetch starts only after initListener has set up the list, so its code 3
        // message can stop the refresh state.
        getZixun(ID);
        return contextView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    private void initView() {


    }

    private void initListener() {
        // Pull-to-refresh is on and load-more is off, so onRefresh is the path a user normally
        // triggers.
        listview.setRefreshEnable(true);
        listview.setLoadMoreEnable(false);
        listview.setSmoothListViewListener(this);
        listview.setSmoothListViewListener(this);
    }

    /**
     * 获取子栏目列表数据
     * @param colid:传入主栏目ID
     */
    private void getZixun(String colid) {

        // Parameters are added as body parameters on a GET request: "p" is fixed to "app" and
        // "colid" carries the column ID.
        RequestParams params = new RequestParams("http://www.finance-app.example/index.php?m=api&c=zixun&a=do_data");
        params.addBodyParameter("p", "app");
        params.addBodyParameter("colid", colid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String receive) {
                String url = "";
                try {
                    // Parsed into a new list that replaces the shown one only after a full parse.
                    // After a failed or partial parse, only code 2 is sent.
                    ArrayList<ZixunBean> parsed = new ArrayList<ZixunBean>();
                    if ("".equals(receive)) {
                        Message message = new Message();
                        message.what = 2;
                        myHandler.sendMessage(message);
                        return;

                    } else {
                        // A body that is not a JSON array throws here and ends as code 2.
                        JSONArray arr = new JSONArray(receive);
                        if (arr != null) {
                            for (int i = 0; i < arr.length(); i++) {
                                ZixunBean zixunBean = new ZixunBean();
                                JSONObject objJson = new JSONObject(arr.get(i).toString());

                                // Each key is optional; a missing one leaves that bean field
                                // unset.
                                if (objJson.has("colid")) {
                                    url = objJson.getString("colid");
                                    zixunBean.setColid(url);
                                }
                                if (objJson.has("colName")) {
                                    url = objJson.getString("colName");
                                    zixunBean.setColName(url);
                                }

                                if (objJson.has("colid")) {
                                    url = objJson.getString("colid");
                                    zixunBean.setColid(url);
                                }
                                if (objJson.has("ID")) {
                                    url = objJson.getString("ID");
                                    zixunBean.setID(url);
                                }
                                if (objJson.has("NEWS_TITLE")) {
                                    url = objJson.getString("NEWS_TITLE");
                                    zixunBean.setNEWS_TITLE(url);
                                }
                                if (objJson.has("PUBLISH_TIME")) {
                                    url = objJson.getString("PUBLISH_TIME");
                                    zixunBean.setPUBLISH_TIME(url);
                                }
                                if (objJson.has("NickName")) {
                                    url = objJson.getString("NickName");
                                    zixunBean.setNickName(url);
                                }
                                // THUMBNAIL is a comma-separated string split into one entry per
                                // image: "a.jpg,b.jpg" yields two entries and a value without
                                // commas yields one. String.split drops trailing empty strings, so
                                // "a.jpg," also yields one entry, while an empty value yields one
                                // empty entry.
                                if (objJson.has("THUMBNAIL")) {
                                    url = objJson.getString("THUMBNAIL");
                                    ArrayList<String> thum = new ArrayList<String>();
                                    String[] picString = url.split(",");
                                    for (int j = 0; j < picString.length; j++) {
                                        thum.add(picString[j]);
                                    }
                                    zixunBean.setTHUMBNAIL(thum);

                                }
                                parsed.add(zixunBean);
                            }
                        }

                        // An empty array still reaches this point, so code 1 shows an empty list
                        // and hides the empty-state layout.
                        zixunBeans = parsed;
                        Message message = new Message();
                        message.what = 1;
                        myHandler.sendMessage(message);
                    }
                } catch (Exception ex) {
                    Message message = new Message();
                    message.what = 2;
                    myHandler.sendMessage(message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors and cancellation both show the empty-state layout through code 2; code 3
                // still follows from onFinished.
                Message message = new Message();
                message.what = 2;
                myHandler.sendMessage(message);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Message message = new Message();
                message.what = 2;
                myHandler.sendMessage(message);
            }

            @Override
            public void onFinished() {
                Message message = new Message();
                message.what = 3;
                myHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Repeats the whole column request; the reply replaces the list instead of adding to it.
        getZixun(ID);

    }

    @Override
    public void onLoadMore() {
        // Runs the same request as onRefresh, so its result also replaces the list.
        getZixun(ID);
    }

}
