/*
 * Builds the main news screen. It fetches the list of main columns over HTTP with xUtils, turns
 * each JSON element into a LanmuBean, and then fills a ViewPager with one NewsItemFragment per
 * column, with tabs from the indicator. onCreateView starts the fetch only when
 * CheckNetWorkflag.checkNetwork() passes. The HTTP callback never touches views; it sends message
 * code 1 (columns parsed) or 2 (failure) to myHandler. Code 1 runs initFragment, which needs
 * lanmuBeans filled and pager and indicator bound, while code 2 only shows a failure toast.
 */
package com.tordevex.tordevex.view.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.beans.LanmuBean;
import com.tordevex.tordevex.pageindicator.TabPageIndicator;
import com.tordevex.tordevex.utility.CheckNetWorkflag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 资讯tab（包括所有主栏目）
 */
public class NewsFragment_ extends Fragment {



    private ViewPager pager;
    private TabPageIndicator indicator;
    /**
     * Column list shared by the HTTP callback, which clears and refills it, and the pager adapter,
     * which reads titles, IDs and page count from it; it stays empty until a response parses.
     */
    private ArrayList<LanmuBean> lanmuBeans = new ArrayList<>();


    /**
     * maneger myhandler handle messages
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Code 1 means lanmuBeans was filled, and the tabs are built only if a second network
            // check also passes. Code 2 means the request failed, was cancelled, returned an empty
            // body or did not parse.
            switch (msg.what) {
                case 1:
                    if (CheckNetWorkflag.checkNetwork()) {
                        initFragment();
                    }
                    break;
                case 2:
                    // getActivity() is null once the fragment is detached, so the toast is skipped
                    // instead of being given a null context.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "获取栏目失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public NewsFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_, null, false);

        try {
            pager = (ViewPager) view.findViewById(R.id.pager);
            indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        } catch (Exception e) {

        }
        // Without a network no request is made and no message is sent, so the view stays empty and
        // no toast appears.
        if (CheckNetWorkflag.checkNetwork()) {
            onInitLanmu();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * TabPageIndicator
     */
    private void initFragment() {
        // Each page is a new NewsItemFragment whose only argument is the column ID under key "ID",
        // read back in NewsItemFragment.onCreateView. Page count and titles come straight from
        // lanmuBeans, so page positions match list indices one-to-one.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(this.getChildFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return lanmuBeans.get(position).getColName();
            }

            @Override
            public int getCount() {
                return lanmuBeans.size();
            }

            @Override
            public Fragment getItem(int position) {
                NewsItemFragment fragment = new NewsItemFragment();
                Bundle bundle = new Bundle();
                bundle.putString("ID", lanmuBeans.get(position).getID());
                fragment.setArguments(bundle);
                return fragment;
            }
        };
        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(1);
        // Tabs are bound to the pager once its adapter is in place, so they take their titles and
        // count from it.
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int posi) {
            }
        });
    }


    /**
     * 获取主栏目集合
     */
    private void onInitLanmu() {

        // Plain GET with no parameters; the body is expected to be a JSON array of objects
        // carrying "ID" and "colName".
        RequestParams params = new RequestParams("http://www.finance-app.example/index.php?m=api&c=zixun&a=do_lanmu");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String receive) {
                String url = "";
                try {
                    // The list is emptied before parsing, so a reply that fails partway leaves
                    // only the columns parsed before the error, and code 2 is sent instead of 1.
                    lanmuBeans.clear();
                    if ("".equals(receive)) {
                        Message message = new Message();
                        message.what = 2;
                        myHandler.sendMessage(message);

                    } else {
                        JSONArray arr = new JSONArray(receive);
                        if (arr != null) {

                            for (int i = 0; i < arr.length(); i++) {
                                LanmuBean lanmuBean = new LanmuBean();
                                // Each element is parsed again from its string form; an element
                                // that is not a JSON object throws, and the whole reply ends in
                                // the catch block.
                                JSONObject objJson = new JSONObject(arr.get(i).toString());


                                // A missing key leaves that field of the bean unset instead of
                                // failing the parse.
                                if (objJson.has("ID")) {
                                    url = objJson.getString("ID");
                                    lanmuBean.setID(url);
                                }
                                if (objJson.has("colName")) {
                                    url = objJson.getString("colName");
                                    lanmuBean.setColName(url);
                                }

                                lanmuBeans.add(lanmuBean);
                            }

                        }

                        // Also sent for an empty array, in which case the pager gets an adapter
                        // with zero pages.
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
                // Network errors and cancellation report code 2, the same as an unusable body.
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

            }
        });
    }
}
