/*
 * Shows duo, kong and zhen data for the type chosen in a radio group, in three auto-scrolling
 * pagers, three percent labels and three progress circles. initView runs at creation and on every
 * radio change. It resets the pagers, reads the user id, hides the circles and starts two
 * AsyncTasks that fetch data for the current type. MyAsy fills the pagers and the percent labels;
 * AsyData fills the circles and their row labels and shows the circles again. Both background
 * methods read the shared type and userId fields, so these must be set before the tasks start.
 */
package com.tordevex.tordevex.view.FindView;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.PKAdapter;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.customview.CircleProgressView;
import com.tordevex.tordevex.entity.Duokong;
import com.tordevex.tordevex.entity.DuokongData;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.view.ActivityBase;
import com.tordevex.tordevex.view.customview.ViewPagerScroller;
import com.tordevex.tordevex.view.slideviewpager.CycleViewPager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * As a page listener, the activity uses only onPageSelected, which moves the red pager back inside
 * its real items.
 */
public class DuoKongPKActivity extends ActivityBase implements ViewPager.OnPageChangeListener {

    /**
     * There are three cyclic pagers: red for the duo list, green for kong and blue for zhen.
     * getLoadPic_* gives each of them a new PKAdapter on every load.
     */
    @Bind(R.id.dkpk_pager_red)
    CycleViewPager first_vpImage_red;
    @Bind(R.id.dkpk_pager_green)
    CycleViewPager first_vpImage_green;
    @Bind(R.id.dkpk_pager_blue)
    CycleViewPager first_vpImage_blue;

    @Bind(R.id.dkpk_container_red)
    LinearLayout container_red;
    /**
     * Each placeholder is shown in place of its pager when that side's list is empty.
     */
    @Bind(R.id.dkpk_null_red)
    LinearLayout dkpk_null_red;
    @Bind(R.id.dkpk_null_green)
    LinearLayout dkpk_null_green;
    @Bind(R.id.dkpk_null_blue)
    LinearLayout dkpk_null_blue;

    /**
     * AsyData sets these row labels to a rate with at most two decimals, or to "--" when the row
     * fails.
     */
    @Bind(R.id.dkpk_item_p1_duo)
    TextView dkpk_item_p1_duo;
    @Bind(R.id.dkpk_item_p1_kong)
    TextView dkpk_item_p1_kong;

    @Bind(R.id.dkpk_item_p2_duo)
    TextView dkpk_item_p2_duo;
    @Bind(R.id.dkpk_item_p2_kong)
    TextView dkpk_item_p2_kong;


    @Bind(R.id.dkpk_item_p3_duo)
    TextView dkpk_item_p3_duo;
    @Bind(R.id.dkpk_item_p3_kong)
    TextView dkpk_item_p3_kong;

    /**
     * initView hides the circles and AsyData shows them again. Each circle's progress is the
     * whole-number part of its row's buy rate.
     */
    @Bind(R.id.dkpk_progress_1)
    CircleProgressView dkpk_progress_1;
    @Bind(R.id.dkpk_progress_2)
    CircleProgressView dkpk_progress_2;
    @Bind(R.id.dkpk_progress_3)
    CircleProgressView dkpk_progress_3;

    /**
     * MyAsy sets these labels to rounded whole percentages, or to "--" when no rate is given.
     */
    @Bind(R.id.dkpk_percent_red)
    TextView dkpk_percent_red;
    @Bind(R.id.dkpk_percent_green)
    TextView dkpk_percent_green;
    @Bind(R.id.dkpk_percent_blue)
    TextView dkpk_percent_blue;

    @Bind(R.id.imgTitleBack)
    ImageView imgTitleBack;
    @Bind(R.id.lblTitleRight)
    TextView lblTitleRight;
    @Bind(R.id.lblTitleMid)
    TextView lblTitleMid;
    @Bind(R.id.dkpk_rg)
    RadioGroup dkpk_rg;

    /**
     * One enlarge animation is shared by all three circles. onCreate loads it after the first
     * initView, but onPostExecute is posted to the main thread and cannot run before onCreate
     * returns, so it is always loaded by the time the tasks use it.
     */
    Animation animation;

    /**
     * These images stand in each circle's place until AsyData first gets data. Nothing in this
     * class shows them again after that.
     */
    @Bind(R.id.dkpk_progress_1_null)
    ImageView dkpk_progress_1_null;
    @Bind(R.id.dkpk_progress_2_null)
    ImageView dkpk_progress_2_null;
    @Bind(R.id.dkpk_progress_3_null)
    ImageView dkpk_progress_3_null;


    /**
     * Each adapter is rebuilt on every load from that load's list.
     */
    private PKAdapter adapter_red;
    private PKAdapter adapter_green;
    private PKAdapter adapter_blue;
    /**
     * Every getLoadPic_* call replaces these lists. The green and blue lists then hold one
     * inflated point view per item.
     */
    private List<View> listViews_red = new ArrayList<>();
    private List<View> listViews_green = new ArrayList<>();
    private List<View> listViews_blue = new ArrayList<>();

    /**
     * The type sent to both DataManager calls. It starts as "baiyin" and changes to "oil" when
     * dkpk_rb2 is checked.
     */
    String type = "baiyin";
    /**
     * Read again from UserInfo on every initView, so each reload uses the current user id.
     */
    String userId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, because every binding is required
        // and needs its id in the current layout.
        setContentView(R.layout.activity_duo_kong_pk);
        ButterKnife.bind(this);

        lblTitleMid.setText("多空对决");
        imgTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first load runs before the listener is attached, so it uses the default type.
        initView();

        //动画
        animation = AnimationUtils.loadAnimation(this, R.anim.enlarge);
        // Keeps each circle in its final enlarged state after the animation ends, instead of
        // returning to normal size.
        animation.setFillAfter(true);

        dkpk_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Checking either button sets type and reloads everything. Any other id leaves
                // type as it is and starts no reload.
                switch (checkedId) {
                    case R.id.dkpk_rb1:
                        type = "baiyin";
                        initView();
                        break;
                    case R.id.dkpk_rb2:
                        type = "oil";
                        initView();
                        break;

                }
            }
        });

    }

    /**
     * Reloads the whole screen for the current type. It is called from onCreate and on each radio
     * change, so it must leave the views ready for both tasks to fill again.
     */
    private void initView() {
        // The pagers are cleared before the tasks start, so results from the tasks land on pagers
        // that are already reset.
        loadViewPage();

        // 获取用户ID
        userId = UserInfo.getUserId();

        //数据
        new AsyData().execute();
        // The two tasks are independent, and each touches a separate set of views, so the order in
        // which they finish does not change the result.
        new MyAsy().execute();

        //初始化圆饼
        dkpk_progress_1.setVisibility(View.INVISIBLE);
        dkpk_progress_2.setVisibility(View.INVISIBLE);
        dkpk_progress_3.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Wrap-around for a cyclic pager, active only when there is more than one blue view.
        // Reaching position 0 jumps, without animation, to the last real red item; going past it
        // jumps back to 1. Example: with 3 red views, position 0 moves to 3 and position 4 moves
        // to 1.
        if (listViews_blue.size() > 1) {
            if (position < 1) {
                int size = listViews_red.size();
                first_vpImage_red.setCurrentItem(size, false);
            } else if (position > listViews_red.size()) {
                first_vpImage_red.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Rounds to two decimals through text. The result is a double, so 50 prints as "50.0" and
     * 33.3333 as "33.33". The format always uses '.' as the separator, as parsing needs, so the
     * result does not depend on the device locale.
     */
    public double get2Double(double d) {
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        Double result = new Double(df.format(d).toString());
        return result;

    }


    /**
     * 异步
     */
    class MyAsy extends AsyncTask<Void, Void, Duokong> {
        @Override
        protected Duokong doInBackground(Void... params) {
            // A JSONException leaves PKData null, and onPostExecute then shows the timeout toast.
            Duokong PKData = null;
            try {
                PKData = DataManager.getDuoKongPK(type, userId);
            } catch (JSONException e) {
            }
            return PKData;
        }

        /**
         * onPostExecute runs on the main thread, which is why it may update the views directly.
         */
        @Override
        protected void onPostExecute(Duokong PKData) {
            super.onPostExecute(PKData);
            if (PKData != null) {
                Resources res = getResources();
                // The three guandian lists go to the red, green and blue pagers, in that order.
                getLoadPic_red(PKData.getGuandian().getDuo());
                getLoadPic_green(PKData.getGuandian().getKong());
                getLoadPic_blue(PKData.getGuandian().getZhen());

                // "--", null or empty marks a missing rate and shows "--". Any other value must be numeric,
                // or parseDouble throws here uncaught. Math.rint rounds halves to even: "49.5"
                // gives 50, "48.5" gives 48.
                if (!"--".equals(PKData.getDuo_rate()) && !TextUtils.isEmpty(PKData.getDuo_rate())) {
                    double duo_rate = Double.parseDouble(PKData.getDuo_rate());
                    duo_rate = Math.rint(duo_rate);
                    int percent = (int) duo_rate;
                    dkpk_percent_red.setText(percent + "");
                } else {
                    dkpk_percent_red.setText("--");
                }
                // The same rule as above applies here to the kong rate, which goes to the green
                // label, and below to the zhen rate, which goes to the blue label.
                if (!"--".equals(PKData.getKong_rate()) && !TextUtils.isEmpty(PKData.getKong_rate())) {
                    double duo_rate = Double.parseDouble(PKData.getKong_rate());
                    duo_rate = Math.rint(duo_rate);
                    int percent = (int) duo_rate;
                    dkpk_percent_green.setText(percent + "");
                } else {
                    dkpk_percent_green.setText("--");
                }
                if (!"--".equals(PKData.getZhen_rate()) && !TextUtils.isEmpty(PKData.getZhen_rate())) {
                    double duo_rate = Double.parseDouble(PKData.getZhen_rate());
                    duo_rate = Math.rint(duo_rate);
                    int percent = (int) duo_rate;
                    dkpk_percent_blue.setText(percent + "");
                } else {
                    dkpk_percent_blue.setText("--");
                }

            } else {
                // This toast is shown for any null result, including one caused by a JSONException
                // in doInBackground.
                showToast(DuoKongPKActivity.this, "网络请求超时请稍后再试");
            }

        }


    }


    /**
     * 异步
     */
    class AsyData extends AsyncTask<Void, Void, DuokongData> {
        @Override
        protected DuokongData doInBackground(Void... params) {
            DuokongData PKDatas = null;
            try {
                PKDatas = DataManager.getDuoKongPKData(type, userId);
            } catch (JSONException e) {
            }
            return PKDatas;
        }

        @Override
        protected void onPostExecute(DuokongData PKDatas) {

            // On a null result the circles stay hidden, as initView left them, and only the toast
            // is shown.
            if (PKDatas != null) {

                dkpk_progress_1_null.setVisibility(View.GONE);
                dkpk_progress_2_null.setVisibility(View.GONE);
                dkpk_progress_3_null.setVisibility(View.GONE);
                dkpk_progress_1.setVisibility(View.VISIBLE);
                dkpk_progress_2.setVisibility(View.VISIBLE);
                dkpk_progress_3.setVisibility(View.VISIBLE);


                //数据
                Resources res = getResources();
                //progressData

                try {
                    // Row 1 comes from the noncommercial section. Any exception in this block
                    // resets the circle to 0 and both labels to "--", even if the duo label was
                    // already set: a null section or rate, or text that is not a number. Rows 2
                    // and 3 are not affected. Example: a buy rate of "62.876 " trims to 62.876,
                    // shows "多方 62.88%", and gives progress 62, because the cast truncates.
                    String progress_duo = PKDatas.getNoncommercial().getBuyPositionRate().trim();
                    double duo = Double.parseDouble(progress_duo);
                    dkpk_item_p1_duo.setText("多方 " + get2Double(duo) + "%");
                    String progress_kong = PKDatas.getNoncommercial().getSellPositionRate().trim();
                    double kong = Double.parseDouble(progress_kong);
                    dkpk_item_p1_kong.setText("空方 " + get2Double(kong) + "%");
                    int p = (int) duo;
                    dkpk_progress_1.setProgress(p);
                } catch (Exception e) {
                    dkpk_progress_1.setProgress(0);
                    dkpk_item_p1_duo.setText("--");
                    dkpk_item_p1_kong.setText("--");
                }

                try {
                    // Row 2 comes from the commercial section and follows the same rules as row 1.
                    String progress_duo = PKDatas.getCommercial().getBuyPositionRate().trim();
                    double duo = Double.parseDouble(progress_duo);
                    dkpk_item_p2_duo.setText("多方 " + get2Double(duo) + "%");
                    String progress_kong = PKDatas.getCommercial().getSellPositionRate().trim();
                    double kong = Double.parseDouble(progress_kong);
                    dkpk_item_p2_kong.setText("空方 " + get2Double(kong) + "%");
                    int p = (int) duo;
                    dkpk_progress_2.setProgress(p);
                } catch (Exception e) {
                    dkpk_progress_2.setProgress(0);
                    dkpk_item_p2_duo.setText("--");
                    dkpk_item_p2_kong.setText("--");
                }


                try {
                    // Row 3 comes from the total section and follows the same rules as row 1.
                    String progress_duo = PKDatas.getTotal().getBuyPositionRate().trim();
                    double duo = Double.parseDouble(progress_duo);
                    dkpk_item_p3_duo.setText("多方 " + get2Double(duo) + "%");
                    String progress_kong = PKDatas.getTotal().getSellPositionRate().trim();
                    double kong = Double.parseDouble(progress_kong);
                    dkpk_item_p3_kong.setText("空方 " + get2Double(kong) + "%");
                    int p = (int) duo;
                    dkpk_progress_3.setProgress(p);
                } catch (Exception e) {
                    dkpk_progress_3.setProgress(0);
                    dkpk_item_p3_duo.setText("--");
                    dkpk_item_p3_kong.setText("--");
                }


                // The three icons are decoded again each time data arrives and are set into the
                // circles.
                Bitmap bitmap_red = BitmapFactory.decodeResource(res, R.drawable.icon_pk1);
                dkpk_progress_1.setImage(bitmap_red);

                Bitmap bitmap_green = BitmapFactory.decodeResource(res, R.drawable.icon_pk2);
                dkpk_progress_2.setImage(bitmap_green);

                Bitmap bitmap_blue = BitmapFactory.decodeResource(res, R.drawable.icon_pk3);
                dkpk_progress_3.setImage(bitmap_blue);

                // The one shared Animation object is started on all three circles. Because of
                // fill-after, they stay enlarged when it ends.
                dkpk_progress_1.startAnimation(animation);
                dkpk_progress_2.startAnimation(animation);
                dkpk_progress_3.startAnimation(animation);


            } else {
                showToast(DuoKongPKActivity.this, "暂无数据");
            }

        }


    }


    /**
     * Each pager gets a ViewPagerScroller, has its child views removed and starts auto-scrolling.
     * getLoadPic_* later stops the scrolling again for any list with one item or none.
     */
    private void loadViewPage() {
        //red
        //设置切换时的等待时间
        ViewPagerScroller scroller_red = new ViewPagerScroller(this);
        scroller_red.initViewPagerScroll(first_vpImage_red);
        first_vpImage_red.startAutoScroll();//轮播开始
        first_vpImage_red.removeAllViews();

        //green
        //设置切换时的等待时间
        ViewPagerScroller scroller_green = new ViewPagerScroller(this);
        scroller_green.initViewPagerScroll(first_vpImage_green);
        first_vpImage_green.removeAllViews();
        first_vpImage_green.startAutoScroll();//轮播开始

        //blue
        //设置切换时的等待时间
        ViewPagerScroller scroller_blue = new ViewPagerScroller(this);
        scroller_blue.initViewPagerScroll(first_vpImage_blue);
        first_vpImage_blue.removeAllViews();
        first_vpImage_blue.startAutoScroll();//轮播开始
    }


    /**
     * 多方
     */
    private void getLoadPic_red(List<Duokong.Duo> videolist) {
        try {
            // The list is replaced on every load, so views from the previous type are dropped.
            listViews_red = new ArrayList<View>();

            // An empty list swaps the pager for its placeholder. A null list throws at size(), and
            // the catch then leaves all red views as they were.
            if (videolist.size() == 0) {
                dkpk_null_red.setVisibility(View.VISIBLE);
                first_vpImage_red.setVisibility(View.GONE);
            } else {
                dkpk_null_red.setVisibility(View.GONE);
                first_vpImage_red.setVisibility(View.VISIBLE);
            }

            // The third argument selects the side: 0 for red, 1 for green in getLoadPic_green and
            // 2 for blue in getLoadPic_blue.
            adapter_red = new PKAdapter(videolist, DuoKongPKActivity.this, 0);
            // With one item or none, auto-scroll is stopped, so a single page is not cycled.
            if (videolist.size() <= 1) {
                //关闭轮播
                first_vpImage_red.stopAutoScroll();
            } else {
                //开启
                first_vpImage_red.startAutoScroll();
            }
            first_vpImage_red.setAdapter(adapter_red);
        } catch (Exception e) {

        }
    }


    /**
     * 空方
     */
    private void getLoadPic_green(List<Duokong.Duo> videolist) {
        try {
            listViews_green = new ArrayList<View>();

            if (videolist.size() == 0) {
                dkpk_null_green.setVisibility(View.VISIBLE);
                first_vpImage_green.setVisibility(View.GONE);
            } else {
                dkpk_null_green.setVisibility(View.GONE);
                first_vpImage_green.setVisibility(View.VISIBLE);
            }

            // Inflates one item_pk_point view per item, with no parent, and adds it to
            // listViews_green.
            for (int i = 0; i < videolist.size(); i++) {
                View point = getLayoutInflater().inflate(
                        R.layout.item_pk_point, null);
                listViews_green.add(point);
            }

            adapter_green = new PKAdapter(videolist, DuoKongPKActivity.this, 1);

            if (videolist.size() <= 1) {
                //关闭轮播
                first_vpImage_green.stopAutoScroll();
            } else {
                //开启
                first_vpImage_green.startAutoScroll();
            }
            first_vpImage_green.setAdapter(adapter_green);
        } catch (Exception e) {
        }
    }


    /**
     * 震荡
     */
    private void getLoadPic_blue(List<Duokong.Duo> videolist) {
        try {
            listViews_blue = new ArrayList<View>();

            if (videolist.size() == 0) {
                dkpk_null_blue.setVisibility(View.VISIBLE);
                first_vpImage_blue.setVisibility(View.GONE);
            } else {
                dkpk_null_blue.setVisibility(View.GONE);
                first_vpImage_blue.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < videolist.size(); i++) {
                View point = getLayoutInflater().inflate(
                        R.layout.item_pk_point, null);
                listViews_blue.add(point);
            }

            adapter_blue = new PKAdapter(videolist, DuoKongPKActivity.this, 2);

            if (videolist.size() <= 1) {
                //关闭轮播
                first_vpImage_blue.stopAutoScroll();
            } else {
                //开启
                first_vpImage_blue.startAutoScroll();
            }
            first_vpImage_blue.setAdapter(adapter_blue);
        } catch (Exception e) {

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops auto-scroll on all three pagers, so they do not go on scrolling after the activity
        // is destroyed.
        first_vpImage_red.stopAutoScroll();
        first_vpImage_green.stopAutoScroll();
        first_vpImage_blue.stopAutoScroll();
    }
}
