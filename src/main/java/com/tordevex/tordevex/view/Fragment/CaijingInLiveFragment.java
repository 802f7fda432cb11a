/*
 * Shows a pull-to-refresh list of entries fetched over HTTP, each with country, time, message and
 * value fields. onCreateView sets up the list and starts the first fetch, and each pull-to-refresh
 * runs onInitData again. The network callback parses the JSON into caijingDataList and posts a
 * message to myHandler. On success the handler stops the refresh header and builds a new adapter;
 * on failure it shows a toast. caijingDataList is the state the callback and the handler share, so
 * the handler reads it only after the callback has filled it and posted GET_DATA_SUCCESS.
 */
package com.tordevex.tordevex.view.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.CaijingInLiveAdapter;
import com.tordevex.tordevex.beans.CaijingDataBean;
import com.tordevex.tordevex.utility.CountryUtils;
import com.tordevex.tordevex.utility.DateTools;
import com.tordevex.tordevex.view.SmoothListView.SmoothListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Refresh is enabled and load-more is disabled, so of the two listener callbacks only onRefresh
 * does any work.
 */
@SuppressWarnings("ALL")
public class CaijingInLiveFragment extends Fragment implements SmoothListView.ISmoothListViewListener {


    private SmoothListView listview;
    private CaijingInLiveAdapter adapter;

    /**
     * Rebuilt by every fetch and passed to a new adapter when GET_DATA_SUCCESS arrives.
     */
    private ArrayList<CaijingDataBean> caijingDataList;
    /**
     * Message codes for myHandler. They are final instance fields with constant initializers, so
     * they count as constant expressions and can be switch case labels.
     */
    public final int GET_DATA_SUCCESS = 1;
    public final int GET_DATA_FAILURE = 2;
    public CaijingInLiveFragment() {
        // Required empty public constructor
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
     View view=   inflater.inflate(R.layout.layout_caijing_fragment1, container, false);
        listview = (SmoothListView) view.findViewById(R.id.listview);

        // A pull-down calls onRefresh through the listener set below. With load-more off, only
        // onRefresh is expected to fire.
        listview.setRefreshEnable(true);
        listview.setLoadMoreEnable(false);
        listview.setSmoothListViewListener(this);

        // Starts the first fetch at once. The list stays empty until myHandler receives
        // GET_DATA_SUCCESS.
        onInitData();


        return view;
    }



    /**
     * Each call replaces caijingDataList. An empty body posts GET_DATA_FAILURE. A parse exception
     * shows a toast and stops the refresh header without posting to myHandler.
     */
    private void onInitData() {

        RequestParams params = new RequestParams("http://www.api-host.example/apis/Public/tjjy/?service=Caiji.getCaijiData");
        params.addBodyParameter("c", "weixindata");

        // Network errors post GET_DATA_FAILURE. Cancellation and completion are ignored.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String receive) {

                try {
                    // Replaced before parsing starts. If parsing fails partway, no success message
                    // is posted, so no adapter is built from the partly filled list.
                    caijingDataList = new ArrayList<>();
                    if ("".equals(receive)) {
                        Message message = new Message();
                        message.what = GET_DATA_FAILURE;
                        myHandler.sendMessage(message);

                    } else {
                        JSONObject jsonObject = new JSONObject(receive);
                        // Expects the shape {"data":{"info":[...]}}. A missing key throws, and the
                        // catch below handles it.
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = dataJson.getJSONArray("info");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            CaijingDataBean caijingDataBean = new CaijingDataBean();
                            JSONObject objJson = jsonArray.getJSONObject(i);

                            // Every field is optional. A missing key leaves that bean property
                            // unset instead of dropping the item.
                            if (objJson.has("id")) {
                                caijingDataBean.setId(objJson.getString("id"));
                            }

                            if (objJson.has("country")) {
                                caijingDataBean.setCountry(objJson.getString("country"));
                                // The flag is derived from the country string just stored, so it
                                // is set only when country is present.
                                caijingDataBean.setCountryFlag(CountryUtils.checkCountry(caijingDataBean.getCountry()));
                            }
                            if (objJson.has("time")) {
                                // The raw time string is converted by DateTools before it is
                                // stored.
                                caijingDataBean.setTime(DateTools.timestampToDate(objJson.getString("time")));
                            }
                            if (objJson.has("message")) {
                                caijingDataBean.setMessage(objJson.getString("message"));
                            }
                            if (objJson.has("beforevalue")) {
                                caijingDataBean.setBeforevalue(objJson.getString("beforevalue"));
                            }
                            if (objJson.has("forecast")) {
                                caijingDataBean.setForecast(objJson.getString("forecast"));
                            }
                            if (objJson.has("publish")) {
                                caijingDataBean.setPublish(objJson.getString("publish"));
                            }
                            caijingDataList.add(caijingDataBean);

                        }

                        // Posted even when info is an empty array, which shows an empty list.
                        Message message = new Message();
                        message.what = GET_DATA_SUCCESS;
                        myHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    showToast(getActivity(), "未查询到数据,请重试！");
                    // The refresh header is stopped directly here, because this path posts nothing
                    // to myHandler.
                    listview.stopRefresh();


                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Message message = new Message();
                message.what = GET_DATA_FAILURE;
                myHandler.sendMessage(message);

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the fragment. Both fetch outcomes route their UI work through it.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case GET_DATA_SUCCESS:
                    try {
                        // Both stopRefresh and stopLoadMore are called so that whichever indicator
                        // is active gets reset. Any exception in these UI steps is swallowed.
                        listview.stopRefresh();
                        listview.stopLoadMore();
                        // Each success creates a new adapter rather than updating the old one.
                        adapter = new CaijingInLiveAdapter(getActivity(), caijingDataList);
                        listview.setAdapter(adapter);


                    } catch (Exception ex) {
                    }
                    break;

                case GET_DATA_FAILURE:
                    try {
                        listview.stopRefresh();
                        listview.stopLoadMore();
                        showToast(getActivity(), "查询出错，请重试！");
                    } catch (Exception ex) {
                    }
                    break;

            }

            super.handleMessage(msg);
        }
    };


    @Override
    public void onRefresh() {

        // Pull-to-refresh repeats the whole fetch and rebuilds the list.
        onInitData();
    }

    @Override
    public void onLoadMore() {

    }


    protected void showToast(Context context, String msg) {
        // getActivity() returns null once the fragment is detached, and in that case the toast is
        // skipped.
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }

    }
}
