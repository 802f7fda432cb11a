/*
 * Shows the financial-calendar data list. On view creation it reads date, currency and a "select"
 * filter from the fragment arguments, fetches JSON over the network with xUtils, and parses each
 * entry into a CaijingDataBean. The parsed list reaches the UI thread through myHandler, which
 * either installs a fresh CaijingCalendarAdapter or shows the empty-state layout. refreshOne and
 * pull-to-refresh call the same loader with the stored parameters. Only the newest request may
 * change the screen: currentRequest and requestSeq drop answers from calls that a later call has
 * replaced.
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
import com.tordevex.tordevex.adapte.CaijingCalendarAdapter;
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
 * 财经日历数据界面fragment
 */
public class OneFragment extends Fragment implements SmoothListView.ISmoothListViewListener {
    private CaijingCalendarAdapter adapter;
    /**
     * Replaced by a new list on each accepted response. It must be filled before the success
     * message is sent, because the handler reads it to build the adapter.
     */
    private ArrayList<CaijingDataBean> caijingDataList;
    /**
     * Last query used (date, currency, select). It is kept so onRefresh can repeat it; init sets
     * it from the arguments and refreshOne overwrites it.
     */
    private String date;
    private String currency;
    private String data;
    private SmoothListView listview;
    private LinearLayout caijing_sms_null;
    /**
     * Handle of the in-flight request, cancelled when a newer load starts.
     */
    private Callback.Cancelable currentRequest;
    /**
     * Incremented on every load. Each callback compares the value it captured with this field and
     * ignores itself when they differ.
     */
    private int requestSeq;

    public final int GET_DATA_SUCCESS = 1;
    public final int GET_DATA_FAILURE = 2;

    /**
     * The default constructor binds to the looper of the thread that creates the fragment, so
     * these view updates run on that thread. The network callbacks only post messages here and
     * never touch views themselves.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GET_DATA_SUCCESS://请求网络数据成功
                    listview.stopRefresh();// 停止刷新.
                    listview.stopLoadMore();// 停止加载更多
                    //设置数据
                    listview.setAdapter(null);
                    // Clearing the adapter and then building a new one over the latest list
                    // replaces the whole list instead of adding to it.
                    adapter = new CaijingCalendarAdapter(getActivity(), caijingDataList);
                    listview.setAdapter(adapter);
                    caijing_sms_null.setVisibility(View.GONE);
                    break;
                case GET_DATA_FAILURE://请求网络数据失败
                    listview.stopRefresh();// 停止刷新.
                    listview.stopLoadMore();// 停止加载更多
                    //设置数据
                    listview.setAdapter(null);
                    // Shown for an empty body, an empty info array, a parse error or a network
                    // error alike.
                    caijing_sms_null.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_caijing_fragment1, container, false);

        listview = (SmoothListView) view.findViewById(R.id.listview);
        caijing_sms_null = (LinearLayout) view.findViewById(R.id.caijing1_sms_null);

        // Pull-to-refresh is on and load-more is off, so only onRefresh is reached from gestures.
        listview.setRefreshEnable(true);
        listview.setLoadMoreEnable(false);
        listview.setSmoothListViewListener(this);

        // Loading starts only after listview and the empty view are bound, because the handler
        // uses both.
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
    public void refreshOne(String date, String currency, String data) {
        // Stored first so that a later pull-to-refresh repeats this query rather than the original
        // arguments.
        this.date = date;
        this.currency = currency;
        this.data = data;
        onInitData(date, currency, data);
    }

    /**
     * 初始化数据
     */
    private void init() {
        //获取数据参数
        date = getArguments().getString("date");
        // A missing argument key gives null. The loader then sends no currency or filter, but
        // still sends date.
        currency = getArguments().getString("currency");
        data = getArguments().getString("select");
        onInitData(date, currency, data);
    }

    /**
     * 加载数据
     */
    private void onInitData(String date, String currency, String data) {
        // c=data selects the calendar data list. The date is always added; currency is added only
        // when it is non-empty.
        RequestParams params = new RequestParams("http://www.finance.example/apis/Public/app/?service=Caiji.getCaijiData");
        params.addBodyParameter("c", "data");
        params.addBodyParameter("date", date);
        if (currency != null && !"".equals(currency))
            params.addBodyParameter("currency", currency);
        //区分请求数据参数重要or已公布
        if (data != null && !"".equals(data)) {
            // Select filter: "important" adds important=1 and "publish" adds publish=1. Any other
            // non-empty value adds nothing, so the unfiltered list is requested.
            if ("important".equals(data))
                params.addBodyParameter("important", "1");
            else if ("publish".equals(data))
                params.addBodyParameter("publish", "1");
        }
        // The previous call is cancelled before the next one is issued. A cancelled call reaches
        // only the empty onCancelled, so it posts nothing.
        if (currentRequest != null)
            currentRequest.cancel();
        // Example: init runs as seq 1, then refreshOne runs as seq 2. If call 1 still answers, its
        // callback sees requestSeq 2 and returns without touching caijingDataList.
        final int seq = ++requestSeq;
        currentRequest = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String receive) {
                if (seq != requestSeq)
                    return;
                try {
                    // A new list per accepted response, so entries from an earlier load are never
                    // mixed in.
                    caijingDataList = new ArrayList<>();
                    if (strIsNullOrEmpty(receive)) {
                        //返回数据为空
                        Message message = new Message();
                        message.what = GET_DATA_FAILURE;
                        myHandler.sendMessage(message);
                    } else {
                        JSONObject jbject = new JSONObject(receive);
                        // Expects the shape {"data":{"info":[...]}}. A missing key or a non-array
                        // value throws, and the catch reports it as a failure.
                        JSONArray jary = jbject.getJSONObject("data").getJSONArray("info");
                        for (int i = 0; i < jary.length(); i++) {
                            CaijingDataBean caijingDataBean = new CaijingDataBean();
                            JSONObject objJson = jary.getJSONObject(i);
                            // Every field is optional; an absent key leaves the bean's default
                            // value.
                            if (objJson.has("id"))
                                caijingDataBean.setId(objJson.getString("id"));
                            if (objJson.has("country")) {
                                caijingDataBean.setCountry(objJson.getString("country"));
                                // The flag is derived from the country text through CountryUtils.
                                caijingDataBean.setCountryFlag(CountryUtils.checkCountry(caijingDataBean.getCountry()));
                            }
                            // The time arrives as a timestamp string and is stored already
                            // formatted by DateTools.
                            if (objJson.has("time"))
                                caijingDataBean.setTime(DateTools.timestampToDate(objJson.getString("time")));
                            if (objJson.has("message"))
                                caijingDataBean.setMessage(objJson.getString("message"));
                            if (objJson.has("beforevalue"))
                                caijingDataBean.setBeforevalue(objJson.getString("beforevalue"));
                            if (objJson.has("forecast"))
                                caijingDataBean.setForecast(objJson.getString("forecast"));
                            if (objJson.has("publish")) {
                                caijingDataBean.setPublish(objJson.getString("publish"));
                                // isPublish is false only when the publish text equals this fixed
                                // label. Any other text counts as published, and a missing key
                                // leaves the default.
                                if ("待公布".equals(objJson.getString("publish")))
                                    caijingDataBean.setIsPublish(false);
                                else
                                    caijingDataBean.setIsPublish(true);
                            }
                            // A non-numeric levelvalue makes parseInt throw, which aborts the
                            // whole list and shows the empty view. For example, "3" gives 3, but a
                            // single "high" fails every entry.
                            if (objJson.has("levelvalue"))
                                caijingDataBean.setLevelvalue(Integer.parseInt(objJson.getString("levelvalue")));

                            caijingDataList.add(caijingDataBean);
                        }
                        // An info array of length 0 ends here and shows the empty view instead of
                        // an empty list.
                        if (caijingDataList != null && !caijingDataList.isEmpty()) {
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
                // Stale errors are ignored just like stale successes, so an old failure cannot
                // hide newer data.
                if (seq != requestSeq)
                    return;
                //请求网络数据失败
                Message message = new Message();
                message.what = GET_DATA_FAILURE;
                myHandler.sendMessage(message);
            }

            // No-op: a cancelled request leaves the screen as it is until the replacing request
            // reports.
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
        // A body made only of whitespace passes this check, then fails JSON parsing and lands in
        // the catch.
        return str == null || str.isEmpty();
    }

    @Override
    public void onRefresh() {
        onInitData(date, currency, data);
        // Stops the refresh indicator after 2000 ms even if no response has arrived. The handler
        // stops it sooner on either outcome.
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
