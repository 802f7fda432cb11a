/*
 * Fills holiday rows for a list view from a list of HolidayBean items, showing the country,
 * holiday name, details and a round country icon. Each new row is inflated once, and its views are
 * cached in a ViewHolder kept as the view's tag. A recycled row reuses that holder and has every
 * field rewritten. The icon loads asynchronously through the shared ImageLoader, and img_diqiu
 * stands in when the URI is empty or the load fails.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.beans.HolidayBean;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CaijingHolidayAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HolidayBean> holidayList;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * resetViewBeforeLoading blanks the reused icon first, so the prior row's image is not shown
	 * while the next one loads.
	 */
	private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_diqiu)
			.showImageOnFail(R.drawable.img_diqiu).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.resetViewBeforeLoading(true)
			.build();

	public CaijingHolidayAdapter(Context context, ArrayList<HolidayBean> list) {
		this.mContext = context;
		this.holidayList = list;
	}

	@Override
	public int getCount() {
		return holidayList.size();
	}

	@Override
	public Object getItem(int position) {
		return holidayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a fresh row is inflated and has its views looked up; recycled rows get their holder
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_caijing_holiday, null);
			viewHolder = new ViewHolder();
			viewHolder.country = (TextView) convertView
					.findViewById(R.id.tv_country);
			viewHolder.holidayname = (TextView) convertView
					.findViewById(R.id.tv_holidayname);
			viewHolder.detailed = (TextView) convertView
					.findViewById(R.id.tv_detailed);
			viewHolder.header = (CircleImageView) convertView
					.findViewById(R.id.civ_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All three text fields are set on every bind, so no value from a recycled row survives.
		viewHolder.country.setText(holidayList.get(position).getCountry());
		viewHolder.holidayname.setText(holidayList.get(position)
				.getHolidayname());
		viewHolder.detailed.setText(holidayList.get(position).getDetailed());
		// The icon request goes to the shared ImageLoader singleton, which loads it off the UI
		// thread and caches it in memory and on disk.
		mImageLoader.displayImage(holidayList.get(position).getCountryflag(),
				viewHolder.header, mConfig);

		return convertView;
	}

	class ViewHolder {
		private CircleImageView header;// 国家图标
		private TextView country;// 国家
		private TextView holidayname;// 节日名称
		private TextView detailed;// 详情
	}

}
