/*
 * Lists days of the week for a live schedule. Each row pairs a radio-button label for the day with
 * a nested grid of that day's courses. The row views are inflated once and cached in a ViewHolder
 * on the tag. Every bind sets the label and check state, then attaches a freshly built
 * CourseDetailAdapter to the row's grid, filled from that day's CourseBean list.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.beans.CourseByDayBean;
import com.tordevex.tordevex.view.customview.CustomGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CourseInLiveAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<CourseByDayBean> courseByDayBeans;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_userhead)
			.showImageOnFail(R.drawable.img_userhead).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.resetViewBeforeLoading(true)
			.build();

	public CourseInLiveAdapter(Context context, ArrayList<CourseByDayBean> list) {
		this.mContext = context;
		this.courseByDayBeans = list;
	}

	@Override
	public int getCount() {
		return courseByDayBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return courseByDayBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is returned as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_course_in_live, null);
			viewHolder = new ViewHolder();
			viewHolder.time = (RadioButton) convertView
					.findViewById(R.id.tv_time);
			viewHolder.course = (CustomGridView) convertView
					.findViewById(R.id.gv_analyst_course);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only the first row is checked, and the else branch unchecks recycled rows that were
		// previously at position 0.
		if(position == 0){
			viewHolder.time.setChecked(true);
		}else{
			viewHolder.time.setChecked(false);
		}
		// The label is "星期" followed by the week value of that day's bean.
		viewHolder.time.setText("星期"+ courseByDayBeans.get(position).getiWeek());
		setAdapter(viewHolder, position);
		return convertView;
	}

	/**
	 * A new CourseDetailAdapter is built on every bind, so a recycled row's grid always shows the
	 * courses of the day now at that position.
	 */
	private void setAdapter(ViewHolder holder, int position) {
		CourseDetailAdapter adapter = new CourseDetailAdapter(mContext,
				courseByDayBeans.get(position).getCourseBeans());
		holder.course.setAdapter(adapter);
	}

	class ViewHolder {
		private RadioButton time;
		private CustomGridView course;
	}

}
