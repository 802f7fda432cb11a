/*
 * Shows one Strategy in a dialog that fills the screen below the status bar. It shows the stock
 * name, the time, the buy, highest and lowest point values, and a direction label with a matching
 * background. The constructor stores the strategy and immediately builds the views, so the
 * strategy must be non-null when the dialog is created. Tapping the outer layout closes the
 * dialog.
 */
package com.tordevex.tordevex.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.entity.Strategy;

public class StrategyHelper extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView tv_direction, stockName, tv_time, tv_jiancangdianwei, zhiyingdianwei, zhisundianwei;
    private RelativeLayout rl_layout;
    private LinearLayout ll_background;
    private Strategy strategy;

    public StrategyHelper(Context context, Strategy strategy) {
        super(context, R.style.CustomDialog_fill);
        this.mContext = context;
        // The strategy must be assigned before initView, which reads it right away.
        this.strategy = strategy;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_strategy);
        ll_background = (LinearLayout) findViewById(R.id.ll_background);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        stockName = (TextView) findViewById(R.id.tv_stockName);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_direction = (TextView) findViewById(R.id.tv_direction);

        tv_jiancangdianwei = (TextView) findViewById(R.id.tv_jiancangdianwei);
        zhiyingdianwei = (TextView) findViewById(R.id.zhiyingdianwei);
        zhisundianwei = (TextView) findViewById(R.id.zhisundianwei);

        tv_jiancangdianwei.setText(strategy.getStrategyBuyPoint());
        zhiyingdianwei.setText(strategy.getStrategyHighestPoint());
        zhisundianwei.setText(strategy.getStrategyLowestPoint());

        stockName.setText(strategy.getStockName());

        tv_time.setText("建仓时间：" + strategy.getStrategyTime());
        // "1".equals is null-safe. Trend "1" shows 做空, and any other value, including null, falls
        // through to 做多.
        if ("1".equals(strategy.getStrategyTrend())) {
            ll_background.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_zuokong));
            tv_direction.setText("做空");
        } else {
            ll_background.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_zuoduo));
            tv_direction.setText("做多");
        }
        // The sizing runs after setContentView and changes the window's attribute object directly.
        setParams();
        rl_layout.setOnClickListener(this);
    }
    /**
     * 对话框铺满屏幕（状态栏以下）
     */
    private void setParams() {
        ViewGroup.LayoutParams lay = this.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        View view = this.getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        // The decor view's visible frame starts below the status bar, so its top is taken as the
        // bar height. Before the window is attached the top is 0, so the system dimension is used.
        int statusBarHeight = rect.top;
        if (statusBarHeight == 0) {
            int resId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                statusBarHeight = mContext.getResources().getDimensionPixelSize(resId);
            }
        }

        // For example, on a screen 1920 px high with a 72 px status bar, the dialog is 1848 px
        // high and the full screen width wide.
        lay.height = dm.heightPixels - statusBarHeight;
        lay.width = dm.widthPixels;

    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }



}
