/*
 * Shows the market quote list: one fragment_market_item row per SingleEntity, with buy, sell,
 * change and change-ratio figures. When a row is rebound to the product it already shows, the old
 * and new buy and sell prices are compared at display precision. A changed price briefly gets a
 * COLOR_GREENS or COLOR_REDS background. Fresh rows just colour prices by their sign against the
 * previous close (yclose). The static marketCode flag controls whether every row shows its delete
 * icon.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.entity.SingleEntity;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.List;

public class MarketAdapter extends AdapterBase<SingleEntity> {
    private Context context;

    /**
     * Static, so it is shared by every MarketAdapter instance; a change takes effect for each row
     * the next time it is bound.
     */
    public static boolean marketCode = false;

    public MarketAdapter(Context context, List<SingleEntity> dataList, int screenWidth, int screenHeight) {
        super(context, dataList);
        widthScreen = screenWidth;
        heightScreen = screenHeight;
        this.context = context;
    }

    private int widthScreen, heightScreen;

    /**
     * Buy, sell and price-comparison format: at most two decimals, at least one integer digit, so
     * 3.5 shows as "3.5" and 0.123 as "0.12".
     */
    private final DecimalFormat format = new DecimalFormat("#0.##");

    /**
     * Change and ratio format, with up to four decimals.
     */
    private final DecimalFormat format1 = new DecimalFormat("#0.####");

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {

            viewHolder = new ViewHolder();

            convertView = getLayoutInflater().inflate(R.layout.fragment_market_item, null);

            viewHolder.lblProductCodeName = (TextView) convertView.findViewById(R.id.lblProductCodeName);

            viewHolder.lblPriceChang = (TextView) convertView.findViewById(R.id.lblPriceChang);
            viewHolder.lblPriceChangRadio = (TextView) convertView.findViewById(R.id.lblPriceChangRadio);
            viewHolder.lblProductBuy = (TextView) convertView.findViewById(R.id.lblProductBuy);
            viewHolder.lblProductSell = (TextView) convertView.findViewById(R.id.lblProductSell);
            viewHolder.lv_del = (ImageView) convertView.findViewById(R.id.lv_del);

            // 当屏幕宽度小于等于480时部分字体缩小
            if (widthScreen <= 480) {
                viewHolder.lblProductCodeName.setTextSize(11);
                viewHolder.lblPriceChang.setTextSize(11);
                viewHolder.lblPriceChangRadio.setTextSize(11);
                viewHolder.lblProductBuy.setTextSize(11);
                viewHolder.lblProductSell.setTextSize(11);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SingleEntity item = (SingleEntity) getItem(position);
        if (item != null) {
            // 买入价记录比较,卖入价记录比较
            if (viewHolder.lblProductCodeName.getText().toString().equals(item.getProductName())) {
                TextView s;
                if (!viewHolder.lblProductBuy.getText().toString().equals("")) {
                    s = viewHolder.lblProductBuy;
                    // Both sides go through the same two-decimal format, so 3.514 and 3.512 both
                    // read "3.51" and cause no flash. Old "3.5" against new 3.52 is a rise and
                    // gets COLOR_REDS; a fall gets COLOR_GREENS.
                    if (parsePrice(viewHolder.lblProductBuy.getText().toString()) > parsePrice(format.format(item.getBuy()))) {
                        s.setBackgroundColor(COLOR_GREENS);
                        s.setTextColor(Color.WHITE);
                        SetBackColorBuy(s, item);
                    } else {
                        if (parsePrice(viewHolder.lblProductBuy.getText().toString()) < parsePrice(format.format(item.getBuy()))) {
                            s.setBackgroundColor(COLOR_REDS);
                            s.setTextColor(Color.WHITE);
                            SetBackColorBuy(s, item);
                        }
                    }
                }
                viewHolder.lblProductBuy.setText(format.format(item.getBuy())+"");

                if (!viewHolder.lblProductSell.getText().toString().equals("")) {
                    s = viewHolder.lblProductSell;
                    if (parsePrice(viewHolder.lblProductSell.getText().toString()) > parsePrice(format.format(item.getSell()))) {
                        s.setBackgroundColor(COLOR_GREENS);
                        s.setTextColor(Color.WHITE);
                        SetBackColorSell(s, item);
                    } else {
                        if (parsePrice(viewHolder.lblProductSell.getText().toString()) < parsePrice(format.format(item.getSell()))) {
                            s.setBackgroundColor(COLOR_REDS);
                            s.setTextColor(Color.WHITE);
                            SetBackColorSell(s, item);
                        }
                    }
                }
                viewHolder.lblProductSell.setText(format.format(item.getSell())+"");
            } else {
                viewHolder.lblProductBuy.setText(format.format(item.getBuy()) + "");
                viewHolder.lblProductSell.setText(format.format(item.getSell()) + "");
                // Fresh rows colour buy and sell by their difference from yclose, with no flash.
                viewHolder.lblProductBuy.setTextColor(getTextColor(item.getBuy() - item.getYclose()));
                viewHolder.lblProductSell.setTextColor(getTextColor(item.getSell() - item.getYclose()));

            }
            viewHolder.lblProductCodeName.setText(item.getProductName());
            viewHolder.lblPriceChang.setText(format1.format(item.getPriceChanged()));
            // The ratio is stored as a fraction, so 0.0123 becomes "1.23%".
            viewHolder.lblPriceChangRadio.setText(format1.format(item.getPriceChangedRadio() * 100) + "%");

            viewHolder.lblPriceChang.setTextColor(getTextColor(item.getPriceChanged()));
            viewHolder.lblPriceChangRadio.setTextColor(getTextColor(item.getPriceChangedRadio()));
            if(marketCode){
                viewHolder.lv_del.setVisibility(View.VISIBLE);
            }else{
                viewHolder.lv_del.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    // 价格变动闪烁500毫秒后恢复背景和文字颜色
    private void SetBackColorBuy(final TextView s, final SingleEntity item) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                s.setBackgroundColor(0x00FFFFFF);
                s.setTextColor(getTextColor(item.getBuy() - item.getYclose()));
            }
        }, 500);
    }

    /**
     * Same as SetBackColorBuy, but recolours by the sell price instead.
     */
    private void SetBackColorSell(final TextView s, final SingleEntity item) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                s.setBackgroundColor(0x00FFFFFF);
                s.setTextColor(getTextColor(item.getSell() - item.getYclose()));
            }
        }, 500);
    }

    /**
     * Maps the sign of x to one of three fixed ARGB colour ints: positive, negative, and zero,
     * where NaN also falls to the third.
     */
    private int getTextColor(double x) {
        return (x > 0) ? -65022 : ((x < 0) ? -15616202 : -16777216);
    }

    private double parsePrice(String text) {
        try {
            // DecimalFormat.parse reads the longest valid prefix, so any text starting with a
            // number parses.
            return format.parse(text).doubleValue();
        } catch (ParseException e) {
            // A NaN result makes both > and < comparisons false, so text that cannot be parsed
            // never triggers a flash.
            return Double.NaN;
        }
    }

    private class ViewHolder {

        private TextView lblProductCodeName;

        private TextView lblPriceChang;

        private TextView lblPriceChangRadio;

        private TextView lblProductBuy;

        private TextView lblProductSell;

        private ImageView lv_del;
    }
}
