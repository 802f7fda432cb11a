/*
 * Shows a list of live-broadcast programme rows built from IsLivingBean items, where each item's
 * islive code ("0", "1" or "2") chooses the clock icon, the title badge and what the start button
 * opens. A separate isLiving list, copied from the items once in the constructor, holds which rows
 * are expanded; tapping a row's title flips its entry and redraws the list. Tapping the clock on a
 * "0" row, when logged in, sends a subscription request through xUtils. The reply goes back to
 * myHandler as a Message carrying the row position, and the handler updates that item's istips
 * flag and refreshes the list.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.beans.IsLivingBean;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.utility.HistoryLiveUtils;
import com.tordevex.tordevex.view.LiveHistoryActivity;
import com.tordevex.tordevex.view.LiveVideoRoomFraActivity;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LiveAdapter extends BaseAdapter {
	private Context mContext;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_fail)
			.showImageOnFail(R.drawable.img_fail).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.resetViewBeforeLoading(true).build();
	private ArrayList<IsLivingBean> myList;
	/**
	 * Expanded-row flags indexed by list position; "1" means the ll_vis block is shown, any other
	 * value hides it.
	 */
	private ArrayList<String> isLiving = new ArrayList<String>();

	public LiveAdapter(Context context, ArrayList<IsLivingBean> myList) {
		this.mContext = context;
		this.myList = myList;
		// isLiving is filled only here, so it has one entry per item present at construction, and
		// getView reads it by the same position as myList.
		for (int i = 0; i < myList.size(); i++) {
			isLiving.add(myList.get(i).getIslive());
		}
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public Object getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public final int DINGYUE_SUCCESS = 1;
	public final int DINGYUE_FAILURE = 2;
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds the
	 * adapter, so subscription results posted from the network callback are applied to the list on
	 * that thread.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DINGYUE_SUCCESS:
				// msg.obj is the raw "success" value from the reply JSON; only an equal "yes"
				// marks the row subscribed (istips "1"), and every other value resets it to "0".
				if (msg.obj.equals("yes")) {
					if (mContext != null) {
						// msg.arg1 is the row position captured when the clock was tapped, so the
						// flag lands on the item that sent the request.
						myList.get(msg.arg1).setIstips("1");
						notifyDataSetChanged();
						Toast.makeText(mContext, "将在节目开播前5分钟提醒您", Toast.LENGTH_SHORT).show();
					}
				} else {
					if (mContext != null) {
						myList.get(msg.arg1).setIstips("0");
						notifyDataSetChanged();
						Toast.makeText(mContext, "已取消闹钟", Toast.LENGTH_SHORT).show();
					}
				}
				break;

			}
			super.handleMessage(msg);
		}
	};

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_live, null);
			holder = new ViewHolder();
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_teacher = (TextView) convertView
					.findViewById(R.id.tv_teacher);
			holder.tv_position = (TextView) convertView
					.findViewById(R.id.tv_position);
			holder.tv_is_living = (TextView) convertView
					.findViewById(R.id.tv_is_living);
			holder.tv_detail_title = (TextView) convertView
					.findViewById(R.id.tv_detail_title);
			holder.ib_clock = (ImageButton) convertView
					.findViewById(R.id.ib_clock);
			holder.iv_picture = (ImageView) convertView
					.findViewById(R.id.iv_picture);
			holder.ll_vis = (LinearLayout) convertView.findViewById(R.id.ll_vis);
			holder.ll_title = (LinearLayout) convertView.findViewById(R.id.ll_title);
			holder.civ_headImg = (CircleImageView) convertView.findViewById(R.id.civ_headImg);
			holder.ib_start = (ImageButton) convertView.findViewById(R.id.ib_start);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Text and images are rebound on every call, because a recycled convertView still holds
		// the previous row's content.
		holder.tv_time.setText(myList.get(position).getdMonStart() + "-"
				+ myList.get(position).geteMonEnd());
		holder.tv_title.setText(myList.get(position).getcStartChar());
		holder.tv_teacher.setText(myList.get(position).getNickname());
		holder.tv_position.setText(myList.get(position).getName());
		mImageLoader.displayImage(
				"http://www.tradeportal.example"
						+ HistoryLiveUtils.getSmallPic(myList.get(position)
						.getcStartChar()), holder.iv_picture, mConfig);
		mImageLoader.displayImage(myList.get(position).getFaceyuan(),
				holder.civ_headImg, mConfig);
		// Status "0" shows an orange or plain clock depending on whether istips is "1". Status "2"
		// shows a third clock icon. Both clear the title's end drawable, which a recycled "1" row
		// may have set. Status "1" adds the img_live drawable after the title instead.
		if ("0".equals(myList.get(position).getIslive())) {
			if (myList.get(position).getIstips().equals("1")) {
				holder.ib_clock
						.setImageResource(R.drawable.icon_naozhong_orange_hover);
			} else {
				holder.ib_clock.setImageResource(R.drawable.icon_naozhong_hover);
			}
			holder.tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
		} else if ("2".equals(myList.get(position).getIslive())) {
			holder.ib_clock.setImageResource(R.drawable.icon_naozhong);
			holder.tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
		} else if ("1".equals(myList.get(position).getIslive())) {
			holder.tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null,
					mContext.getResources().getDrawable(R.drawable.img_live),
					null);
			holder.tv_title.setCompoundDrawablePadding(10);
		}
		holder.ib_clock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request is sent only for a logged-in user on a "0" row; taps on "1" or "2"
				// rows do nothing.
				if (UserInfo.isLogin()) {
					if (!"0".equals(myList.get(position).getIslive())) {

					} else {
						onSubscription(position,myList.get(position).getID(), UserInfo.getUserId());
					}
				} else {
					if (mContext != null) {
						Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});

		holder.ib_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rows with status "0" or "2" open LiveHistoryActivity with the programme title as
				// the "name" extra. A "1" row opens LiveVideoRoomFraActivity only when php_cms is
				// non-empty and not "18"; otherwise it shows a toast instead.
				if ("0".equals(myList.get(position).getIslive())
						|| "2".equals(myList.get(position).getIslive())) {
					Intent intent = new Intent();
					intent.putExtra("name", myList.get(position)
							.getcStartChar());
					intent.setClass(mContext, LiveHistoryActivity.class);
					mContext.startActivity(intent);
				} else if ("1".equals(myList.get(position).getIslive())) {
					String php_cms = UserInfo.getPhp_cms();
					if (strIsNullOrEmpty(php_cms)) {
						if (mContext != null) {
							Toast.makeText(mContext, "您的权限不够", Toast.LENGTH_SHORT)
									.show();
						}
					} else if ("18".equals(php_cms)) {

						if (mContext != null) {
							Toast.makeText(mContext, "您的权限不够", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Intent intent = new Intent();
						intent.setClass(mContext,
								LiveVideoRoomFraActivity.class);
						mContext.startActivity(intent);
					}
				}
			}
		});
		// The expanded state, not the broadcast status, decides visibility here: expanded rows
		// hide the clock and tv_is_living and turn the time and title colorblu.
		if (isLiving.get(position).equals("1")) {
			holder.ll_vis.setVisibility(View.VISIBLE);
			holder.tv_time.setTextColor(mContext.getResources().getColor(
					R.color.colorblu));
			holder.tv_title.setTextColor(mContext.getResources().getColor(
					R.color.colorblu));
			holder.ib_clock.setVisibility(View.GONE);
			holder.tv_is_living.setVisibility(View.GONE);
		} else {
			holder.ll_vis.setVisibility(View.GONE);
			holder.tv_time.setTextColor(mContext.getResources().getColor(
					R.color.gray_light));
			holder.tv_title.setTextColor(mContext.getResources().getColor(
					R.color.titlecolor));

			// For a collapsed live row, the clock button gets the small play icon, replacing the
			// clock image that the status branch above does not set for "1" rows.
			if ("1".equals(myList.get(position).getIslive())) {
				holder.ib_clock.setImageResource(R.drawable.icon_bofang_small);
				holder.tv_is_living.setVisibility(View.VISIBLE);
				holder.ib_clock.setVisibility(View.VISIBLE);
			} else {
				holder.tv_is_living.setVisibility(View.GONE);
				holder.ib_clock.setVisibility(View.VISIBLE);
			}
		}

		holder.ll_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles between "1" and "0" in isLiving only; the bean's own islive value is
				// left as it is, so the status-based branches above are unaffected.
				if (isLiving.get(position).equals("1")) {
					isLiving.set(position, "0");

				} else {
					isLiving.set(position, "1");

				}
				// A full refresh re-runs getView, which applies the new expanded state through the
				// visibility block above.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView tv_time;
		private TextView tv_title;
		private TextView tv_teacher;
		private TextView tv_position;
		private TextView tv_is_living;
		private TextView tv_detail_title;
		private ImageButton ib_clock;
		private ImageButton ib_start;
		private CircleImageView civ_headImg;
		private ImageView iv_picture;
		private LinearLayout ll_vis;
		private LinearLayout ll_title;
	}

	/**
	 * Returns true for null or a zero-length string; a string of only spaces counts as non-empty.
	 */
	protected boolean strIsNullOrEmpty(String str) {
		if (str == null || str.isEmpty())
			return true;
		return false;
	}

	/**
	 * 订阅
	 */
	private void onSubscription(final int position, String id, String userid) {
		// Sends id and userid to the livetips endpoint with xUtils' http().get, adding them as
		// body parameters; position is captured only so the result can be applied to the right
		// row.
		RequestParams params = new RequestParams(
				"http://www.tradeportal.example/index.php?m=api&c=videohostal&a=livetips");
		params.addBodyParameter("id", id);
		params.addBodyParameter("userid", userid);

		x.http().get(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (mContext != null) {
					Toast.makeText(mContext, "订阅失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String reply) {
				try {
					// An empty reply posts DINGYUE_FAILURE, which has no case in myHandler, so the
					// row's istips is left as it is.
					if ("".equals(reply)) {
						Message messageS = new Message();
						messageS.what = DINGYUE_FAILURE;
						myHandler.sendMessage(messageS);

					} else {
						// A reply that is not JSON or has no "success" key throws inside the try,
						// and in that case no message is sent.
						JSONObject jo = new JSONObject(reply);
						Message messageS = new Message();
						messageS.obj = jo.get("success");
						messageS.arg1 = position;
						messageS.what = DINGYUE_SUCCESS;
						myHandler.sendMessage(messageS);
					}
				} catch (Exception e) {
				}

			}
		});
	}


}
