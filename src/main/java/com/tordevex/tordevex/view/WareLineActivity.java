/*
 * Shows one product's latest quote and the user's warning-level alerts for it, and lets the user
 * add, edit or delete those alerts through a dialog. onCreate reads the product code from the
 * launching intent, loads the quote from the local product database and binds dataList to the list
 * adapter. onResume asks the server for the user's alerts and starts a five-second refresh cycle.
 * Every server call goes through the inner task Asy, which posts an encoded parameter map on a
 * background thread and, after an add or change reply, requests the alert list again. A static
 * instance field, timer and handler tie the refresh cycle to the most recently created instance,
 * and onStop and onDestroy clear them.
 */
package com.tordevex.tordevex.view;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.WareLineAdapter;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.entity.SingleEntity;
import com.tordevex.tordevex.entity.SingleJPush;
import com.tordevex.tordevex.helper.ProductDB;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.view.customview.CommonTitle;
import com.tordevex.tordevex.view.customview.WareDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WareLineActivity extends ActivityBase {

    /**
     * Set in the constructor and cleared in onDestroy only while it still points at this instance,
     * so destroying an older instance does not null out a newer one.
     */
    private static WareLineActivity activity = null;
    private TextView lblProductName;
    private TextView lblProductPrice;
    private TextView lblPriceChange;
    private TextView lblPriceChangeRatio;
    private ListView lvPush;
    private String productCode;
    private String marketCode;
    private WareLineAdapter adapter;
    /**
     * Closing price of the product, refreshed by updateView; new alerts use it as their fixed
     * level and as the dialog's starting value.
     */
    private double closePrice;

    public WareLineActivity() {
        activity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ware_line);
        findView();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        /*初始化数据*/
        ProductDB db = new ProductDB(this);
        // The intent extra key must match the caller's. If the product is not in the local
        // database, the method returns before the adapter is created and adapter stays null;
        // updateView and the REQ error branch check for that.
        productCode = getIntent().getStringExtra("PRODUCTCODE");
        SingleEntity entity = db.selectEntity4ProductCode(productCode);
        if (entity == null) {
            return;
        }
        marketCode = entity.getMarketCode();
        closePrice = entity.getClosePrice();
        // updateView reads the database again and fills the header labels; it runs before the
        // adapter exists, so its adapter step is skipped here.
        updateView();
        // The adapter holds the same dataList instance that Asy clears and refills, so later
        // changes only need notifyDataSetChanged.
        adapter = new WareLineAdapter(this, dataList);
        lvPush.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Alerts are fetched only for a logged-in user, but the timer starts either way, so the
        // quote header keeps refreshing without a login.
        if (!strIsNullOrEmpty(UserInfo.getUserId())) {
            Map<String, String> map = new HashMap<>();
            map.put("action", "req");
            map.put("uid", UserInfo.getUserId());
            new Asy().execute(DataManager.map2Url(map), "REQ");
        }
        startTime();
    }

    /**
     * 布局
     */
    private void findView() {
        lblProductName = (TextView) findViewById(R.id.lblProductName);
        lblProductPrice = (TextView) findViewById(R.id.lblProductPrice);
        lblPriceChange = (TextView) findViewById(R.id.lblPriceChange);
        lblPriceChangeRatio = (TextView) findViewById(R.id.lblPriceChangeRatio);
        lvPush = (ListView) findViewById(R.id.lvPush);
        CommonTitle title = (CommonTitle) findViewById(R.id.title);
        title.setActivity(this);
        // Without a login the button opens the login screen; otherwise it opens the add dialog
        // built from the current close price.
        TextView btn = title.rightView("添加");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (strIsNullOrEmpty(UserInfo.getUserId())) {
                    startActivity(UserLoginActivity.class);
                } else {
                    // Both level arguments are the formatted close price, so whichever one the
                    // dialog reads as the warning level starts at the current close.
                    SingleJPush pushEntity = new SingleJPush(marketCode, productCode, format.format(closePrice), format.format(closePrice), "1");
                    editorWare(pushEntity, "ADD");
                }
            }
        });
    }

    //修改预警线
    public void chaPushMode(SingleJPush pushEntity) {
        // Sends a change request that keeps the entity's own warning level and creation time, and
        // stamps updatetime in whole seconds, e.g. 1234567 ms becomes 1234. issend is written as
        // "0" when the entity reports sent and "1" otherwise.
        Map<String, String> map = new HashMap<>();
        map.put("action", "cha");
        map.put("FixedLevel", pushEntity.getFixedLevel());
        map.put("wLevel", pushEntity.getWarningLevel());
        map.put("createtime", pushEntity.getCreatetime());
        long time = new Date().getTime() / 1000;
        map.put("updatetime", String.valueOf(time));
        map.put("id", pushEntity.getId());
        map.put("cinfo", "cInfo001");
        map.put("issend", pushEntity.isSend() ? "0" : "1");
        map.put("pCode", pushEntity.getProductCode());
        map.put("mCode", pushEntity.getMarketCode());
        new Asy().execute(DataManager.map2Url(map), "CHA");
    }

    /**
     * One dialog serves both adding and editing; the mode is picked by an exact, case-sensitive
     * comparison of action with "ADD". The final copies let the anonymous listeners capture the
     * arguments.
     */
    public void editorWare(SingleJPush pushEntity, String action) {
        final String actionType = action;
        final SingleJPush EditorPushEntity = pushEntity;
        // builder is final so the confirm listener can read the number typed into the dialog
        // through getInputNum at click time.
        final WareDialog.Builder builder = new WareDialog.Builder(this, pushEntity.getWarningLevel());
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (actionType.equals("ADD")) {
                    Map<String, String> map = new HashMap<>();
                    map.put("action", "add");
                    map.put("cInfo", "");
                    map.put("issend", "1");
                    map.put("uid", UserInfo.getUserId());
                    // For a new alert the fixed level is the raw double from String.valueOf, not
                    // the formatted text. createtime and updatetime are both seconds since the
                    // epoch, read by two separate Date calls.
                    map.put("FixedLevel", String.valueOf(closePrice));
                    map.put("wLevel", builder.getInputNum());
                    map.put("createtime", String.valueOf(new Date().getTime() / 1000));
                    map.put("updatetime", String.valueOf(new Date().getTime() / 1000));
                    map.put("pCode", productCode);
                    map.put("mCode", marketCode);
                    new Asy().execute(DataManager.map2Url(map), "ADD");
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("action", "cha");
                    map.put("FixedLevel", EditorPushEntity.getFixedLevel());
                    map.put("wLevel", builder.getInputNum());
                    map.put("createtime", EditorPushEntity.getCreatetime());
                    long time = new Date().getTime() / 1000;
                    map.put("updatetime", String.valueOf(time));
                    map.put("id", EditorPushEntity.getId());
                    map.put("cinfo", "cInfo001");
                    // In the edit path issend is "1" when the entity reports sent.
                    map.put("issend", EditorPushEntity.isSend() ? "1" : "0");
                    map.put("pCode", EditorPushEntity.getProductCode());
                    map.put("mCode", EditorPushEntity.getMarketCode());
                    new Asy().execute(DataManager.map2Url(map), "CHA");
                }
                dialog.dismiss();
            }

        });

        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        // Delete is offered only when editing an existing alert.
        if (!action.equals("ADD")) {
            builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Map<String, String> map = new HashMap<>();
                    map.put("action", "del");
                    map.put("id", EditorPushEntity.getId());
                    new Asy().execute(DataManager.map2Url(map), "DEL");
                    // The entry is removed from the local list right after the request is queued,
                    // without waiting for the reply; the DEL branch of onPostExecute does nothing.
                    dataList.remove(EditorPushEntity);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }
    /**
     * Alerts shown for this product. Only the REQ branch of Asy fills it, and that runs on the
     * main thread in onPostExecute.
     */
    private List<SingleJPush> dataList = new ArrayList<SingleJPush>();

    // 获取指定的推送的活动
    public static WareLineActivity getKLinePushActivity() {
        // Returns the most recently created instance, or null once that instance has been
        // destroyed, so callers must check for null.
        return activity;
    }

    /**
     * Each execute carries two strings: params[0] is a map encoded by DataManager.map2Url and
     * decoded back before posting, and params[1] is the action tag that onPostExecute switches on.
     * Any exception leaves the result null, and a null result is dropped.
     */
    class Asy extends AsyncTask<String, Void, String> {
        String action;

        @Override
        protected String doInBackground(String... params) {
            String respones = null;

            try {
                action = params[1];
                Map<String, String> map = DataManager.url2Map(params[0]);
                respones = DataManager.requestUserData("http://www.tradeapp.example/p/appDataInterface.php", map);

            } catch (Exception e) {

            }
            return respones;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null or empty reply ends here and leaves the list as it was.
            if (result == null || result.isEmpty())
                return;
            switch (action) {
                case "REQ":
                    try {
                        // The list is cleared before parsing, so a reply that fails to parse
                        // leaves it empty, and the catch block refreshes the view to show that.
                        dataList.clear();
                        Gson gson = new Gson();
                        List<SingleJPush> list = gson.fromJson(result, new TypeToken<List<SingleJPush>>() {
                        }.getType());
                        for (SingleJPush entity : list) {
                            if (entity.getProductCode().equals(productCode)) {
                                dataList.add(entity);
                            }
                        }
                        // 消除重复数据
                        for (int i = 0; i < dataList.size() - 1; i++) {
                            for (int j = dataList.size() - 1; j > i; j--) {
                                if (dataList.get(j).getWarningLevel().equals(dataList.get(i).getWarningLevel())) {
                                    dataList.remove(j);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case "DEL":
                    break;
                case "ADD":
                    // After an add or change, the whole list is fetched again instead of patched
                    // locally, so the rows match the server, including new ids.
                    Map<String, String> map = new HashMap<>();
                    map.put("action", "req");
                    map.put("uid", UserInfo.getUserId());
                    new Asy().execute(DataManager.map2Url(map), "REQ");

                    break;
                case "CHA":
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("action", "req");
                    map1.put("uid", UserInfo.getUserId());
                    new Asy().execute(DataManager.map2Url(map1), "REQ");

                    break;
            }
        }
    }

    /**
     * Reloads the product from the database on every call. It picks one fixed color for a falling
     * price, another for a rising one and opaque white for no change. A "+" is prefixed only to
     * positive changes, and the ratio always gets a trailing "%".
     */
    private void updateView() {
        ProductDB db = new ProductDB(getApplicationContext());
        SingleEntity entity = db.selectEntity4ProductCode(productCode);
        if (entity == null) {
            return;
        }
        if (entity.getPriceChanged() < 0) {
            lblProductPrice.setTextColor(0xFF00B04F);
            lblPriceChange.setTextColor(0xFF00B04F);
            lblPriceChangeRatio.setTextColor(0xFF00B04F);
        } else if (entity.getPriceChanged() > 0) {
            lblProductPrice.setTextColor(0xFFE93430);
            lblPriceChange.setTextColor(0xFFE93430);
            lblPriceChangeRatio.setTextColor(0xFFE93430);
        } else {
            lblProductPrice.setTextColor(0xFFFFFFFF);
            lblPriceChange.setTextColor(0xFFFFFFFF);
            lblPriceChangeRatio.setTextColor(0xFFFFFFFF);
        }
        // Codes and close price are taken from the fresh row, so the add dialog and the adapter
        // follow the latest quote.
        productCode = entity.getProductCode();
        marketCode = entity.getMarketCode();
        lblProductName.setText(entity.getProductName());
        closePrice = entity.getClosePrice();
        lblProductPrice.setText(format.format(closePrice));
        if (entity.getPriceChanged() > 0) {
            lblPriceChange.setText("+" + format.format(entity.getPriceChanged()));
            lblPriceChangeRatio.setText("+" + format.format(entity.getPriceChangedRadio()) + "%");
        } else {
            lblPriceChange.setText(format.format(entity.getPriceChanged()));
            lblPriceChangeRatio.setText(format.format(entity.getPriceChangedRadio()) + "%");
        }
        // adapter is null until onCreate has found the product, so the first call from onCreate
        // skips this step.
        if (adapter != null) {
            adapter.setClosePrice(closePrice);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The task does no background work; its only job is to run updateView from onPostExecute on
     * the main thread after each timer tick.
     */
    class AsyLastData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void entity) {
            super.onPostExecute(entity);
            updateView();
        }
    }

    /**
     * Static and shared by all instances, so at most one one-shot timer is pending at a time.
     */
    private static Timer timer;
    private static TimerTask task;

    // 每次触发刷新行情，并重新计时
    private static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (timer == null || activity == null) {
                return;
            }
            activity.new AsyLastData().execute();
            startTime();
        }
    };

    /**
     * Cancels any earlier timer before creating a new one, so only one task is pending. schedule
     * fires once after 5000 ms, and run posts an empty message so the refresh runs on the
     * handler's thread instead of the timer thread.
     */
    private static void startTime() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                Message message = handler.obtainMessage();
                handler.sendMessage(message);
            }
        };
        timer.schedule(task, 5000);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Nulling timer as well as cancelling it stops the cycle, because a message already queued
        // finds timer null and returns.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activity == this) {
            activity = null;
        }
    }
}
