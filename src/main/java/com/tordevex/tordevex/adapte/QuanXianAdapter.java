/*
 * Shows a fixed array of QuanXian entries in a RecyclerView, one layout_quanxian_item row each.
 * onCreateViewHolder inflates a row and caches its icon, title and message views in MyViewHolder.
 * onBindViewHolder copies the entry at the same array index into them.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.entity.QuanXian;

public class QuanXianAdapter extends RecyclerView.Adapter<QuanXianAdapter.MyViewHolder> {
    Context context;
    /**
     * The rows are bound by index into this array, and its length is the row count.
     */
    QuanXian[] list;

    public QuanXianAdapter(Context context, QuanXian[] list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_quanxian_item, parent, false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
       QuanXian quanXian = list[position];
        // getImg supplies a drawable resource id, so the icon comes from the app's resources
        // rather than a URL.
        holder.img.setImageResource(quanXian.getImg());
        holder.title.setText(quanXian.getTitle());
        holder.msg.setText(quanXian.getMsg());
    }

    @Override
    public int getItemCount() {
        // An array's length never changes, so the row count stays fixed after construction.
        return list.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView title,msg;
        ImageView img;

        public MyViewHolder(View view) {
            super(view);
           title = (TextView) view.findViewById(R.id.quanxian_item_title);
            msg = (TextView) view.findViewById(R.id.quanxian_item_msg);
            img = (ImageView) view.findViewById(R.id.quanxian_item_img);
        }
    }
}
