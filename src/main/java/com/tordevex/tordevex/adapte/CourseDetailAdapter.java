/*
 * Supplies the cells of one day's course grid from a list of CourseBean items, each showing a
 * nickname, a start-end time range and an avatar. Each view is inflated once, and its child views
 * are cached in a ViewHolder on the tag. Recycled views have every field rewritten. The avatar
 * loads asynchronously through the shared ImageLoader, and img_userhead is used when the URI is
 * empty or the load fails.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.beans.CourseBean;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CourseDetailAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CourseBean> courseBeans;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Missing or failed avatars fall back to img_userhead, and a reused view is cleared before
	 * loading.
	 */
	private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_userhead)
			.showImageOnFail(R.drawable.img_userhead).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.resetViewBeforeLoading(true)
			.build();

	public CourseDetailAdapter(Context context, ArrayList<CourseBean> list) {
		this.mContext = context;
		this.courseBeans = list;
	}

	@Override
	public int getCount() {
		return courseBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return courseBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a missing convertView triggers inflation and lookups; otherwise the holder comes
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_course_in_live_by_day, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_analysy = (TextView) convertView
					.findViewById(R.id.tv_analysy);
			viewHolder.tv_course_time = (TextView) convertView
					.findViewById(R.id.tv_course_time);
			viewHolder.civ_title = (CircleImageView) convertView
					.findViewById(R.id.civ_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_analysy.setText(courseBeans.get(position).getNickname());
		// The two values are joined with a hyphen; for example a start of "09:00" and an end of
		// "10:30" show as "09:00-10:30".
		viewHolder.tv_course_time.setText(courseBeans.get(position).getdMonStart()
				+ "-" + courseBeans.get(position).geteMonEnd());
		// The avatar is fetched asynchronously into the cached CircleImageView.
		mImageLoader.displayImage(courseBeans.get(position).getFaceyuan(),
				viewHolder.civ_title, mConfig);

		return convertView;
	}

	class ViewHolder {
		private TextView tv_analysy;
		private TextView tv_course_time;
		private CircleImageView civ_title;
	}

}
