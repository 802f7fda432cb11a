/*
 * Shows the holiday list of the financial calendar. onCreateView reads date, currency and "select"
 * from the fragment arguments and requests c=holiday, parsing each info entry into a HolidayBean.
 * Results reach the UI thread through myHandler, which installs a new CaijingHolidayAdapter or
 * shows the empty-state view. refreshThree reloads with new parameters. Pull-to-refresh and
 * load-more are both disabled, so no query is kept in fields. currentRequest and requestSeq make
 * sure only the latest request updates the list.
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
import com.tordevex.tordevex.adapte.CaijingHolidayAdapter;
import com.tordevex.tordevex.beans.HolidayBean;
import com.tordevex.tordevex.utility.CountryUtils;
import com.tordevex.tordevex.view.SmoothListView.SmoothListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 财经日历假日界面fragment
 *
 */
public class ThreeFragment extends Fragment {

    private CaijingHolidayAdapter adapter;
    /**
     * Rebuilt for each accepted response; the handler reads it on success.
     */
    private ArrayList<HolidayBean> holidayList;
    private SmoothListView listview;
    private LinearLayout caijing_sms_null;
    /**
     * Only the newest call may report. The previous call is cancelled, and requestSeq lets a late
     * callback recognise that it is outdated.
     */
    private Callback.Cancelable currentRequest;
    private int requestSeq;

    public final int GET_DATA_SUCCESS = 1;
    public final int GET_DATA_FAILURE = 2;

    /**
     * Bound to the creating thread's looper, so the adapter and visibility changes run there
     * rather than in the network callback.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GET_DATA_SUCCESS://请求网络数据成功
                    adapter = new CaijingHolidayAdapter(getActivity(), holidayList);
                    listview.setAdapter(adapter);
                    caijing_sms_null.setVisibility(View.GONE);
                    break;
                case GET_DATA_FAILURE://请求网络数据失败
                    // Any failure clears the list and reveals the empty-state layout, so an error
                    // after a good load also hides the old entries.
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
        // Shares layout_caijing_fragment2 and the caijing2_sms_null empty view with TwoFragment.
        View view = inflater.inflate(R.layout.layout_caijing_fragment2, container, false);

        listview = (SmoothListView) view.findViewById(R.id.listview);
        caijing_sms_null = (LinearLayout) view.findViewById(R.id.caijing2_sms_null);

        // No pull or load-more gestures; the list changes only through init and refreshThree.
        listview.setLoadMoreEnable(false);
        listview.setRefreshEnable(false);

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
    public void refreshThree(String date, String currency, String data) {
        // Parameters are passed straight through and not stored; nothing in this class reloads
        // later.
        onInitData(date, currency, data);
    }

    /**
     * 初始化界面
     */
    private void init() {
        //获取显示界面参数
        String date = getArguments().getString("date");
        // A missing argument key gives null, which the loader treats as no currency or data
        // filter. The date is sent regardless.
        String currency = getArguments().getString("currency");
        String data = getArguments().getString("select");

        onInitData(date, currency, data);
    }

    /**
     * 加载网络数据
     *
     * @param date
     * @param currency
     * @param data
     */
    private void onInitData(String date, String currency, String data) {
        RequestParams params = new RequestParams("http://www.finance.example/apis/Public/app/?service=Caiji.getCaijiData");
        // c=holiday selects holidays. Here a non-empty select value is forwarded unchanged as
        // data, not turned into an important or publish flag.
        params.addBodyParameter("c", "holiday");
        params.addBodyParameter("date", date);
        if (currency != null && !"".equals(currency))
            params.addBodyParameter("currency", currency);
        if (data != null && !"".equals(data))
            params.addBodyParameter("data", data);

        // Cancelling first means a cancelled call reaches only the empty onCancelled and posts no
        // message.
        if (currentRequest != null)
            currentRequest.cancel();
        // Example: two quick refreshThree calls get seq 1 and seq 2. A late answer for call 1
        // finds requestSeq 2 and is dropped.
        final int seq = ++requestSeq;
        currentRequest = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String receive) {
                if (seq != requestSeq)
                    return;
                try {
                    holidayList = new ArrayList<>();
                    if (strIsNullOrEmpty(receive)) {
                        //请求网络数据失败
                        Message message = new Message();
                        message.what = GET_DATA_FAILURE;
                        myHandler.sendMessage(message);
                    } else {
                        JSONObject jbject = new JSONObject(receive);
                        // A missing data or info key throws, and the catch below reports it as a
                        // failure.
                        JSONArray jary = jbject.getJSONObject("data").getJSONArray("info");
                        for (int i = 0; i < jary.length(); i++) {
                            HolidayBean holidayBean = new HolidayBean();
                            JSONObject objJson = jary.getJSONObject(i);
                            if (objJson.has("id"))
                                holidayBean.setId(objJson.getString("id"));
                            if (objJson.has("country")) {
                                holidayBean.setCountry(objJson.getString("country"));
                                // The flag is derived from the country text through CountryUtils.
                                holidayBean.setCountryflag(CountryUtils.checkCountry(holidayBean.getCountry()));
                            }
                            // Keys are case-sensitive: only "Holidayname" with a capital H is
                            // read. Absent keys leave the bean's defaults.
                            if (objJson.has("Holidayname"))
                                holidayBean.setHolidayname(objJson.getString("Holidayname"));
                            if (objJson.has("detailed"))
                                holidayBean.setDetailed(objJson.getString("detailed"));
                            holidayList.add(holidayBean);
                        }
                        // An info array of length 0 sends the failure message and shows the empty
                        // view.
                        if (holidayList != null && !holidayList.isEmpty()) {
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
                    // Any parsing exception, such as a non-object entry in info, discards the
                    // whole response.
                    message.what = GET_DATA_FAILURE;
                    myHandler.sendMessage(message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Outdated errors are skipped so they cannot clear a newer list.
                if (seq != requestSeq)
                    return;
                //请求网络数据失败
                Message message = new Message();
                message.what = GET_DATA_FAILURE;
                myHandler.sendMessage(message);
            }

            // Cancelled calls post nothing, leaving the view to the request that replaced them.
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
        // A body made only of whitespace passes this check and then fails JSON parsing.
        return str == null || str.isEmpty();
    }
}
