/*
 * Shows a one-to-one consultation thread in a RecyclerView, one item_one2one_yellow row per One2
 * entry. Each row shows the question text, its time and the avatar URL from UserInfo.getLogopic().
 * A reply bubble with the heading avatar and the comment text is shown only when the entry carries
 * a comment. onCreateViewHolder caches the row's views in MyHolder, and onBindViewHolder sets them
 * on every bind.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.entity.One2;
import com.tordevex.tordevex.utility.SimpleCommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 此类描述的是： 1对1 适配
 */
public class One2OneAdapter extends RecyclerView.Adapter<One2OneAdapter.MyHolder> {
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_userhead)
            .showImageOnFail(R.drawable.img_userhead)//设置图片加载失败后显示的图片
            .cacheInMemory(true)//将下载的图片缓存在内存中
            .cacheOnDisk(true)//将下载的图片缓存到硬盘中
            .considerExifParams(true)//是否考虑JPEG图像EXIF参数（旋转，翻转）
            .resetViewBeforeLoading(true)//设置图片在下载前是否重置，复位
            .build();
    private Context context;
    /**
     * Avatar URL given to the constructor and used for the reply bubble on every row.
     */
    String heading;
    private List<One2> list;
    public One2OneAdapter(Context context,List<One2> list,String Heading) {
        this.list=list;
        this.context = context;
        heading=Heading;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context; attachToRoot is false because RecyclerView attaches
        // the row itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_one2one_yellow, parent, false);

        MyHolder holder = new MyHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        One2 one2 = list.get(position);
        // The consultation text is rendered into yellow_text through
        // SimpleCommonUtils.spannableEmoticonFilter, not set as plain text.
        SimpleCommonUtils.spannableEmoticonFilter(holder.yellow_text,one2.getConsultation());


        UserInfo.getLogopic();
        // Every row loads the same avatar, with the default user head as the fallback for an empty
        // URI or a failed load.
        mImageLoader.displayImage(UserInfo.getLogopic(),holder.yellow_img,mConfig);

        holder.time.setText(one2.getConsultTime());

        // The reply frame is shown only for an entry with a comment, and hidden in the else branch
        // so a recycled row does not keep an earlier reply.
        if(!"".equals(one2.getComment()) && one2.getComment() != null){
            holder.one2one_white_relat.setVisibility(View.VISIBLE);
            mImageLoader.displayImage(heading,holder.white_img,mConfig);
            // The reply text is the comment's getProComment value, rendered the same way as the
            // question.
            SimpleCommonUtils.spannableEmoticonFilter(holder.white_text,one2.getComment().getProComment());
        }else{
            holder.one2one_white_relat.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder{

        private TextView yellow_text;
        private TextView time;
        private ImageView yellow_img;
        private TextView white_text;
        private ImageView white_img;
        /**
         * Wraps the whole reply bubble so one visibility change shows or hides avatar and text
         * together.
         */
        private FrameLayout one2one_white_relat;

        public MyHolder(View itemView) {
            super(itemView);
            yellow_text = (TextView) itemView.findViewById(R.id.one2one_yellow_text);
            time = (TextView) itemView.findViewById(R.id.one2one_yellow_time);
            yellow_img = (ImageView) itemView.findViewById(R.id.one2one_yellow_img);
            white_text = (TextView) itemView.findViewById(R.id.one2one_white_text);
            white_img = (ImageView) itemView.findViewById(R.id.one2one_white_img);
            one2one_white_relat = (FrameLayout) itemView.findViewById(R.id.one2one_white_relat);
        }
    }
}
