/*
 * Binds CaijingDataBean items to list rows, each showing a release time, the message, the
 * previous, forecast and published values, and a country flag. The row layout is inflated only
 * when nothing is recycled, and its views are held in a ViewHolder stored as the tag. Every bind
 * rewrites all six views from the item at that position. The flag image is fetched asynchronously
 * by the shared ImageLoader using the options built below.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.beans.CaijingDataBean;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CaijingInLiveAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CaijingDataBean> caijingDataList;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Missing or failed flags show img_diqiu, and a reused view is reset before loading so a stale
	 * flag never lingers.
	 */
	private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_diqiu)
			.showImageOnFail(R.drawable.img_diqiu).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.resetViewBeforeLoading(true)
			.build();

	public CaijingInLiveAdapter(Context context, ArrayList<CaijingDataBean> list) {
		this.mContext = context;
		this.caijingDataList = list;
	}

	@Override
	public int getCount() {
		return caijingDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return caijingDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself and carries no identity of the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row has its layout inflated and its views located once, then cached through
		// setTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_caijing_in_live, null);
			viewHolder = new ViewHolder();
			viewHolder.countryFlag = (CircleImageView) convertView
					.findViewById(R.id.civ_title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.message = (TextView) convertView
					.findViewById(R.id.tv_message);
			viewHolder.beforevalue = (TextView) convertView
					.findViewById(R.id.tv_beforevalue);
			viewHolder.forecast = (TextView) convertView
					.findViewById(R.id.tv_forecast);
			viewHolder.publish = (TextView) convertView
					.findViewById(R.id.tv_publish);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The time string must be at least five characters long, or substring throws; "21:45:00"
		// becomes "21:45".
		viewHolder.time.setText(caijingDataList.get(position).getTime().substring(0, 5));
		viewHolder.message.setText(caijingDataList.get(position).getMessage());

		// The three values are shown with fixed Chinese labels for previous, expected and
		// published, concatenated as strings, so a null value appears as "null".
		viewHolder.beforevalue.setText("前值："
				+ caijingDataList.get(position).getBeforevalue());
		viewHolder.forecast.setText("预期："
				+ caijingDataList.get(position).getForecast());
		viewHolder.publish.setText("公布："
				+ caijingDataList.get(position).getPublish());

		// The flag is loaded asynchronously into the recycled view, with the placeholder coming
		// from mConfig.
		mImageLoader.displayImage(caijingDataList.get(position)
				.getCountryFlag(), viewHolder.countryFlag, mConfig);
		return convertView;
	}

	class ViewHolder {
		private CircleImageView countryFlag;
		private TextView time;// 时间
		private TextView message;// 消息
		private TextView beforevalue;// 前值
		private TextView forecast;// 预期
		private TextView publish;// 公布
	}

}
