/*
 * Builds a settings screen for one chart line type, taken from the "Line" intent extra, with one
 * ViewBar row per parameter of that type. onCreate picks a packed min/max/default array for the
 * type, and each ViewBar loads its current value from CacheUtility under a key built from the type
 * and the row's position. Confirm writes every row back under the same key and finishes with a
 * result. Reset, after a dialog, moves every row to its default without saving, and Cancel
 * finishes without saving.
 */
package com.tordevex.tordevex.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.utility.CacheUtility;
import com.tordevex.tordevex.view.customview.CommonTitle;
import com.tordevex.tordevex.view.customview.CustomDialog;

public class KLineSettingActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Holds only ViewBar children, added in onCreate; the confirm and reset handlers cast every
     * child to ViewBar and rely on this.
     */
    private LinearLayout llAddSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_klines_setup);
        Intent mIntent = getIntent();
        String lineValue = mIntent.getStringExtra("Line");
        CommonTitle title = (CommonTitle) findViewById(R.id.title);
        title.setTitle("当前平均线");
        title.setActivity(this);
        llAddSeekBar = (LinearLayout) findViewById(R.id.llAddSeekBar);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnReset).setOnClickListener(this);
        findViewById(R.id.btnConfirm).setOnClickListener(this);
        // A null extra keeps the generic title and, through the "" switch key below, produces no
        // rows at all.
        if (lineValue == null) {
            title.setTitle("当前平均线");
        } else {
            title.setTitle(lineValue);
            // CHHJ gets its own title but has no case in the switch below, so its screen shows no
            // rows.
            if ("CHHJ".equals(lineValue)) {
                title.setTitle("趋势操盘线");
            }
        }
        // Each array holds the minimums, then the maximums, then the defaults, one third per group
        int[] index = null;
        // Maps null to "" because a switch on a null String throws NullPointerException.
        switch (lineValue == null ? "" : lineValue) {
            case "MA":
                index = new int[]{2, 2, 2, 2, 1000, 1000, 1000, 1000, 5, 10, 20, 60};
                break;
            case "BOLL":
                index = new int[]{2, 120, 20};
                break;
            case "MACD":
                index = new int[]{2, 2, 2, 200, 200, 200, 12, 26, 9};
                break;
            case "KDJ":
                index = new int[]{2, 2, 2, 90, 30, 30, 9, 3, 3};
                break;
            case "RSI":
                index = new int[]{2, 2, 2, 120, 250, 500, 6, 12, 24};
                break;
            case "BIAS":
                index = new int[]{2, 2, 2, 250, 250, 250, 6, 12, 24};
                break;
            case "CCI":
                index = new int[]{2, 100, 14};
                break;
            case "PSY":
                index = new int[]{2, 2, 100, 100, 12, 6};
                break;
            case "VOL":
                index = new int[]{2, 2, 500, 500, 5, 10};
                break;
            case "OBV":
                index = new int[]{2, 100, 30};
                break;
            default:
                break;
        }
        if (index != null) {
            // Each group has size entries, so row i reads index[i], index[size+i] and
            // index[2*size+i]; for MACD, size is 3 and row 0 gets min 2, max 200 and default 12.
            int size = index.length / 3;
            for (int i = 0; i < size; i++) {
                ViewBar vb = new ViewBar(this);
                vb.initData(lineValue, index[i], index[size + i], index[size * 2 + i], i);
                llAddSeekBar.addView(vb);
            }
        }
    }

    /**
     * Maps a line key to the label used in row captions, returning the key itself for any type it
     * does not list.
     */
    private static String getName(String key) {
        String name;
        switch (key) {
            case "MA":
                name = "移动平均线";
                break;
            case "BOLL":
                name = "布林线";
                break;
            case "CHHJ":
                name = "楚河汉界";
                break;
            case "MACD":
                name = "平滑异同平均";
                break;
            case "KDJ":
                name = "经典KDJ";
                break;
            case "RSI":
                name = "相对强弱";
                break;
            case "BIAS":
                name = "乖离率";
                break;
            case "CCI":
                name = "商品路径指标";
                break;
            case "PSY":
                name = "心理线";
                break;
            case "VOL":
                name = "成交量";
                break;
            case "OBV":
                name = "累积能量线";
                break;
            case "DKYJ":
                name = "多空预警";
                break;
            case "ZLZZ":
                name = "主力追踪";
                break;

            default:
                name = key;
                break;
        }
        return name;

    }

    /**
     * One parameter row: it inflates seekbar_item into itself and keeps the cache key and default
     * that it needs to save or reset that parameter.
     */
    class ViewBar extends LinearLayout {
        TextView lblBarNumber;
        TextView lblBarName;
        ImageView imgBarLess;
        ImageView imgBarAdd;
        SeekBar seekBar;
        Context context;
        String cacheName;
        int defNum;

        public ViewBar(Context context) {
            super(context);
            this.context = context;
            initView(context);
        }

        private void initView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.seekbar_item, null);
            lblBarName = (TextView) view.findViewById(R.id.lblBarName);
            lblBarNumber = (TextView) view.findViewById(R.id.lblBarNumber);
            imgBarLess = (ImageView) view.findViewById(R.id.imgBarLess);
            imgBarAdd = (ImageView) view.findViewById(R.id.imgBarAdd);
            seekBar = (SeekBar) view.findViewById(R.id.seekBar);
            imgBarLess.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Steps one unit; the SeekBar's own 0..max limits and the change listener's
                    // min check keep the value in range.
                    seekBar.setProgress(seekBar.getProgress() - 1);
                }
            });
            imgBarAdd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    seekBar.setProgress(seekBar.getProgress() + 1);
                }
            });
            LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(param);
            this.addView(view);
        }

        public void initData(String key, final int min, int max, int def, int index) {
            // The key is the line type plus one letter per position, so MACD row 1 becomes
            // "MACD_B"; the letter table covers positions 0 to 4, and the largest array here
            // yields four rows.
            this.cacheName = key + "_" + ("" + new char[]{'A', 'B', 'C', 'D', 'E'}[index]);
            this.defNum = def;
            // Reads the stored value for this key with def passed alongside; confirm later writes
            // back under the same key.
            int progress = CacheUtility.spGetOut(context, cacheName, def);
            // setMax must run before setProgress because a SeekBar's max defaults to 100, so a
            // saved value such as 200 would otherwise be clamped. The bar still starts at 0, so
            // min is enforced only by the listener below.
            seekBar.setMax(max);
            lblBarName.setText(getName(key) + (1 + index) + "(" + min + "—" + max + ")：");
            seekBar.setProgress(progress);
            lblBarNumber.setText(String.valueOf(progress));
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Pulls a drag that ended below min back to min; releasing at 1 on a row with
                    // min 2 shows 2.
                    if (seekBar.getProgress() < min) {
                        seekBar.setProgress(min);
                    }
                    lblBarNumber.setText(String.valueOf(seekBar.getProgress()));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    lblBarNumber.setText(String.valueOf(seekBar.getProgress()));
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Any change below min, whether from a drag, the minus button or reSetDef,
                    // snaps back to min. The nested setProgress call fires this method again with
                    // min, which then passes the check.
                    if (progress < min) {
                        seekBar.setProgress(min);
                    }
                    lblBarNumber.setText(String.valueOf(seekBar.getProgress()));
                }
            });
        }

        /**
         * Moves the bar only; nothing is stored until confirm runs.
         */
        public void reSetDef() {
            this.seekBar.setProgress(defNum);
        }

        public void confirm() {
            // Saves the row's current position, which the listener has already raised to at least
            // min.
            CacheUtility.spSave(context, cacheName, seekBar.getProgress());

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                this.finish();
                break;
            case R.id.btnConfirm: {
                // Saves every row before finishing, so each parameter shown is written even if the
                // user never touched it.
                int sizeCon = llAddSeekBar.getChildCount();
                for (int i = 0; i < sizeCon; i++) {
                    ViewBar vb = (ViewBar) llAddSeekBar.getChildAt(i);
                    vb.confirm();
                }
                showToast(this, "设置成功");
                // Returns the launching intent with result code 2 once all rows are saved.
                setResult(2, getIntent());
                this.finish();
                break;
            }
            case R.id.btnReset: {
                CustomDialog.Builder builder = new CustomDialog.Builder(this, "提示！", "确定要恢复默认值吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Resets every row on screen; the defaults stay unsaved unless the user
                        // then presses confirm.
                        int size = llAddSeekBar.getChildCount();
                        for (int i = 0; i < size; i++) {
                            ViewBar vb = (ViewBar) llAddSeekBar.getChildAt(i);
                            vb.reSetDef();
                        }
                        showToast(KLineSettingActivity.this, "恢复成功");
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            }
            default:
                break;
        }

    }
}
