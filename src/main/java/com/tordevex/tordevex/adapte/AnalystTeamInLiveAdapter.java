/*
 * RecyclerView adapter that lists analysts in the live video room. Each item shows a title, level,
 * avatar and a marker that is visible only while that analyst is live. Tapping any item opens
 * AnalystTeamActivity with no extras, so every item leads to the same screen.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.beans.Analyst;
import com.tordevex.tordevex.view.AnalystTeamActivity;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
  * 名字：AnalystTeamInLiveAdapter
  * 功能：视频直播间董秘列表适配器
  */
public class AnalystTeamInLiveAdapter extends RecyclerView.Adapter<AnalystTeamInLiveAdapter.MyViewHolder> {
    private Context mContext;
    private ArrayList<Analyst> analystList;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private LayoutInflater inflater;
    /**
     * The default head image fills empty or failed avatar URIs, and resetting before a load clears
     * a recycled holder's old avatar.
     */
    private DisplayImageOptions mConfig = new  DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_userhead)
            .showImageOnFail(R.drawable.img_userhead).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .resetViewBeforeLoading(true)// 加载图片前恢复初始化状态
            .build();
    public AnalystTeamInLiveAdapter(Context context, ArrayList<Analyst> analystList){
        this.mContext = context;
        this.analystList = analystList;
        inflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false gives the item the parent's layout
        // params and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_analyst_team_in_live,parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.name.setText(analystList.get(position).getTitle());
        holder.position.setText(analystList.get(position).getLevel());
        mImageLoader.displayImage(analystList.get(position).getTouxiang1(), holder.headimg,
                mConfig);
        // Both branches set visibility because holders are recycled; setting only one would let a
        // reused item keep the previous analyst's marker.
        if(analystList.get(position).isLiving()){
            holder.praise.setVisibility(View.VISIBLE);
        }else {
            holder.praise.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return analystList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView name;
        private TextView position;
        private CircleImageView headimg;
        private ImageView praise;

        /**
         * Finds the item's views once per holder. The click listener is also set once here and
         * does not depend on which analyst the holder shows.
         */
        public MyViewHolder(View itemView){
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            position = (TextView) itemView.findViewById(R.id.tv_position);
            headimg = (CircleImageView) itemView.findViewById(R.id.civ_title);
            praise = (ImageView) itemView.findViewById(R.id.iv_praise);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =new Intent();
                    intent.setClass(mContext,AnalystTeamActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
