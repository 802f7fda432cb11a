/*
 * Shows article cards in a RecyclerView from a list of MJJT items. Each card has a thumbnail,
 * title, description, formatted time and popularity count. Holders look up their views once in
 * their constructor, and onBindViewHolder fills them from the item at that position. A tap opens
 * FamousCopy with the item's id only when UserInfo reports a login; otherwise a short toast asks
 * the user to log in. Only the first card shows the "new" button.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.entity.MJJT;
import com.tordevex.tordevex.utility.DateTools;
import com.tordevex.tordevex.view.FindView.FamousCopy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FamousPulpitAdapter extends RecyclerView.Adapter<FamousPulpitAdapter.ViewHolder>   {
   ArrayList<MJJT>list;
   Context context;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Missing or failed thumbnails show img_userhead, with memory and disk caching, and a reused
     * view is reset before each load.
     */
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_userhead)
            .showImageOnFail(R.drawable.img_userhead).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .resetViewBeforeLoading(true)
            .build();
    public FamousPulpitAdapter(Context context, ArrayList<MJJT> list) {
        this.list=list;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.layout_famous_item,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,  int position) {
       // The item is captured as final, so the click listener opens the item bound at this moment.
       final MJJT mjjy=list.get(position);
        mImageLoader.displayImage(mjjy.getThumb_app(),
                holder.mImg, mConfig);
        holder.title.setText(mjjy.getTitle());
        holder.msg.setText(mjjy.getDescription());
        // The input time is formatted through DateTools.timestampToDate4 before it is displayed.
        holder.time.setText(DateTools.timestampToDate4(mjjy.getInputtime()));
        // A new listener replaces the previous one on every bind, so a recycled card never opens
        // an earlier item.
        holder.bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login state is checked when the card is tapped, not when it is bound.
                if (UserInfo.isLogin()) {
                    Intent it = new Intent(context,
                            FamousCopy.class);
                    // FamousCopy receives the item's id under the extra key "id".
                    it.putExtra("id", mjjy.getId());
                    context.startActivity(it);
                } else {
                    if (context != null) {
                        Toast.makeText(context, "请先登录!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // The marker is set visible or gone on every bind, because a recycled holder may still
        // show it from position 0.
        if (position==0){
            holder.famous_item_new.setVisibility(View.VISIBLE);
        }else{
            holder.famous_item_new.setVisibility(View.GONE);
        }
        holder.famous_item_look.setText(mjjy.getPopularity());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Being a static nested class, this holder has no reference to the adapter; each field is
     * found by id once per inflated card.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView mImg;
        TextView title;
        TextView msg;
        TextView time;
        LinearLayout bg;
        Button famous_item_new;
        TextView famous_item_look;
        public ViewHolder(View itemView) {
            super(itemView);
            mImg= (ImageView) itemView.findViewById(R.id.famous_item_img);
            title= (TextView) itemView.findViewById(R.id.famous_item_num);
            msg= (TextView) itemView.findViewById(R.id.famous_item_msg);
            time= (TextView) itemView.findViewById(R.id.famous_item_time);
            bg= (LinearLayout) itemView.findViewById(R.id.famous_item_bg);
            famous_item_new= (Button) itemView.findViewById(R.id.famous_item_new);
            famous_item_look= (TextView) itemView.findViewById(R.id.famous_item_look);
        }
    }

}
