/*
 * Shows YanbaoBean research reports in a ListView, one item_research_report row each with title,
 * input time, a fixed source label and a thumbnail. getView inflates a row once and caches its
 * views in a ViewHolder set as the row's tag. On reuse it only rebinds the texts and asks
 * ImageLoader to load the thumbnail, which falls back to img_fail.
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
import com.tordevex.tordevex.beans.YanbaoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ResearchReportAdapter extends BaseAdapter {
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * An empty thumbnail URI or a failed load shows img_fail; resetting before loading stops a
     * recycled row from briefly showing the previous thumbnail.
     */
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_fail)
            .showImageOnFail(R.drawable.img_fail).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .resetViewBeforeLoading(true).build();
    private Context mContext;
    /**
     * Held by reference from the constructor; a null list makes getCount throw.
     */
    private ArrayList<YanbaoBean> yanbaoBeans;

    public ResearchReportAdapter(Context context, ArrayList<YanbaoBean> yanbaoBeans) {
        this.mContext = context;
        this.yanbaoBeans = yanbaoBeans;
    }


    @Override
    public int getCount() {
        return yanbaoBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return yanbaoBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holderOne;
        // A row is inflated and its views looked up only when ListView has no view to recycle.
        if (convertView == null) {
            holderOne = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_research_report, null);
            holderOne.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holderOne.tvSource = (TextView) convertView.findViewById(R.id.tv_source);
            holderOne.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holderOne.tvOnePicture = (ImageView) convertView.findViewById(R.id.iv_picture);
            convertView.setTag(holderOne);
        } else {
            holderOne = (ViewHolder) convertView.getTag();
        }
        holderOne.tvTitle.setText(yanbaoBeans.get(position).getTitle());
        holderOne.tv_time.setText(yanbaoBeans.get(position).getInputtime());
        // The source label is the same fixed text for every item, not read from the bean.
        holderOne.tvSource.setText("文/示例财经");
        mImageLoader.displayImage(yanbaoBeans.get(position).getThumb(), holderOne.tvOnePicture, mConfig);
        return convertView;
    }


    class ViewHolder {
        private TextView tvTitle;
        private TextView tvSource;
        private TextView tv_time;
        private ImageView tvOnePicture;
    }
}
