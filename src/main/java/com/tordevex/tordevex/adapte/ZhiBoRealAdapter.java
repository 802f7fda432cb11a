/*
 * Shows a list of New items as rows, each with a formatted time and a message. The message is red
 * when the item's type is exactly "重要新闻" and grey otherwise. Each holder finds its two views in
 * its constructor, and onBindViewHolder fills them from the list entry at that position.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.entity.New;
import com.tordevex.tordevex.utility.DateTools;

import java.util.ArrayList;

public class ZhiBoRealAdapter extends RecyclerView.Adapter<ZhiBoRealAdapter.myHolder> {
    private Context context;
    /**
     * Kept by reference and must be non-null; its size is the row count.
     */
    private ArrayList<New> list;

    public ZhiBoRealAdapter(Context context, ArrayList<New> list) {
        this.context = context;
        this.list = list;
    }

    class myHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView msg;

        public myHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.item_zhibo_real_time);
            msg = (TextView) itemView.findViewById(R.id.item_zhibo_real_msg);
        }
    }

    @Override
    public myHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_zhibo_real, parent, false);
        myHolder holder = new myHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(myHolder holder, int position) {
        New n = list.get(position);
        holder.time.setText(n.getTime());
        // Both branches set a color, so a recycled row never keeps the red of an earlier item.
        if ("重要新闻".equals(n.getType())) {
            holder.msg.setTextColor(Color.parseColor("#e60012"));
        }else{
            holder.msg.setTextColor(Color.parseColor("#656565"));
        }
        holder.msg.setText(n.getMessage());
        // The time view ends up showing DateTools.timestampToDate2 of the raw time, which replaces
        // the raw value set above.
        String s = DateTools.timestampToDate2(n.getTime());
        holder.time.setText(s);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
