/*
 * Feeds a ListView with HighCourse entries. Each row shows nickname, file name as title, level,
 * description, click count followed by "人", a round face image and a picture. getView follows the
 * convertView/holder pattern: a row is inflated and its views looked up only when no recycled view
 * is passed in, and the holder is stored as the view's tag for later calls. Head images fall back
 * to img_userhead through mConfig, and pictures to img_fail through mConfig1.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.beans.HighCourse;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HighCourseListAdapter extends BaseAdapter {
    //上下文
    private Context mContext;
    //获得所有的实例
    private ArrayList<HighCourse> highCourses;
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
     * Keeps the caller's list itself, so changes to it need notifyDataSetChanged to reach the
     * ListView.
     */
    public HighCourseListAdapter(Context context, ArrayList<HighCourse> list) {
        this.mContext = context;
        highCourses = list;
    }

    @Override
    public int getCount() {
        return highCourses.size();
    }

    @Override
    public Object getItem(int position) {
        return highCourses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not a value taken from the entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null root means the layout's root layout attributes are not
            // applied, and the ListView supplies default params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_high_courses, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            //视频分析师所处职位
            viewHolder.position = (TextView) convertView.findViewById(R.id.tv_position);
            //描述信息
            viewHolder.cINFO = (TextView) convertView.findViewById(R.id.tv_content);

            viewHolder.iv_PicImage = (ImageView) convertView.findViewById(R.id.iv_PicImage);
            viewHolder.headimg=(CircleImageView) convertView.findViewById(R.id.civ_title);

            //播放总数
            viewHolder.more = (Button) convertView.findViewById(R.id.btn_more);

            // Storing the holder as the tag lets later calls with this recycled view skip the
            // lookups.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //赋值
        viewHolder.name.setText(highCourses.get(position).getNickname());
        // Every field is set on every call, because a recycled view still shows the previous row's
        // values. The nickname on the line above is set the same way.
        viewHolder.tv_title.setText(highCourses.get(position).getcFileName());
        viewHolder.position.setText(highCourses.get(position).getLevel());
        viewHolder.cINFO.setText(highCourses.get(position).getcINFO());
        // The click count is joined with the suffix as a string, so 120 becomes "120人".
        viewHolder.more.setText(highCourses.get(position).getClickNum()+"人");
        // The face value is used as a complete URL, and an empty one shows img_userhead.
        mImageLoader.displayImage(highCourses.get(position).getFace(), viewHolder.headimg, mConfig);
        // The picture path is appended to the site's base address, so the URI is never empty and
        // only a failed load shows img_fail.
        mImageLoader.displayImage("http://www.app-site.example"+highCourses.get(position).getPicImage(), viewHolder.iv_PicImage, mConfig1);
        return convertView;
    }

    /**
     * Caches the row's views. It lives in the convertView's tag, not in a field of the adapter.
     */
    class ViewHolder {
        private TextView name, tv_title, position, cINFO;
        private CircleImageView headimg;
        private Button more;
        private ImageView iv_PicImage;
    }
}
