/*
 * Shows price charts for one product chosen by the "PRODUCTCODE" extra: a time-sharing chart when
 * the selected period tag is "min1", otherwise a K-line chart with a main indicator group and a
 * sub indicator group. onCreate loads the product row from ProductDB, builds the
 * orientation-specific layout in findView, then starts two background tasks and a timer.
 * AsyLastData refreshes the quote labels through updateView, and MyAsy loads chart data for the
 * selected period. The timer posts to the handler, which re-runs those tasks and re-arms itself.
 * The value from UserInfo.getPhp_cms() decides which indicators can be selected.
 */
package com.tordevex.tordevex.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.entity.SingleEntity;
import com.tordevex.tordevex.helper.ProductDB;
import com.tordevex.tordevex.utility.CacheUtility;
import com.tordevex.tordevex.utility.ConversionTools;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.view.customview.KLineChart;
import com.tordevex.tordevex.view.customview.TimeSharingChart;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DrawKLineActivity extends ActivityBase implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    /* 控件属性 */
    private ImageView imgScreenHv;
    /**
     * imgKlineDraw shows an up or down arrow, chosen in updateView by comparing the latest close
     * with yClose.
     */
    private ImageView imgKlineDraw, imgSetUpViceMap, imgSetUpMainMap;
    // 分时图与K线图布局
    private LinearLayout llRadioMainMap, llRadioViceMap;
    /**
     * btnMapCHHJ, rbDKYJ and rbZLZZ are the restricted indicators, selectable only when php_cms is
     * "5" or "24". btnMapMA, btnMapBOLL and rbMACD are always selectable.
     */
    private RadioButton btnMapCHHJ, rbDKYJ, rbZLZZ, rbMACD, btnMapMA,
            btnMapBOLL;
    /**
     * Read once in onCreate from the current configuration. It picks the layout, the scroll view
     * used for the period buttons, and the target orientation of the rotate button.
     */
    private boolean isLandScape;
    // 时间选择
    private RadioGroup radioGroupTime, radioGroupMainMap, radioGroupViceMap;
    // 当前界面状态，夜间模式
    private boolean isNightTheme = false;
    /**
     * hScrollViewType exists only in portrait and scrollViewType only in landscape, so each use is
     * guarded by isLandScape.
     */
    private HorizontalScrollView hScrollViewType, hScrollViewIndex;
    private ScrollView scrollViewType;
    // 分时图
    private TimeSharingChart timeSharingChart;
    // K线图
    private KLineChart kLineChart;
    private TextView lblKlinPrice, lblKlinChang, lblKlinChangRatio, lblKlineHigh, lblKlineYclose, lblKlineLow, lblKlineOpen,
            lblKlinePriceBuy, lblKlinePriceSell;
    private TextView lblKlineAmplitude;
    private TimerTask task;
    private Timer timer;
    /**
     * Previous close read from ProductDB when the activity is created. It is the baseline for
     * label colours, for the arrow in updateView and for the time-sharing chart.
     */
    private double yClose = 0;
    /* 参数 */
    // 产品代码
    private String productCode;
    // 市场代码
    private String marketCode;
    // 精度
    private static final DecimalFormat format = new DecimalFormat("#0.####");
    // 数据刷新时间
    private int timeRefresh = 60 * 1000;
    //--------权限
    private int topid = R.id.btnMapMA;
    private int bottomid = R.id.rbMACD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: findView must run before the charts, radio groups and labels are used
        // below. setViewVisibility and the tasks read the checked period button that findView's
        // layout provides.
        super.onCreate(savedInstanceState);

        // The refresh interval is stored in seconds (the settings screen), defaulting to 60.
        timeRefresh = CacheUtility.spGetOut(this, "refreshTime", 60) * 1000;
        isLandScape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        productCode = getIntent().getStringExtra("PRODUCTCODE");
        ProductDB pDB = new ProductDB(this);
        // The product row supplies yClose, marketCode and the product name for the title. Both
        // data requests need marketCode.
        SingleEntity entity = pDB.selectEntity4ProductCode(productCode);
        yClose = entity.getYclose();
        marketCode = entity.getMarketCode();
        findView(entity);
        // Both charts are switched to software layers before they draw.
        kLineChart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        timeSharingChart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        setViewVisibility();// 设置界面显示逻辑
        // These are the first fills: AsyLastData fills the quote labels and MyAsy loads the chart.
        // startTime then arms the periodic refresh.
        new AsyLastData().execute();
        new MyAsy().execute();
        startTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 延迟滑动
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                View view = findViewById(radioGroupTime.getCheckedRadioButtonId());
                if (!isLandScape) {
                    // This places the checked period button about two button sizes in from the
                    // start edge. For example, left 500 and width 100 scroll to 300.
                    hScrollViewType.scrollTo(view.getLeft() - view.getWidth() * 2, 0);
                } else {
                    scrollViewType.scrollTo(0, view.getTop() - view.getHeight() * 2);
                }
            }
        }, 1);
    }


    /**
     * Inflates the portrait or landscape layout, then binds the shared widgets. It sets the
     * initial indicator selection from php_cms and registers the listeners. Only the portrait
     * title bar gets the back button and the "预警" alert link.
     */
    private void findView(SingleEntity entity) {
        if (isLandScape) {// 横屏
            setContentView(R.layout.activity_kline_h_ni);
            scrollViewType = (ScrollView) findViewById(R.id.scrollViewType);
            TextView txtTitle = (TextView) findViewById(R.id.lblProuctName);
            txtTitle.setText(entity.getProductName());
        } else {// 竖屏
            setContentView(R.layout.activity_kline_v_ni);
            hScrollViewType = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
            View v = findViewById(R.id.includeTitle); // 标题
            TextView lblWare = (TextView) v.findViewById(R.id.lblTitleRight);
            lblWare.setOnClickListener(this);
            lblWare.setVisibility(View.VISIBLE);
            lblWare.setText("预警");
            v.findViewById(R.id.imgTitleBack).setOnClickListener(this);
            ((TextView) v.findViewById(R.id.lblTitleMid)).setText(entity.getProductName());
        }

        //  找到控件
        imgKlineDraw = (ImageView) findViewById(R.id.imgKlineDraw);
        hScrollViewIndex = (HorizontalScrollView) findViewById(R.id.hScrollViewIndex);
        timeSharingChart = (TimeSharingChart) findViewById(R.id.timeSharingChart);
        radioGroupTime = (RadioGroup) findViewById(R.id.radioGroupTime);
        kLineChart = (KLineChart) findViewById(R.id.kLineChart);
        llRadioMainMap = (LinearLayout) findViewById(R.id.llRadioMainMap);
        llRadioViceMap = (LinearLayout) findViewById(R.id.llRadioViceMap);
        radioGroupMainMap = (RadioGroup) findViewById(R.id.radioGroupMainMap);
        radioGroupViceMap = (RadioGroup) findViewById(R.id.radioGroupViceMap);

        imgScreenHv = (ImageView) findViewById(R.id.imgScreenHv);
        imgSetUpMainMap = (ImageView) findViewById(R.id.imgSetUpMainMap);
        imgSetUpViceMap = (ImageView) findViewById(R.id.imgSetUpViceMap);

        lblKlinPrice = (TextView) findViewById(R.id.lblKlinPrice);
        lblKlinChang = (TextView) findViewById(R.id.lblKlinChang);
        lblKlinChangRatio = (TextView) findViewById(R.id.lblKlinChangRatio);
        lblKlineHigh = (TextView) findViewById(R.id.lblKlineHigh);
        lblKlineYclose = (TextView) findViewById(R.id.lblKlineYclose);
        lblKlineLow = (TextView) findViewById(R.id.lblKlineLow);
        lblKlineOpen = (TextView) findViewById(R.id.lblKlineOpen);
        lblKlinePriceBuy = (TextView) findViewById(R.id.lblKlinePriceBuy);
        lblKlinePriceSell = (TextView) findViewById(R.id.lblKlinePriceSell);
        lblKlineAmplitude = (TextView) findViewById(R.id.lblKlineAmplitude);
        btnMapCHHJ = (RadioButton) findViewById(R.id.btnMapCHHJ);
        rbDKYJ = (RadioButton) findViewById(R.id.rbDKYJ);
        rbZLZZ = (RadioButton) findViewById(R.id.rbZLZZ);
        rbMACD = (RadioButton) findViewById(R.id.rbMACD);
        btnMapMA = (RadioButton) findViewById(R.id.btnMapMA);
        btnMapBOLL = (RadioButton) findViewById(R.id.btnMapBOLL);
        // Captured once as final, so the click listeners below keep using the value read here.
        // onCheckedChanged instead reads UserInfo again on each change.
        final String php_cms = UserInfo.getPhp_cms();
        // An empty value, "2" or "18" starts on MA and MACD; "5" or "24" starts on CHHJ and ZLZZ.
        // Any other value leaves the layout's checked states and the chart's selections untouched.
        if (strIsNullOrEmpty(php_cms)) {
            btnMapCHHJ.setChecked(false);
            rbDKYJ.setChecked(false);
            rbZLZZ.setChecked(false);
            btnMapMA.setChecked(true);
            kLineChart.setTopSelectMA("MA");
            kLineChart.setBottomSelect("MACD");
        } else
            switch (php_cms) {
                case "2":
                    btnMapCHHJ.setChecked(false);
                    rbDKYJ.setChecked(false);
                    rbZLZZ.setChecked(false);
                    btnMapMA.setChecked(true);
                    kLineChart.setTopSelectMA("MA");
                    kLineChart.setBottomSelect("MACD");
                    break;
                case "18":
                    btnMapCHHJ.setChecked(false);
                    rbDKYJ.setChecked(false);
                    rbZLZZ.setChecked(false);
                    btnMapMA.setChecked(true);
                    kLineChart.setTopSelectMA("MA");
                    kLineChart.setBottomSelect("MACD");
                    break;
                case "5":
                    btnMapCHHJ.setChecked(true);
                    rbDKYJ.setChecked(true);
                    rbZLZZ.setChecked(true);
                    btnMapMA.setChecked(false);
                    kLineChart.setTopSelectMA("CHHJ");
                    kLineChart.setBottomSelect("ZLZZ");
                    break;
                case "24":
                    btnMapCHHJ.setChecked(true);
                    rbDKYJ.setChecked(true);
                    rbZLZZ.setChecked(true);
                    btnMapMA.setChecked(false);
                    kLineChart.setTopSelectMA("CHHJ");
                    kLineChart.setBottomSelect("ZLZZ");
                    break;
            }

        // Without "5" or "24", clicking CHHJ unchecks it, shows "权限不足" and re-checks the main
        // button saved in topid. That restores the previous main indicator.
        btnMapCHHJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("5".equals(php_cms)) {
                    btnMapCHHJ.setChecked(true);
                } else if ("24".equals(php_cms)) {
                    btnMapCHHJ.setChecked(true);
                } else {
                    btnMapCHHJ.setChecked(false);
                    showToast(DrawKLineActivity.this, "权限不足");
                    RadioButton rb = (RadioButton) findViewById(topid);
                    rb.setChecked(true);
                }
            }
        });

        // Same permission rule as CHHJ. For an unprivileged value, the fallback is the sub button
        // saved in bottomid.
        rbDKYJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("5".equals(php_cms)) {
                    rbDKYJ.setChecked(true);
                } else if ("24".equals(php_cms)) {
                    rbDKYJ.setChecked(true);
                } else {
                    rbDKYJ.setChecked(false);
                    showToast(DrawKLineActivity.this, "权限不足");
                    RadioButton rb = (RadioButton) findViewById(bottomid);
                    rb.setChecked(true);
                }
            }
        });
        // ZLZZ uses the same check as DKYJ and falls back to bottomid.
        rbZLZZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("5".equals(php_cms)) {
                    rbZLZZ.setChecked(true);
                } else if ("24".equals(php_cms)) {
                    rbZLZZ.setChecked(true);
                } else {
                    rbZLZZ.setChecked(false);
                    showToast(DrawKLineActivity.this, "权限不足");
                    RadioButton rb = (RadioButton) findViewById(bottomid);
                    rb.setChecked(true);
                }
            }
        });

        // 设置监听
        radioGroupTime.setOnCheckedChangeListener(this);
        // One handler, onCheckedChanged, serves all three radio groups and tells them apart by
        // identity.
        radioGroupViceMap.setOnCheckedChangeListener(this);
        radioGroupMainMap.setOnCheckedChangeListener(this);
        imgScreenHv.setOnClickListener(this);
        imgSetUpMainMap.setOnClickListener(this);
        imgSetUpViceMap.setOnClickListener(this);

        // 参数设置
        timeSharingChart.setSizeDp2px(this);
        // isNightTheme is never changed in this class, so both charts always get its initial
        // false.
        kLineChart.setTheme(isNightTheme);
        timeSharingChart.setTheme(isNightTheme);
    }

    /**
     * Dispatches by radio group. A period change scrolls to the new button, clears the K-line
     * data, starts a new MyAsy and swaps the chart. A sub or main indicator change applies the
     * button's tag to kLineChart and skips restricted tags for unprivileged users. Only
     * unrestricted choices update bottomid and topid.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //时间线监听
        if (group == radioGroupTime) {
            //获得选择的View
            RadioButton rb = (RadioButton) findViewById(checkedId);
            // HorizontalScrollView 滑动到当前选风格
            if (!isLandScape) {
                int locationX = rb.getLeft() - rb.getWidth() * 2;
                hScrollViewType.smoothScrollTo(locationX, 0);
            } else {
                int locationY = rb.getTop() - rb.getHeight() * 2;
                scrollViewType.smoothScrollTo(0, locationY);
            }
            // Clearing the old list means the previous period's candles are not shown while MyAsy
            // loads the new period.
            kLineChart.setSingleList(null);
            // 改变数据显示
            new MyAsy().execute();
            setViewVisibility();
        } else if (group == radioGroupViceMap) {//副图
            RadioButton rb = (RadioButton) findViewById(checkedId);
            int locationX = rb.getLeft() - rb.getWidth() * 2;
            hScrollViewIndex.smoothScrollTo(locationX, 0);
            // Each indicator button's tag holds the name passed to kLineChart, such as "MACD" or
            // "ZLZZ".
            String value = (String) findViewById(checkedId).getTag();
            String php_cms = UserInfo.getPhp_cms();
            // With "5" or "24", the choice is applied but bottomid is not updated. The fallback id
            // only matters for the unprivileged branch.
            if ("5".equals(php_cms)) {
                kLineChart.setBottomSelect(value);
            } else if ("24".equals(php_cms)) {
                kLineChart.setBottomSelect(value);
            } else if ("ZLZZ".equals(value) || "DKYJ".equals(value)) {
                // 无权限，不切换副图
            } else {//普通设置
                kLineChart.setBottomSelect(value);
                bottomid = checkedId;
            }
        } else if (group == radioGroupMainMap) {// 主图
            // The main group works like the sub group: only the "CHHJ" tag is restricted, and
            // unrestricted picks are saved in topid.
            String value = (String) findViewById(checkedId).getTag();
            String php_cms = UserInfo.getPhp_cms();
            if ("5".equals(php_cms)) {
                kLineChart.setTopSelectMA(value);
            } else if ("24".equals(php_cms)) {
                kLineChart.setTopSelectMA(value);
            } else if ("CHHJ".equals(value)) {
                // 无权限，不切换主图
            } else {
                kLineChart.setTopSelectMA(value);
                topid = checkedId;
            }
        }
    }

    /**
     * 当view被回收时候把view的值持久化
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The saved list comes from whichever chart the current period shows. It is stored as JSON
        // so it fits in the Bundle as one string under "SINGLELIST".
        String strListEntity = null;
        if (getDataType().equals("min1")) {
            strListEntity = new Gson().toJson(timeSharingChart.getSingleList());
        } else {
            strListEntity = new Gson().toJson(kLineChart.getListEntity());
        }
        outState.putString("SINGLELIST", strListEntity);
        super.onSaveInstanceState(outState);
    }

    /**
     * 当view被回收时候把view的值持久化（还原）
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The JSON is parsed back and sent to the chart that matches the restored period
        // selection. Any parse or data error is swallowed, and the charts then keep what the fetch
        // tasks give them.
        super.onRestoreInstanceState(savedInstanceState);
        try {
            if (savedInstanceState != null) {
                String strListEntity = savedInstanceState.getString("SINGLELIST");
                List<SingleEntity> list = new Gson().fromJson(strListEntity, new TypeToken<List<SingleEntity>>() {
                }.getType());
                if (getDataType().equals("min1")) {
                    timeSharingChart.setSingleList(list);
                    // The time-sharing chart also needs the start hour derived from the list and
                    // the previous close, just as in MyAsy.onPostExecute.
                    int startHours = conversionTools.getStartTime(list);
                    timeSharingChart.setStartHours(startHours);
                    timeSharingChart.setYClosePrice(yClose);
                } else {
                    kLineChart.setSingleList(list);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * "min1" shows only the time-sharing chart and hides both indicator rows. Every other period
     * shows the K-line chart with its indicator rows.
     */
    private void setViewVisibility() {
        if (getDataType().equals("min1")) {
            timeSharingChart.setVisibility(View.VISIBLE);
            kLineChart.setVisibility(View.GONE);
            llRadioMainMap.setVisibility(View.GONE);
            llRadioViceMap.setVisibility(View.GONE);
        } else {
            llRadioMainMap.setVisibility(View.VISIBLE);
            llRadioViceMap.setVisibility(View.VISIBLE);
            timeSharingChart.setVisibility(View.GONE);
            kLineChart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intentPush;
        // The back button and the alert link exist only in the portrait title bar, so those cases
        // are reached only in portrait.
        switch (v.getId()) {
            case R.id.imgTitleBack:
                finish();
                break;
            case R.id.imgScreenHv:// 横竖屏
                // Requests the opposite orientation. The activity is then usually recreated, and
                // onCreate reads the new orientation into isLandScape.
                setRequestedOrientation(isLandScape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.imgSetUpMainMap:
                // The settings screen is opened only for unrestricted main indicators, so CHHJ has
                // no settings entry.
                if (!"CHHJ".equals((String) findViewById(radioGroupMainMap.getCheckedRadioButtonId()).getTag())) {
                    setSetUp((String) findViewById(radioGroupMainMap.getCheckedRadioButtonId()).getTag());
                }
                break;
            case R.id.imgSetUpViceMap:
                // ZLZZ and DKYJ likewise have no settings entry. Any other checked sub indicator
                // opens KLineSettingActivity with its tag.
                if (!"ZLZZ".equals((String) findViewById(radioGroupViceMap.getCheckedRadioButtonId()).getTag()) &&
                        !"DKYJ".equals((String) findViewById(radioGroupViceMap.getCheckedRadioButtonId()).getTag())) {
                    setSetUp((String) findViewById(radioGroupViceMap.getCheckedRadioButtonId()).getTag());
                }
                break;
            //预警
            case R.id.lblTitleRight:
                // Opens the alert screen for this product, passing the same "PRODUCTCODE" key this
                // activity received.
                intentPush = new Intent(this, WareLineActivity.class);
                intentPush.putExtra("PRODUCTCODE", productCode);
                startActivity(intentPush);
                break;

        }


    }

    /**
     * @param line 设置mapType
     */
    private void setSetUp(String line) {
        // Request code 1 is the only one that onActivityResult handles.
        Intent intent = new Intent(this, KLineSettingActivity.class);
        intent.putExtra("Line", line);
        startActivityForResult(intent, 1);
    }

    /*
     * 获取从设置中返回来的新的K线图的值，并赋值给K线
     *
     * requestCode就是startActivityForResult的时候传递的请求码
     * resultCode就是对方activity返回的时候带过来的结果码
     * data就是对方返回的数据。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result of 2 from the settings screen carries the edited indicator name in "Line". The
        // chart then re-reads its settings through setDayChanged.
        if (requestCode == 1) {
            // 因为返回2是从设置中的返回
            if (resultCode == 2) {
                String line = data.getStringExtra("Line");
                kLineChart.setDayChanged(line);
            }
        }
    }


    /**
     * Runs the latest-quote request off the main thread and ignores any failure. The result is
     * always null. onPostExecute then re-reads the stored row in updateView, so labels fall back
     * to the stored values if the request failed.
     */
    class AsyLastData extends AsyncTask<Void, Void, SingleEntity> {

        @Override
        protected SingleEntity doInBackground(Void... params) {

            try {
                DataManager.requestLastData(DrawKLineActivity.this, marketCode, productCode);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(SingleEntity result) {
            super.onPostExecute(result);
            updateView();
        }

    }

    /**
     * 更新View
     */
    private void updateView() {
        // Reads the product row again on the main thread so the labels reflect whatever the quote
        // request stored.
        ProductDB pDB = new ProductDB(this);
        SingleEntity entity = pDB.selectEntity4ProductCode(productCode);
        // Ratios are stored as fractions. For example, 0.0123 * 100 shows "1.23%" with up to four
        // decimals.
        lblKlinChangRatio.setText(format.format(entity.getPriceChangedRadio() * 100d) + "%");
        lblKlineAmplitude.setText(format.format(entity.getStockAmplitude() * 100d) + "%");
        lblKlinChang.setText(format.format(entity.getPriceChanged()));
        textSetColor(lblKlinChangRatio, entity.getPriceChangedRadio());
        // Passing 0 makes the amplitude always take the neutral white colour.
        textSetColor(lblKlineAmplitude, 0);
        textSetColor(lblKlinChang, entity.getPriceChanged());
        entity.getClosePrice();
        // Price labels are coloured against yClose inside setTextAndColor, not by their own sign.
        setTextAndColor(lblKlinPrice, entity.getClosePrice());
        setTextAndColor(lblKlineHigh, entity.getHighPrice());
        setTextAndColor(lblKlineYclose, yClose);
        setTextAndColor(lblKlineLow, entity.getLowPrice());
        setTextAndColor(lblKlineOpen, entity.getOpenPrice());
        setTextAndColor(lblKlinePriceBuy, entity.getBuy());
        setTextAndColor(lblKlinePriceSell, entity.getSell());
        // The arrow hides when the close equals yClose exactly. Otherwise it points down if yClose
        // is higher and up if it is lower.
        if (yClose == entity.getClosePrice()) {
            imgKlineDraw.setVisibility(View.GONE);
        } else {
            imgKlineDraw.setVisibility(View.VISIBLE);
            imgKlineDraw.setImageResource((yClose) > entity.getClosePrice() ? R.drawable.img_pricedown : R.drawable.img_priceup);
        }
    }

    /**
     * Values above 10000 keep one decimal and smaller ones keep up to four. For example, 12345.678
     * shows "12345.7" and 1.23456 shows "1.2346". The colour follows number - yClose, so a price
     * above the previous close gets the positive colour.
     */
    private void setTextAndColor(TextView view, double number) {
        format.format(number);
        if (number > 10000) {
            DecimalFormat df = new DecimalFormat("0.0");
            view.setText(df.format(number));
        } else {
            view.setText(format.format(number));
        }
        textSetColor(view, number - yClose);
    }

    /**
     * 开启定时器
     */
    private void startTime() {

        // Cancels any earlier timer and task so only one refresh cycle is pending. The handler
        // calls this again after every tick.
        try {
            if (timer != null) {
                timer.cancel();// 退出计时器
                timer = null;
            }
            if (task != null) {
                task.cancel();

                task = null;
            }
        } catch (Exception e) {
        }

        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so it only posts a message. The views
                // are touched in handleMessage on the handler's thread.
                Message message = handler.obtainMessage();
                handler.sendMessage(message);
            }
        };
        // This is a one-shot schedule. Repetition comes from handleMessage calling startTime
        // again.
        timer.schedule(task, timeRefresh);

    }

    /**
     * 使用hander接受定时信息。
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // 取出数据
            new AsyLastData().execute();
            // Quotes refresh on every tick, but chart data refreshes only for "min1". K-line
            // periods reload only when the period changes.
            if (getDataType().equals("min1")) {// 分时线才需刷新
                new MyAsy().execute();
            }
            startTime();
        }
    };


    /**
     * 任务移除
     */
    @Override
    protected void onDestroy() {
        // Stops the timer so no further ticks are posted.
        super.onDestroy();
        try {
            if (timer != null) {
                timer.cancel();// 退出计时器
                timer = null;
            }
            if (task != null) {
                task.cancel();

                task = null;
            }

        } catch (Exception e) {
        }
        // Pending messages are dropped once the timer is stopped, so no new requests or timers
        // start after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Positive values get one colour, negative values another, and zero gets white.
     */
    private void textSetColor(TextView textView, double value) {
        if (value > 0) {
            textView.setTextColor(0xffE8332F);
        } else if (value < 0) {
            textView.setTextColor(0xff01A14D);
        } else {
            textView.setTextColor(Color.WHITE);
        }
    }

    /**
     * Used to work out the start hour of time-sharing data, both after a fetch and after a state
     * restore.
     */
    ConversionTools conversionTools = new ConversionTools(this);

    /**
     * Returns the tag of the checked period button, for example "min1". It throws if no button in
     * radioGroupTime is checked.
     */
    private String getDataType() {
        return (String) findViewById(radioGroupTime.getCheckedRadioButtonId()).getTag();
    }

    /**
     * type is captured when the task is created, on the main thread. onPostExecute drops the
     * result if the user has switched periods since then, so stale data never reaches a chart.
     * Results with fewer than two entries are also ignored.
     */
    class MyAsy extends AsyncTask<Void, Exception, List<SingleEntity>> {
        String type = getDataType();

        @Override
        protected List<SingleEntity> doInBackground(Void... params) {
            List<SingleEntity> list = null;
            try {
                // "min1" uses the time-sharing request with the activity as context. Other periods
                // pass the captured type tag to the K-line request.
                if (getDataType().equals("min1")) {
                    list = DataManager.requsetProductDataFenShi(DrawKLineActivity.this, productCode, marketCode);
                } else {
                    list = DataManager.requsetProductData(marketCode, productCode, type);
                }
            } catch (Exception e) {
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<SingleEntity> result) {
            super.onPostExecute(result);
            // A null result, from a failed request or a swallowed exception, leaves the charts
            // unchanged.
            if (result != null && result.size() >= 2 && type.equals(getDataType())) {
                if (getDataType().equals("min1")) {
                    timeSharingChart.setSingleList(result);
                    int startHours = conversionTools.getStartTime(result);
                    timeSharingChart.setStartHours(startHours);
                    timeSharingChart.setYClosePrice(yClose);
                } else {
                    kLineChart.setSingleList(result);
                }
            }
        }
    }


}
