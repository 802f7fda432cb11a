/*
 * Shows a list of comments on a live broadcast, one item_live_comment row per HudongCommentBean,
 * with the author name, time and a round avatar loaded through Universal Image Loader. A comment
 * whose isreply is "1" is built as coloured HTML that prefixes the replied-to name with "@". Any
 * other comment goes through SimpleCommonUtils.spannableEmoticonFilter instead. addData swaps in a
 * new list and redraws.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.beans.HudongCommentBean;
import com.tordevex.tordevex.utility.SimpleCommonUtils;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LiveCommentAdapter extends BaseAdapter {
	private ArrayList<HudongCommentBean> hudongCommentBeansList;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Avatar options: an empty URI or a failed load both show img_userhead, and
	 * resetViewBeforeLoading clears a recycled row's old avatar before the new one arrives.
	 */
	private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_userhead)
			.showImageOnFail(R.drawable.img_userhead).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.resetViewBeforeLoading(true).build();
	private Context mContext;

	public LiveCommentAdapter(Context context,
			ArrayList<HudongCommentBean> hudongCommentBeansList) {
		this.mContext = context;
		this.hudongCommentBeansList = hudongCommentBeansList;
	}

	@Override
	public int getCount() {
		return hudongCommentBeansList.size();
	}

	@Override
	public Object getItem(int position) {
		return hudongCommentBeansList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_live_comment, null);
			holder = new ViewHolder();
			holder.tvComments = (TextView) convertView
					.findViewById(R.id.tv_comments);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			holder.civheadImg = (CircleImageView) convertView
					.findViewById(R.id.civ_headImg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the exact string "1" selects the reply layout; null or any other isreply value
		// falls through to the emoticon filter.
		if ("1".equals(hudongCommentBeansList.get(position).getIsreply())) {
			// Grey "回复" text, then "@" and the reply name in a second colour, then a grey
			// full-width colon and the comment body, all parsed by Html.fromHtml into styled text.
			holder.tvComments.setText(Html
					.fromHtml("<font color=\"#626262\">回复</font><font color=\"#0488FE\">@"
							+ hudongCommentBeansList.get(position)
									.getReplyname()
							+ "</font><font color=\"#626262\">："
							+ hudongCommentBeansList.get(position)
									.getComments() + "</font>"));
		} else {
			SimpleCommonUtils.spannableEmoticonFilter(holder.tvComments,
					hudongCommentBeansList.get(position).getComments());
		}
		holder.tvTime.setText(hudongCommentBeansList.get(position)
				.getInputtime());
		holder.tvUserName.setText(hudongCommentBeansList.get(position)
				.getUsername());
		// A null or empty usertopic shows the img_userhead placeholder, per the
		// showImageForEmptyUri option above.
		mImageLoader.displayImage(hudongCommentBeansList.get(position)
				.getUsertopic(), holder.civheadImg, mConfig);
		return convertView;
	}

	class ViewHolder {
		private TextView tvComments;
		private TextView tvTime;
		private TextView tvUserName;
		private CircleImageView civheadImg;
	}

	/**
	 * Replaces the adapter's list reference instead of appending to it, so the caller passes the
	 * complete list it wants shown, for example the old comments plus a newly loaded page.
	 */
	public void addData(ArrayList<HudongCommentBean> addBean) {
		this.hudongCommentBeansList = addBean;
		notifyDataSetChanged();
	}

}
