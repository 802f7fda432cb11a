/*
 * Feeds a RecyclerView of live-update entries from a list of NowLive items, one item_now_live row
 * per entry. onCreateViewHolder inflates a row and caches its five views in MyViewHolder, and
 * onBindViewHolder fills them from the entry at that position. The author avatar and the optional
 * thumbnail load through the shared ImageLoader, each with its own display options. Tapping a
 * thumbnail opens ImgScanHelper on that entry's full picture, using mImgsIds as a one-element list
 * shared by all rows.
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
import com.tordevex.tordevex.entity.NowLive;
import com.tordevex.tordevex.helper.ImgScanHelper;
import com.tordevex.tordevex.utility.DateTools;
import com.tordevex.tordevex.utility.StringUtils;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类描述的是：现场速递适配器
 */
public class NowLiveAdapter extends RecyclerView.Adapter<NowLiveAdapter.MyViewHolder> {
    /**
     * Used to read colour resources and to build ImgScanHelper when a thumbnail is tapped.
     */
    Context context;
    /**
     * The adapter keeps the caller's list itself rather than a copy, and getItemCount reads its
     * current size.
     */
    ArrayList<NowLive> lives;
    /**
     * Shared by every row's click listener; it is cleared and refilled on each tap, so it holds
     * exactly one picture URL when the viewer opens.
     */
    List<String> mImgsIds=new ArrayList<>();
    public NowLiveAdapter(Context context, ArrayList<NowLive> lives) {
        this.context = context;
        this.lives = lives;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only so the row's layout params apply; attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_now_live, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Avatar options: an empty URI or a failed load shows the default user head, and the view is
     * reset first so a recycled row never briefly shows the previous avatar.
     */
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_userhead)
            .showImageOnFail(R.drawable.img_userhead)//设置图片加载失败后显示的图片
            .cacheInMemory(true)//将下载的图片缓存在内存中
            .cacheOnDisk(true)//将下载的图片缓存到硬盘中
            .considerExifParams(true)//是否考虑JPEG图像EXIF参数（旋转，翻转）
            .resetViewBeforeLoading(true)//设置图片在下载前是否重置，复位
            .build();
    /**
     * Thumbnail options differ from the avatar ones only in the fallback image, img_fail.
     */
    private DisplayImageOptions mConfig1 = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_fail)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.img_fail)//设置图片加载失败后显示的图片
            .cacheInMemory(true)//将下载的图片缓存在内存中
            .cacheOnDisk(true)//将下载的图片缓存到硬盘中
            .considerExifParams(true)//是否考虑JPEG图像EXIF参数（旋转，翻转）
            .resetViewBeforeLoading(true)//设置图片在下载前是否重置，复位
            .build();
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
       final NowLive nowLive = lives.get(position);
        // The displayed time is the update date passed through DateTools.chengeTime.
        holder.time.setText(DateTools.chengeTime(nowLive.getUPDATE_DATE()));
        mImageLoader.displayImage(nowLive.getEXPERT_PICTURE(), holder.headimg, mConfig);
        holder.name.setText(nowLive.getUSER_NAME());
        // HTML tags are stripped so the content shows as plain text.
        holder.msg.setText(StringUtils.delHTMLTag(nowLive.getCONTENT()));
        // Visibility is set in both branches because rows are recycled; a row that showed a
        // thumbnail before must be hidden again for an entry without one.
        if(nowLive.getTHUMBNAIL() != null && !"".equals(nowLive.getTHUMBNAIL())){
            holder.img.setVisibility(View.VISIBLE);	
            mImageLoader.displayImage(nowLive.getTHUMBNAIL(), holder.img,mConfig1);
        }else{
            holder.img.setVisibility(View.GONE);
        }
        // The listener captures this binding's nowLive, so a recycled row always opens the entry
        // it currently shows, and it opens getPICTURE rather than the thumbnail URL.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mImgsIds!=null&&mImgsIds.size()!=0){
                    mImgsIds.clear();
                }

                mImgsIds.add(nowLive.getPICTURE());
                // Start index 0 points at the only element in the list.
                ImgScanHelper imgScanHelper = new ImgScanHelper(context, mImgsIds, 0);
                imgScanHelper.show();
            }
        });
        // An ISRED of "1" colours the message red; any other value, null included, resets it to
        // deep gray so recycled rows do not keep a red colour.
        String isred = nowLive.getISRED();
        if("1".equals(isred) || "1" == isred){
            holder.msg.setTextColor(context.getResources().getColor(R.color.color_red_e9));
        }else{
            holder.msg.setTextColor(context.getResources().getColor(R.color.gray_text_deep));
        }


    }

    @Override
    public int getItemCount() {
        return lives.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView time;
        private CircleImageView headimg;
        private TextView name;
        private TextView msg;
        private ImageView img;

        public MyViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.now_live_item_time);
            headimg = (CircleImageView) itemView.findViewById(R.id.now_live_item_head);
            name = (TextView) itemView.findViewById(R.id.now_live_item_name);
            msg = (TextView) itemView.findViewById(R.id.now_live_item_msg);
            img = (ImageView) itemView.findViewById(R.id.now_live_item_img);
        }
    }
}
