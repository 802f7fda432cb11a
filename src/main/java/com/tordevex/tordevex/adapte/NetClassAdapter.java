/*
 * Binds Qjls entries into RecyclerView cards and forwards card taps to a
 * NetClassItemClickListener. Each bind picks a background drawable by position and scales it to
 * screenWidth with imageSize. It then fills the teacher text, loads the teacher picture, and
 * chooses the isread icon from the islook1 to islook3 flags read through CacheUtility. The row
 * position is stored as the item view's tag, which the holder's click listener turns into the
 * String handed to onItemClick.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.entity.Qjls;
import com.tordevex.tordevex.utility.CacheUtility;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NetClassAdapter extends RecyclerView.Adapter<NetClassAdapter.ViewHolder> {

    /**
     * controller需要实现的接口和方法
     */
    public interface NetClassItemClickListener {
        /**
         * position is the item view's tag turned into text, e.g. "1" for the second row.
         */
        void onItemClick(View view, String position);
    }

    private Context context;
    private ArrayList<Qjls> list;
    float screenWidth, screenHeigh;
    /**
     * Stays null until setOnItemClickListener is called; taps before that are ignored.
     */
    private NetClassItemClickListener mOnItemClickListener = null;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_userhead)
            .showImageOnFail(R.drawable.img_userhead)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .build();

    public NetClassAdapter(Context context, ArrayList<Qjls> list, float screenWidth, float screenHeigh) {
        this.context = context;
        this.list = list;
        this.screenWidth = screenWidth;
        this.screenHeigh = screenHeigh;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //绑定布局
        View view = LayoutInflater.
                from(context).
                inflate(R.layout.item_net_class, parent, false);
        //对应到ViewHolder
        ViewHolder viewHolder = new ViewHolder(view);
        //返回
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        //得到具体的数据
        Qjls qjls = list.get(position);
        // Positions 0, 1 and 2 each get their own background; every later position reuses the
        // position 0 drawable.
        if (position == 0){
            // Each bind decodes and scales the drawable again; nothing here keeps the scaled
            // bitmap between binds.
            holder.img_bg.setImageBitmap(imageSize(R.drawable.cjjc));
        }else if (position == 1){
            holder.img_bg.setImageBitmap(imageSize(R.drawable.zjjc));
        }else if (position == 2){
            holder.img_bg.setImageBitmap(imageSize(R.drawable.gjjc));
        }else {
            holder.img_bg.setImageBitmap(imageSize(R.drawable.cjjc));
        }

        //设置
        holder.itemView.setTag(position);
        holder.read.setText(qjls.getDainji());
        mImageLoader.displayImage(qjls.getTeacherPic(), holder.img, mConfig);
        holder.name.setText(qjls.getTeacherName());
        holder.zhicheng.setText(qjls.getTeacherLevel());
        holder.msg.setText(qjls.getTeacherComment());
        holder.quanxian.setText(qjls.getPermission());

        // The flags default to false, so a key that was never saved counts as not viewed.
        boolean islook1 = CacheUtility.spGetOut(context,"islook1",false);
        boolean islook2 = CacheUtility.spGetOut(context,"islook2",false);
        boolean islook3 = CacheUtility.spGetOut(context,"islook3",false);

        // Only positions 0 to 2 have a viewed flag. Later rows always show the not-viewed icon.
        if(position == 0&&islook1){
            holder.isread.setImageResource(R.drawable.read);
        }else if(position == 0&&!islook1){
            holder.isread.setImageResource(R.drawable.kj);
        }

        if(position == 1&&islook2){
            holder.isread.setImageResource(R.drawable.read);
        }else if(position == 1&&!islook2){
            holder.isread.setImageResource(R.drawable.kj);
        }

        if(position == 2&&islook3){
            holder.isread.setImageResource(R.drawable.read);
        }else if(position == 2&&!islook3){
            holder.isread.setImageResource(R.drawable.kj);
        }else if(position > 2){
            holder.isread.setImageResource(R.drawable.kj);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The listener is read at tap time, so it can be set before or after rows are bound.
     */
    public void setOnItemClickListener(NetClassItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_bg;
        CircleImageView img;
        TextView name, zhicheng, msg, read,quanxian;
        ImageView isread;

        public ViewHolder(final View itemView) {
            super(itemView);
            img_bg = (ImageView) itemView.findViewById(R.id.netClass_item_bg);
            img = (CircleImageView) itemView.findViewById(R.id.netClass_item_img);
            name = (TextView) itemView.findViewById(R.id.netClass_item_name);
            zhicheng = (TextView) itemView.findViewById(R.id.netClass_item_zhicheng);
            msg = (TextView) itemView.findViewById(R.id.netClass_item_msg);
            read = (TextView) itemView.findViewById(R.id.netClass_item_read);
            quanxian = (TextView) itemView.findViewById(R.id.netClass_item_quanxian);
            isread = (ImageView) itemView.findViewById(R.id.netClass_item_isread);

            // Installed once per holder; it reads the current tag and listener when tapped, so it
            // follows whatever row the holder shows at that moment.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(itemView, "" + itemView.getTag());
                    }
                }
            });
        }
    }

    /**
     * Scales the drawable so its width equals screenWidth, using one factor for both axes to keep
     * the aspect ratio. For example, a 540 by 300 bitmap with screenWidth 1080 gives a factor of 2
     * and a 1080 by 600 result.
     */
    private Bitmap imageSize(int imageId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageId);
        float bmpWidth = bitmap.getWidth();
        float bmpHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float bi = screenWidth / bmpWidth;
        matrix.postScale(bi, bi);
        // Passing the full source size together with the matrix makes createBitmap return the
        // scaled copy, with filtering for smoother edges.
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, (int) bmpWidth, (int) bmpHeight, matrix, true);
        return resizeBmp;
    }

}
