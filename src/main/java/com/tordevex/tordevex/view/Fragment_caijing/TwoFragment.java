/*
 * Shows the event list of the financial calendar. The query comes from the fragment arguments on
 * view creation or from refreshTwo, and pull-to-refresh replays it. Each load asks the service for
 * c=event and turns every info entry into an EventBean. The finished list goes to the UI thread
 * through myHandler, which sets a new CaijingEventAdapter or shows the empty-state view.
 * currentRequest and requestSeq together ensure that a slower older response cannot overwrite a
 * newer one.
 */
package com.tordevex.tordevex.view.Fragment_caijing;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.CaijingEventAdapter;
import com.tordevex.tordevex.beans.EventBean;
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
 * 财经日历事件界面fragment
 */
public class TwoFragment extends Fragment implements SmoothListView.ISmoothListViewListener {

    private CaijingEventAdapter adapter;
    /**
     * EventBean entries from the latest accepted response; replaced, never appended to, on each
     * response.
     */
    private ArrayList eventList;
    /**
     * Query remembered for onRefresh; filled by init and updated by refreshTwo.
     */
    private String date;
    private String currency;
    private String data;
    private SmoothListView listview;
    private LinearLayout caijing_sms_null;
    private Callback.Cancelable currentRequest;
    /**
     * Incremented per load; callbacks whose captured number no longer matches are ignored.
     */
    private int requestSeq;

    public final int GET_DATA_SUCCESS = 1;
    public final int GET_DATA_FAILURE = 2;

    /**
     * Runs on the creating thread's looper. Unlike OneFragment's handler, it does not stop the
     * refresh indicator; the delayed task in onRefresh does that.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GET_DATA_SUCCESS://请求网络数据成功
                    adapter = new CaijingEventAdapter(getActivity(), eventList);
                    listview.setAdapter(adapter);
                    caijing_sms_null.setVisibility(View.GONE);
                    break;
                case GET_DATA_FAILURE://请求网络数据失败
                    // A failure clears the list and shows the empty view, even if earlier events
                    // were on screen.
                    listview.setAdapter(null);
                    caijing_sms_null.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same layout and empty-view id as ThreeFragment.
        View view = inflater.inflate(R.layout.layout_caijing_fragment2, container, false);

        listview = (SmoothListView) view.findViewById(R.id.listview);
        caijing_sms_null = (LinearLayout) view.findViewById(R.id.caijing2_sms_null);

        // Pull-to-refresh only; onRefresh reruns the stored query.
        listview.setRefreshEnable(true);
        listview.setLoadMoreEnable(false);
        listview.setSmoothListViewListener(this);

        init();
        return view;
    }

    /**
     * 刷新界面
     *
     * @param date
     * @param currency
     * @param data
     */
    public void refreshTwo(String date, String currency, String data) {
        // Stored first so that a later pull-to-refresh repeats this query.
        this.date = date;
        this.currency = currency;
        this.data = data;
        onInitData(date, currency, data);
    }

    /**
     * 初始化界面
     */
    private void init() {
        //获取数据参数
        date = getArguments().getString("date");
        // A missing argument key gives null, which the loader treats as no filter; date is always
        // sent.
        currency = getArguments().getString("currency");
        data = getArguments().getString("select");
        onInitData(date, currency, data);
    }

    /**
     * 加载数据
     */
    private void onInitData(String date, String currency, String data) {
        RequestParams params = new RequestParams("http://www.finance.example/apis/Public/app/?service=Caiji.getCaijiData");
        // c=event selects events. A select value of "important" or "publish" becomes important=1
        // or publish=1; any other value adds nothing.
        params.addBodyParameter("c", "event");
        params.addBodyParameter("date", date);
        if (currency != null && !"".equals(currency))
            params.addBodyParameter("currency", currency);
        if (data != null && !"".equals(data)) {
            if ("important".equals(data))
                params.addBodyParameter("important", "1");
            else if ("publish".equals(data))
                params.addBodyParameter("publish", "1");
        }

        // The earlier call is cancelled, and since onCancelled is empty it posts nothing.
        if (currentRequest != null)
            currentRequest.cancel();
        // Example: init gets seq 1 and a pull gets seq 2. If call 1 answers last, it sees
        // requestSeq 2 and returns, so the refreshed list stays.
        final int seq = ++requestSeq;
        currentRequest = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String receive) {
                if (seq != requestSeq)
                    return;
                try {
                    // A new list per response, so entries from an earlier load are never mixed in.
                    eventList = new ArrayList<>();
                    if (strIsNullOrEmpty(receive)) {
                        //请求网络数据失败
                        Message message = new Message();
                        message.what = GET_DATA_FAILURE;
                        myHandler.sendMessage(message);
                    } else {
                        JSONObject jbject = new JSONObject(receive);
                        // Expects {"data":{"info":[...]}}; any other shape throws into the catch
                        // and shows the empty view.
                        JSONArray jary = jbject.getJSONObject("data").getJSONArray("info");
                        for (int i = 0; i < jary.length(); i++) {
                            EventBean eventBean = new EventBean();
                            JSONObject objJson = jary.getJSONObject(i);
                            if (objJson.has("id"))
                                eventBean.setId(objJson.getString("id"));
                            // The flag is derived from the country text through CountryUtils.
                            if (objJson.has("country")) {
                                eventBean.setCountry(objJson.getString("country"));
                                eventBean.setCountryFlag(CountryUtils.checkCountry(eventBean.getCountry()));
                            }
                            // A timestamp string, stored already formatted by DateTools.
                            if (objJson.has("time"))
                                eventBean.setTime(DateTools.timestampToDate(objJson.getString("time")));
                            if (objJson.has("detailed"))
                                eventBean.setDetailed(objJson.getString("detailed"));
                            // A non-numeric levelvalue throws in parseInt and fails the whole
                            // load. For example, "2" gives 2, while "" empties the list and shows
                            // the empty view.
                            if (objJson.has("levelvalue"))
                                eventBean.setLevelvalue(Integer.parseInt(objJson.getString("levelvalue")));
                            eventList.add(eventBean);
                        }
                        // An info array of length 0 sends the failure message.
                        if (eventList != null && !eventList.isEmpty()) {
                            //请求网络数据成功
                            Message message = new Message();
                            message.what = GET_DATA_SUCCESS;
                            myHandler.sendMessage(message);
                        } else {
                            //请求网络数据失败
                            Message message = new Message();
                            message.what = GET_DATA_FAILURE;
                            myHandler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    //请求网络数据失败
                    Message message = new Message();
                    message.what = GET_DATA_FAILURE;
                    myHandler.sendMessage(message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Stale errors are ignored so they cannot hide newer events.
                if (seq != requestSeq)
                    return;
                //请求网络数据失败
                Message message = new Message();
                message.what = GET_DATA_FAILURE;
                myHandler.sendMessage(message);
            }

            // No-op; the replacing request decides what is shown.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 判断字符串是否为null或空
     *
     * @param str
     * @return
     */
    protected boolean strIsNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    @Override
    public void onRefresh() {
        onInitData(date, currency, data);
        // Ends the refresh indicator 2000 ms after the pull, whether or not the request has
        // finished. The list itself changes only when the handler gets a message.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.stopRefresh();// 停止刷新.
                listview.stopLoadMore();// 停止加载更多
            }
        }, 2000);
    }

    /**
     * Left empty; load-more is disabled in onCreateView.
     */
    @Override
    public void onLoadMore() {
    }
}
