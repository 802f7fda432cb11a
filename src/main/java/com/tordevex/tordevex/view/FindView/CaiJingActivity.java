/*
 * Runs a financial calendar screen with a horizontal date strip, a month label, three tabbed
 * fragments, and filter and calendar pop-ups. The chosen date lives in the CalendarAdapter, while
 * area and select come from the filter pop-up. A date or filter change can arrive through
 * onDateSelect, through onShown, or as a MyEvent with flag 1001 over EventBus. Each time, refresh
 * hands date, area and select to the fragment of the checked tab, and the month label is redrawn.
 * Switching tabs goes through showFragment, which passes the same values as arguments, and the
 * activity stays registered with EventBus from onCreate until onDestroy.
 */
package com.tordevex.tordevex.view.FindView;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.CalendarAdapter;
import com.tordevex.tordevex.common.MyEvent;
import com.tordevex.tordevex.dialog.CalenderSelectListener;
import com.tordevex.tordevex.utility.DateTools;
import com.tordevex.tordevex.view.CalendarViewPop;
import com.tordevex.tordevex.view.FilterPop;
import com.tordevex.tordevex.view.FragmentActivityBase;
import com.tordevex.tordevex.view.Fragment_caijing.OneFragment;
import com.tordevex.tordevex.view.Fragment_caijing.ThreeFragment;
import com.tordevex.tordevex.view.Fragment_caijing.TwoFragment;
import com.tordevex.tordevex.view.customview.CommonTitle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CaiJingActivity extends FragmentActivityBase implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener,CalenderSelectListener,FilterPop.OnCommitListener {

    @Bind(R.id.id_recyclerview_horizontal) RecyclerView recyclerview_horizontal;
    @Bind(R.id.btn_filter) Button filterBtn;
    @Bind(R.id.mainRadioGroup) RadioGroup mainRadioGroup;
    @Bind(R.id.title) CommonTitle title;
    @Bind(R.id.tv_month) TextView tv_month;
    @Bind(R.id.cal_time) FrameLayout cal_time;

    @Bind(R.id.imgTitleBack) ImageView imgTitleBack;

    private LinearLayout ll_filter_title;//筛选的控件位置
    private FilterPop nearByPop;
    private CalendarViewPop calendarViewPop;
    private OneFragment oneFragment;
    private TwoFragment twoFragment;
    private ThreeFragment threeFragment;

    /**
     * Filter currencies with the trailing character removed by onShown. The field is null until
     * the filter is first committed.
     */
    private String area;
    private String select;//选中的哪种数据类型

    private CalendarAdapter adapter;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. Without that unregister, the activity would
        // stay subscribed after it is gone.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_cai_jing);

        ButterKnife.bind(this);
        initView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void initView() {

        cal_time.setOnClickListener(this);
        filterBtn.setOnClickListener(this);
        imgTitleBack.setOnClickListener(this);
        LinearLayoutManager linM = new LinearLayoutManager(this);
        linM.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_horizontal.setLayoutManager(linM);
        adapter = new CalendarAdapter(this);
        recyclerview_horizontal.setAdapter(adapter);
        ll_filter_title=(LinearLayout)findViewById(R.id.ll_filter_title);
        title.setTitle("财经日历");
        // Called after the adapter is set, because showFragment reads adapter.getDate for the
        // first fragment's arguments.
        initData();
        tv_month.setText(DateTools.getMonthFormat(adapter.getDate()));
        mainRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {

        switch (id) {
            case R.id.rbone:
                showFragment(R.id.frame_content, oneFragment);
                break;
            case R.id.rbtwo:
                showFragment(R.id.frame_content, twoFragment);
                break;
            case R.id.rbthree:
                showFragment(R.id.frame_content, threeFragment);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_filter:
                // 筛选

                initFilterPopUpWindow();

                break;
            case R.id.cal_time:

                // The date is used only when the pop-up is first built. Later taps reopen the same
                // instance.
                initCalendarViewPopUpWindow(adapter.getDate());

                break;
            case R.id.imgTitleBack:

                finish();

                break;
        }

    }
    /**
     * Moves the adapter to the picked date, closes the pop-up, reloads the visible tab and updates
     * the month label from the new date.
     */
    @Override
    public void onDateSelect(String date) {
        adapter.refreshData(date);
        calendarViewPop.dismiss();
        refresh();
        tv_month.setText(DateTools.getMonthFormat(adapter.getDate()));

    }

    /**
     * 弹出筛选的窗口
     */
    public void initFilterPopUpWindow() {
        // Built once and reused, so later openings show the same pop-up instance.
        if(nearByPop==null){
            nearByPop = new FilterPop(this);
            nearByPop.setOnCommitListener(this);
        }
        nearByPop.showPopupWindow(ll_filter_title, true);

    }

    public void initCalendarViewPopUpWindow(String date) {
        if(calendarViewPop==null){
            calendarViewPop = new CalendarViewPop(this,date);
        }
        calendarViewPop.showPopupWindow(ll_filter_title, true);
    }
    public void initData() {
        oneFragment = new OneFragment();
        twoFragment = new TwoFragment();
        threeFragment = new ThreeFragment();
        showFragment(R.id.frame_content, oneFragment);
    }

    private void showFragment(int containerViewId, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // A fragment that is already on screen is hidden instead of being reloaded.
        if (fragment.isVisible()) {
            transaction.hide(fragment);
        } else {
            Bundle bundle=new Bundle();
            bundle.putString("date", adapter.getDate());
            // Currency is left out when area is null, empty or a lone comma. The date is always
            // passed, and select is passed only when it is non-empty.
            if(area != null && !"".equals(area) && !",".equals(area)){
                bundle.putString("currency", area);
            }

            if(select!= null && !"".equals(select)){
                bundle.putString("select", select);
            }


            fragment.setArguments(bundle);
            transaction.replace(containerViewId, fragment);
        }
        transaction.commit();
    }

    @Override
    public void onShown() {
        // The last character of the pop-up's area is dropped, so "USD,EUR," becomes "USD,EUR". An
        // empty value or a lone comma is kept as it is.
        area=nearByPop.getArea();
        if(area != null && !"".equals(area) && !",".equals(area)){
            area=area.substring(0, area.length()-1);
        }
        select=nearByPop.getSelect();
        // Filters apply to the current tab right away. Other tabs receive them as arguments when
        // they are next shown.
        refresh();

    }

    private void refresh(){
        // Only the fragment of the checked tab is refreshed. With no tab checked, the id is -1 and
        // nothing happens.
        switch (mainRadioGroup.getCheckedRadioButtonId()) {
            case R.id.rbone:
                oneFragment.refreshOne(adapter.getDate(), area,select);
                break;
            case R.id.rbtwo:
                twoFragment.refreshTwo(adapter.getDate(), area,select);
                break;
            case R.id.rbthree:
                threeFragment.refreshThree(adapter.getDate(), area,select);
                break;
        }

    }

    /**
     * Created on the main thread, so handleMessage updates views there even when the event was
     * posted from another thread.
     */
    private Handler dataHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try {
                MyEvent event=(MyEvent)msg.obj;
                switch (event.getFlag()) {
                    // Flag 1001 reloads the current tab and the month label, and other flags are
                    // ignored. Any exception, such as an obj that is not a MyEvent, is swallowed.
                    case 1001:
                        refresh();
                        tv_month.setText(DateTools.getMonthFormat(adapter.getDate()));

                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }

        };
    };

    @Subscribe
    public void onEvent(MyEvent event){
        // Null events are dropped. The flag becomes the message's what and the event becomes its
        // obj, for dataHandler to read.
        if(event!=null){
            Message.obtain(dataHandler, event.getFlag(),event).sendToTarget();
        }
    }
}
