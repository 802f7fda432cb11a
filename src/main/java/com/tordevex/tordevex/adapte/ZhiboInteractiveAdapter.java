/*
 * Binds messages of the interactive zone to list rows. Each row's holder is reused, and each
 * message's raw time passes through DateTools before it is shown.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.entity.Interactive;
import com.tordevex.tordevex.utility.DateTools;

import java.util.ArrayList;

/**
 * The chat of the live video room's interactive zone: who wrote, when, and the message.
 */
public class ZhiboInteractiveAdapter extends AdapterBase<Interactive> {

    public ZhiboInteractiveAdapter(Context context, ArrayList<Interactive> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_zhibo_interactive, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.msg = (TextView) convertView.findViewById(R.id.tv_msg);
            // Stored on the row, so recycled rows reuse the three text views found here.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Interactive item = mDataList.get(position);
        holder.name.setText(item.getUsername());
        // The raw time value goes to DateTools, and the shown format comes from that helper.
        holder.time.setText(DateTools.timestampToDate(item.getTime()));
        holder.msg.setText(item.getMsg());
        return convertView;
    }

    /**
     * Holds the row's name, time and message views between uses of the same row.
     */
    static class ViewHolder {
        TextView name;
        TextView time;
        TextView msg;
    }
}
