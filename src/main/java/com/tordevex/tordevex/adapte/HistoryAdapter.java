/*
 * Feeds a ListView with HistoryLanmuBean entries. Each row shows the first ten characters of the
 * entry's date, a guest line made of "本期嘉宾：" and the nickname, a picture whose path
 * HistoryLiveUtils.getSmallPic derives from the file name, and a round head image. Both images are
 * loaded from the site's base address plus a path. getView reuses recycled rows through a holder
 * kept in the view's tag, and inflates and looks up views only when no recycled row is passed in.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.beans.HistoryLanmuBean;
import com.tordevex.tordevex.utility.HistoryLiveUtils;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {
    //上下文
    private Context mContext;
    //获得所有的实例
    private ArrayList<HistoryLanmuBean> relatedLessons;
    //异步加载图片
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    //加载图片配置
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_userhead)
            .showImageOnFail(R.drawable.img_userhead)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .build();
    //加载图片配置
    private DisplayImageOptions mConfig1 = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_fail)
            .showImageOnFail(R.drawable.img_fail)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .build();

    /**
     * Keeps the caller's list itself, so the ListView sees changes only after
     * notifyDataSetChanged.
     */
    public HistoryAdapter(Context context, ArrayList<HistoryLanmuBean> list) {
        this.mContext = context;
        relatedLessons = list;
    }

    @Override
    public int getCount() {
        return relatedLessons.size();
    }

    @Override
    public Object getItem(int position) {
        return relatedLessons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null root leaves the layout's root layout attributes unapplied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video_history, null);
            viewHolder = new ViewHolder();
            //日期
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            //本期嘉宾
            viewHolder.des = (TextView) convertView.findViewById(R.id.tv_des);
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.header = (CircleImageView) convertView.findViewById(R.id.civ_pic);

            // Storing the holder as the tag lets later calls with this view skip the lookups.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //赋值
        viewHolder.time.setText(relatedLessons.get(position).getcDate().substring(0,10));
        // The date line above keeps only characters 0 to 9, so a date-time string of the form
        // "YYYY-MM-DD hh:mm:ss" shows as "YYYY-MM-DD", and a date shorter than ten characters
        // throws StringIndexOutOfBoundsException.
        viewHolder.des.setText("本期嘉宾："+relatedLessons.get(position).getNickname());

        // The path comes from getSmallPic applied to the file name and is then appended to the
        // base address, so the URI is never empty and only a failed load shows img_fail.
        mImageLoader.displayImage("http://www.app-site.example"+HistoryLiveUtils.getSmallPic(relatedLessons.get(position).getcFileName()), viewHolder.iv_image, mConfig1);
        // Unlike the face in HighCourseListAdapter, this head path is prefixed with the base
        // address, and a failed load shows img_userhead.
        mImageLoader.displayImage("http://www.app-site.example" + relatedLessons.get(position).getFaceyuan(), viewHolder.header, mConfig);
        return convertView;
    }

    /**
     * Caches the row's views, and each instance stays attached to its convertView through the tag.
     */
    class ViewHolder {
        private TextView time, des;
        private CircleImageView header;
        private ImageView iv_image;
    }
}
