/*
 * Lists SingleJPush price alerts as rows showing the alert price colored against a closing price,
 * the last change time, a toggle and a reset area. The toggle and reset taps call back into the
 * activity returned by WareLineActivity.getKLinePushActivity() and pass the row's entity.
 * setClosePrice has to be called before rows are drawn for the price colors to compare against the
 * right value.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.entity.SingleJPush;
import com.tordevex.tordevex.view.WareLineActivity;

import java.text.SimpleDateFormat;
import java.util.List;

public class WareLineAdapter extends AdapterBase<SingleJPush> {

    public WareLineAdapter(Context context, List<SingleJPush> dataList) {
        super(context, dataList);
    }

    private static class ViewHolder {
        TextView lblProductPrice;
        TextView lblProductTime;
        LinearLayout llReset;
        ToggleButton tgBtnNightMode;
    }

    /**
     * Starts at 0.0, so until setClosePrice is called any positive price gets the above-close
     * color.
     */
    private double closePrice;

    public void setClosePrice(double closePrice) {
        this.closePrice = closePrice;
    }

    /**
     * Formats the change time to the minute, with a 24-hour clock.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = getLayoutInflater().inflate(R.layout.ware_line_item,
                    null);
            viewHolder.lblProductPrice = (TextView) convertView
                    .findViewById(R.id.lblProductPrice);
            viewHolder.lblProductTime = (TextView) convertView
                    .findViewById(R.id.lblProductTime);
            viewHolder.tgBtnNightMode = (ToggleButton) convertView
                    .findViewById(R.id.tgBtnNightMode);
            viewHolder.llReset = (LinearLayout) convertView
                    .findViewById(R.id.llReset);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SingleJPush entity = (SingleJPush) getItem(position);

        if (entity != null) {
            // The warning level must be numeric text, or Double.valueOf throws
            // NumberFormatException during the bind.
            double price = Double.valueOf(entity.getWarningLevel());
            viewHolder.lblProductPrice.setText(format.format(price));
            // Three-way color by comparison with closePrice: with a close of 10.0, a price of 10.5
            // gets the first color, 9.5 the second and 10.0 the third.
            if (price > closePrice) {
                viewHolder.lblProductPrice.setTextColor(0xffea302e);
            } else if (price < closePrice) {
                viewHolder.lblProductPrice.setTextColor(0xff00b04f);
            } else {
                viewHolder.lblProductPrice.setTextColor(0xff7f7f7f);
            }
            viewHolder.lblProductTime.setText("修改时间:  " + sdf.format(entity.upDateTime()));
            // Drop the listener of a recycled row so setChecked doesn't toggle its old entity
            viewHolder.tgBtnNightMode.setOnCheckedChangeListener(null);
            viewHolder.tgBtnNightMode.setChecked(entity.isSend());
            viewHolder.tgBtnNightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Runs on any change and ignores isChecked; chaPushMode receives the whole
                    // entity.
                    WareLineActivity.getKLinePushActivity().chaPushMode(entity);
                }

            });

            viewHolder.llReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reset tap hands the entity to the activity's editorWare, with an empty
                    // string as the second argument.
                    WareLineActivity.getKLinePushActivity().editorWare(entity, "");
                }
            });
        }

        return convertView;
    }

}
