/*
 * Turns a list of EventBean items into rows for a list view, with each row showing an event's
 * time, country or region, detail text, star level and country flag. A row layout is inflated only
 * when no recycled view is offered, and its child views are cached in a ViewHolder stored as the
 * view's tag. Every later bind reuses that holder and overwrites each field. The flag image loads
 * asynchronously through the shared ImageLoader. Only the list reference is stored, so the
 * caller's later edits show up once the adapter is notified.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.beans.EventBean;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CaijingEventAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<EventBean> eventBeans;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Empty or failed flag URIs fall back to img_diqiu, and loaded images are cached in memory and
	 * on disk. resetViewBeforeLoading clears a recycled ImageView, so the previous row's flag is
	 * not shown while the new one loads.
	 */
	private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_diqiu)
			.showImageOnFail(R.drawable.img_diqiu).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.resetViewBeforeLoading(true)
			.build();

	private SparseArray<Integer> mPositionsAndStates = new SparseArray<Integer>();

	public CaijingEventAdapter(Context context, ArrayList<EventBean> list) {
		this.mContext = context;
		this.eventBeans = list;
	}

	@Override
	public int getCount() {
		return eventBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return eventBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflate and look up the child views once per new row, then reuse them through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_caijing_event, null);
			viewHolder = new ViewHolder();
			viewHolder.countryFlag = (CircleImageView) convertView
					.findViewById(R.id.civ_title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.country = (TextView) convertView
					.findViewById(R.id.tv_country);
			viewHolder.detailed = (TextView) convertView
					.findViewById(R.id.tv_detailed);
			viewHolder.levelvalue = (ImageView) convertView
					.findViewById(R.id.rb_levelvalue);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The time needs at least five characters, or substring throws; for example "08:30:00" is
		// shown as "08:30".
		viewHolder.time.setText(eventBeans.get(position).getTime()
				.substring(0, 5));
		viewHolder.country.setText("国家/地区："
				+ eventBeans.get(position).getCountry());
		viewHolder.detailed.setText(eventBeans.get(position).getDetailed());
		// Levels 1 and 2 map to star_one, 3 to start_two, and 4 and 5 to start_three. Any other
		// level leaves the image untouched, so a recycled row keeps the previous item's stars.
		switch (eventBeans.get(position).getLevelvalue()) {
		case 1:
			viewHolder.levelvalue.setImageResource(R.drawable.star_one);
			break;
		case 2:
			viewHolder.levelvalue.setImageResource(R.drawable.star_one);
			break;
		case 3:
			viewHolder.levelvalue.setImageResource(R.drawable.start_two);
			break;
		case 4:
			viewHolder.levelvalue.setImageResource(R.drawable.start_three);
			break;
		case 5:
			viewHolder.levelvalue.setImageResource(R.drawable.start_three);
			break;
		default:
			break;
		}

		// The flag loads asynchronously into the recycled view, and the options above supply the
		// placeholder.
		mImageLoader.displayImage(eventBeans.get(position).getCountryFlag(),
				viewHolder.countryFlag, mConfig);
		return convertView;
	}

	class ViewHolder {
		private CircleImageView countryFlag;
		private TextView time;// 时间
		private TextView country;// 国家/地区
		private TextView detailed;// 详情
		private ImageView levelvalue;// 星级
	}

}
