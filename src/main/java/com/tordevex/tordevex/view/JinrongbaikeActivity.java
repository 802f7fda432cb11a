/*
 * Fetches one entry and its related list from an HTTP endpoint, parses the JSON with org.json and
 * Gson, and passes the outcome to the main thread through myHandler (1 for success, 2 for
 * failure). A successful load fills the header views and the grid, and prepares the entry's video
 * behind a cover image. Playback uses a hand-built controller: show and hide toggle the control
 * bar, mHandler drives the once-per-second progress refresh, the fade-out timer and the clearing
 * of isFirststart, and the seek bar maps its 0–1000 range onto the cached duration. A tap on a
 * grid item reloads everything with that item's id, and the fullbtn text view switches between
 * portrait and landscape full-screen.
 */
package com.tordevex.tordevex.view;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.JinrongAdapter;
import com.tordevex.tordevex.beans.JinRongBaiKe;
import com.tordevex.tordevex.beans.JinrongInfo;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as the click listener for the title back arrow and both play buttons; the full-screen
 * button gets its own listener in initVideoViewData.
 */
public class JinrongbaikeActivity extends ActivityBase implements OnClickListener {
	private TextView count;
	private LinearLayout LinearRal;
	private LinearLayout Linear;
	private JinrongInfo guolongInfo;
	private ScrollView sc_view;
	private TextView tv_name;
	private TextView tv_position;
	private TextView tv_info;
	private TextView tv_time;
	private CircleImageView civ_title;
	private GridView gv_network_class_room;
	/**
	 * Holds the parsed list; the same list is attached to guolongInfo, which is what the grid and
	 * its click handler read.
	 */
	private ArrayList<JinRongBaiKe> guolongcaijings;
	private JinrongAdapter adapter;
	/**
	 * Full-screen toggle state; the fullbtn listener flips it on each click and picks the branch
	 * by it.
	 */
	private boolean isFull = false;
	private ImageView imgTitleBack;
	private TextView lblTitleMid;
	private ImageView showVideoImage;
	private boolean pause = false;
	/**
	 * When true, the seek bar seeks on every drag step; when false, it seeks once on release.
	 * initVideoViewData sets it to true.
	 */
	private boolean mInstantSeeking = false;
	/**
	 * Set in initVideoView; show makes the control bar visible only when it is true.
	 */
	private boolean mFromXml = false;
	private SeekBar mProgress;
	private LinearLayout media_control_linear;
	private ImageButton start;
	private ImageButton iv_big_start;
	private TextView mEndTime, mCurrentTime;
	/**
	 * True means the next play press must set the video path again; message 3 on mHandler clears
	 * it.
	 */
	private boolean isFirststart = true;
	private boolean ispause = false;
	private boolean mShowing;
	/**
	 * While true, setProgress returns early so the periodic refresh does not move the thumb under
	 * the user's finger.
	 */
	private boolean mDragging;
	/**
	 * Cached by setProgress and used by the seek listener; it stays 0 until the first refresh, so
	 * an earlier drag maps every progress to position 0.
	 */
	private long mDuration;
	/**
	 * mHandler also uses message code 3, without a constant, to clear isFirststart.
	 */
	private static final int FADE_OUT = 1;
	private static final int SHOW_PROGRESS = 2;
	private TextView title;
	private LinearLayout webViewflag;
	private String path = "";
	private ImageLoader mImageLoader = ImageLoader.getInstance();

	private DisplayImageOptions mConfig = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.img_fail)
			.showImageOnFail(R.drawable.img_fail).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.resetViewBeforeLoading(true).build();
	private VideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_history);
		Vitamio.isInitialized(JinrongbaikeActivity.this);
		// Binds the controller views that show, setBeginView and updatePausePlay rely on, so it
		// must run before any data arrives.
		initVideoView();
		sc_view = (ScrollView) findViewById(R.id.sc_view);
		// The fullbtn view is relabelled as a screen toggle; its click handling is attached only
		// once video data has loaded.
		mEndTime = (TextView) findViewById(R.id.fullbtn);
		imgTitleBack = (ImageView) findViewById(R.id.imgTitleBack);
		lblTitleMid = (TextView) findViewById(R.id.lblTitleMid);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_position = (TextView) findViewById(R.id.tv_position);
		tv_position.setVisibility(View.GONE);// 隐藏
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_time = (TextView) findViewById(R.id.tv_time);
		civ_title = (CircleImageView) findViewById(R.id.civ_title);
		title = (TextView) findViewById(R.id.tv_title);
		count = (TextView) findViewById(R.id.tv_count);
		gv_network_class_room = (GridView) findViewById(R.id.gv_network_class_room);

		gv_network_class_room.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Position i indexes the same list the adapter was built from, so the tapped item
				// and the reloaded id match.
				String pid = guolongInfo.getList().get(i).getId().toString();
				onInitData(pid);
			}
		});

		imgTitleBack.setOnClickListener(this);
		mEndTime.setText("切屏");

		Linear = (LinearLayout) findViewById(R.id.videoViewRel1);
		LinearRal = (LinearLayout) findViewById(R.id.marketLinear);
		webViewflag = (LinearLayout) findViewById(R.id.webViewflag);
		lblTitleMid.setText("金融百科");
		// The empty id means the first request carries no id parameter.
		onInitData("");

	}

	/**
	 * 数据解析
	 */
	private void onInitData(String id) {
		String url = "http://www.finance-app.example/apis/Public/tjjy/?service=Jrbk.getJrbkList";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("userid", UserInfo.getUserId());
		// The id is added only when it is non-null and non-empty; otherwise only userid is sent.
		if (id!=null&&!"".equals(id)){
			params.addBodyParameter("id", id);
		}
		mRequest = x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String receive) {
				try {
					// An empty body is treated like a failure and reported as message 2.
					if ("".equals(receive)) {
						Message message = new Message();
						message.what = 2;
						myHandler.sendMessage(message);
					} else {
						// The response must contain data.info.info as an object and data.info.list
						// as an array; a missing key throws, and the catch below reports message
						// 2.
						JSONObject object2 = new JSONObject(receive).getJSONObject("data").getJSONObject("info").getJSONObject("info");
						JinrongInfo info = new Gson().fromJson(object2.toString(), new TypeToken<JinrongInfo>() {
						}.getType());
						JSONArray array = new JSONObject(receive).getJSONObject("data").getJSONObject("info").getJSONArray("list");
						guolongcaijings = new Gson().fromJson(array.toString(), new TypeToken<List<JinRongBaiKe>>() {
						}.getType());
						info.setList(guolongcaijings);
						// guolongInfo is assigned before the message is sent, so the handler reads
						// the new value on the main thread.
						guolongInfo = info;
						Message message = new Message();
						message.what = 1;
						myHandler.sendMessage(message);
					}
				} catch (Exception e) {
					Message message = new Message();
					message.what = 2;
					myHandler.sendMessage(message);
				}

			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Message message = new Message();
				message.what = 2;
				myHandler.sendMessage(message);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Message message = new Message();
				message.what = 2;
				myHandler.sendMessage(message);
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * Only the latest request is kept, and onDestroy cancels it.
	 */
	private Callback.Cancelable mRequest;

	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				if (guolongInfo != null) {
					((RelativeLayout) findViewById(R.id.videoViewRel)).setVisibility(View.VISIBLE);
					tv_time.setText(guolongInfo.getInputtime());
					tv_info.setText(guolongInfo.getFxs_des());
					title.setText(guolongInfo.getTitle());
					mImageLoader.displayImage(guolongInfo.getFxs_pic(), civ_title, mConfig);
					tv_name.setText(guolongInfo.getFxs_name());
					count.setText(guolongInfo.getDianji());
					tv_position.setText(guolongInfo.getFxs_pos());
					// setBeginView runs synchronously inside initVideoViewData while this is still
					// true, so the big start button shows first. The message 3 queued there clears
					// the flag only afterwards.
					isFirststart = true;
					initVideoViewData(guolongInfo);
					// A null or empty list clears the grid by setting a null adapter.
					if (null != guolongInfo.getList() && guolongInfo.getList().size() != 0) {
						adapter = new JinrongAdapter(JinrongbaikeActivity.this, guolongInfo.getList());
						gv_network_class_room.setAdapter(adapter);
					} else {
						gv_network_class_room.setAdapter(null);
					}
				}

				break;
			case 2:
				((RelativeLayout) findViewById(R.id.videoViewRel)).setVisibility(View.GONE);
				Linear.setBackgroundResource(R.drawable.videopaush);
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void initVideoView() {
		Vitamio.isInitialized(JinrongbaikeActivity.this);
		media_control_linear = (LinearLayout) findViewById(R.id.media_control_linear);
		mVideoView = (VideoView) findViewById(R.id.surface_view);
		showVideoImage = (ImageView) findViewById(R.id.showVideoImage);
		start = (ImageButton) findViewById(R.id.start);
		mCurrentTime = (TextView) findViewById(R.id.load_rate);
		mProgress = (SeekBar) findViewById(R.id.mediacontroller_progress);
		iv_big_start = (ImageButton) findViewById(R.id.iv_big_start);
		iv_big_start.setOnClickListener(this);
		start.requestFocus();
		start.setOnClickListener(this);
		mProgress.setOnSeekBarChangeListener(mSeekListener);
		// Progress is kept per mille: setProgress and the seek listener both scale by 1000.
		mProgress.setMax(1000);
		mFromXml = true;
	}

	/**
	 * 隐藏视频播放中不需要隐藏的条目，活动回复隐藏时，恢复隐藏的条目
	 */
	private void GoneVist() {
		// Full screen hides these two sections, and the fullbtn listener shows them again when
		// leaving full screen.
		webViewflag.setVisibility(View.GONE);
		LinearRal.setVisibility(View.GONE);
	}

	/**
	 * 初始化数据视频
	 * 
	 * @param result
	 */
	private void initVideoViewData(JinrongInfo result) {

		path = result.getVideo4();// 播放地址
		// With an empty address only a toast is shown, and none of the player listeners below get
		// attached.
		if ("".equals(path)) {
			showToast(JinrongbaikeActivity.this, "数据链接有误");
			return;
		}
		mVideoView.setVideoQuality(0);
		mVideoView.setVideoChroma(0);
		setInstantSeeking(true);

		// Setting the path and queueing message 3 leave isFirststart true until the message is
		// handled.
		mVideoView.setVideoPath(path);
		mHandler.sendEmptyMessage(3);

		showVideoImage.setVisibility(View.GONE);// 隐藏
		mVideoView.setVisibility(View.VISIBLE);// 显示
		// The player is not playing yet, so this call starts it; setBeginView below pauses it
		// again. The result is a loaded, paused video behind the cover image.
		doPauseResume();
		// Schedules FADE_OUT after 3000 ms.
		show(3000);// 默认3秒后动画结束
		mImageLoader.displayImage(result.getAppimg(), showVideoImage, mConfig);// 加载图片
		setBeginView();
		// 准备完成后设置正常播放速度
		mVideoView.setOnPreparedListener(new OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				mp.setPlaybackSpeed(1.0f);
			}
		});
		// 当播放完成之后
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Sets the cover view back up and sets isFirststart, so the next play press
				// reloads the path; pending progress and fade messages are dropped so they do not
				// act on the finished player.
				setBeginView();// 设置初识图及底部操作条不可见性
				isFirststart = true;

				mHandler.removeMessages(SHOW_PROGRESS);
				mHandler.removeMessages(FADE_OUT);
			}
		});

		// 触摸视频时显示控制条
		mVideoView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				show(3000);
				// Returning false lets the touch continue to the video view after the bar is
				// shown.
				return false;
			}
		});

		// 点击全屏或切屏触发的事件
		mEndTime.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if (isFull == false) {// 是否为全屏状态
					// Entering full screen hides the scroll view, consumes its touches, switches
					// to landscape and applies video layout 2.
					sc_view.setVisibility(View.GONE);
					sc_view.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View arg0, MotionEvent arg1) {
							return true;
						}
					});
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							sc_view.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
					media_control_linear.setFocusable(true);
					media_control_linear.setFocusableInTouchMode(true);
					GoneVist();

					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					mVideoView.setVideoLayout(2, 0);
					isFull = true;
				} else {

					// 收回全屏
					sc_view.setVisibility(View.VISIBLE);
					sc_view.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View arg0, MotionEvent arg1) {
							return false;
						}
					});
					webViewflag.setFocusable(true);
					webViewflag.setFocusableInTouchMode(true);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					LinearRal.setVisibility(View.VISIBLE);
					webViewflag.setVisibility(View.VISIBLE);
					mVideoView.setVideoLayout(0, 0);
					isFull = false;
				}

			}
		});
		updatePausePlay();
	}

	/**
	 * 底部视图的隐藏
	 */
	private void setBeginView() {
		// Always pauses and shows the cover. isFirststart decides whether the big start button or
		// a reset control bar (progress 0, "00:00", play icon) is shown.
		mVideoView.pause();// 暂停播放
		showVideoImage.setVisibility(View.VISIBLE);// 显示
		mVideoView.setVisibility(View.GONE);// 隐藏
		if (isFirststart) {
			iv_big_start.setVisibility(View.VISIBLE);
			media_control_linear.setVisibility(View.GONE);
		} else {
			iv_big_start.setVisibility(View.GONE);
			media_control_linear.setVisibility(View.VISIBLE);
			mProgress.setProgress(0);
			mCurrentTime.setText("00:00");
			start.setImageResource(R.drawable.iconfont_bofang);
		}
	}

	public void setInstantSeeking(boolean seekWhenDragging) {
		mInstantSeeking = seekWhenDragging;
	}

	private OnShownListener mShownListener;
	private OnHiddenListener mHiddenListener;

	/**
	 * Show the controller on screen. It will go away automatically after the
	 * given timeout.
	 */

	public void show(int timeout) {
		// Only the first call after a hide makes the bar visible and notifies the listener. Every
		// call refreshes the icon, starts a progress refresh and, for a nonzero timeout, restarts
		// the fade timer. With a timeout of 0 the bar stays up until hide is called.
		if (!mShowing) {
			if (start != null) {
				start.requestFocus();
			}
			if (mFromXml) {
				media_control_linear.setVisibility(View.VISIBLE);
			}
			mShowing = true;

			if (mShownListener != null) {
				mShownListener.onShown();
			}

		}
		updatePausePlay();
		mHandler.sendEmptyMessage(SHOW_PROGRESS);
		if (timeout != 0) {
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout);
		}
	}

	/**
	 * Remove the controller from the screen.
	 */
	public void hide() {
		// Stops the progress loop and hides the bar, but only if it is showing; the hidden
		// listener is called when set.
		if (mShowing) {
			try {
				mHandler.removeMessages(SHOW_PROGRESS);
				if (mFromXml) {
					media_control_linear.setVisibility(View.GONE);
				} else {
					media_control_linear.setVisibility(View.GONE);
				}
			} catch (IllegalArgumentException ex) {
			}
			mShowing = false;
			if (mHiddenListener != null) {
				mHiddenListener.onHidden();
			}
		}
	}

	private long setProgress() {

		// Returns 0 without touching the views while dragging or before the video view exists.
		if (mVideoView == null || mDragging) {
			return 0;
		}
		long position = mVideoView.getCurrentPosition();
		long duration = mVideoView.getDuration();
		if (mProgress != null) {
			if (duration > 0) {
				// For example, a position of 45000 ms in a duration of 180000 ms gives 250 of
				// 1000.
				long pos = 1000L * position / duration;
				mProgress.setProgress((int) pos);
			}
			int percent = mVideoView.getBufferPercentage();
			// A buffer percentage (0–100) times 10 fits the 0–1000 scale, so 40% becomes 400.
			mProgress.setSecondaryProgress(percent * 10);
		}
		mDuration = duration;
		if (mCurrentTime != null) {
			mCurrentTime.setText(StringUtils.generateTime(position));
		}
		return position;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch outside child views shows the bar for 3 seconds and is consumed.
		show(3000);
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		show(3000);
		return false;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			long pos;
			switch (msg.what) {
			case SHOW_PROGRESS:
				pos = setProgress();
				if (!mDragging && mShowing) {
					msg = obtainMessage(SHOW_PROGRESS);
					// The next refresh lands on the next whole second: position 45300 gives a
					// delay of 700 ms. The loop stops once dragging starts or the bar is hidden.
					sendMessageDelayed(msg, 1000 - (pos % 1000));
					updatePausePlay();
				}
				break;
			case FADE_OUT:
				hide();
				break;
			case 3:
				// Marks that the path has been set, so later play presses only toggle pause and
				// resume.
				isFirststart = false;
				break;
			default:
				break;
			}
		}
		;
	};

	/**
	 * The control bar will dim out on screen
	 */
	public static interface OnHiddenListener {
		void onHidden();
	}

	/**
	 * The control bar is showing on screen
	 */
	public static interface OnShownListener {
		void onShown();
	}

	private OnSeekBarChangeListener mSeekListener = new OnSeekBarChangeListener() {
		public void onStartTrackingTouch(SeekBar bar) {
			mDragging = true;
			// Keeps the bar up for an hour while dragging and stops the refresh loop so it cannot
			// overwrite the thumb.
			show(3600000);
			mHandler.removeMessages(SHOW_PROGRESS);
		}

		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if (!fromuser) {
				return;
			}
			// With mDuration 180000 and progress 250, the target is 45000 ms.
			long newposition = (mDuration * progress) / 1000;
			String time = StringUtils.generateTime(newposition);
			if (mInstantSeeking)
				mVideoView.seekTo(newposition);
			if (mCurrentTime != null)
				mCurrentTime.setText(time);
		}

		public void onStopTrackingTouch(SeekBar bar) {
			// Without instant seeking, the single seek happens here. The refresh loop resumes 1
			// second after the drag ends.
			if (!mInstantSeeking)
				mVideoView.seekTo((mDuration * bar.getProgress()) / 1000);
			show(3000);
			mHandler.removeMessages(SHOW_PROGRESS);
			mDragging = false;
			mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
		}
	};

	/**
	 * 暂停和开始
	 */
	private void doPauseResume() {
		// Toggles the player and then syncs the play/pause icon with the new state.
		if (mVideoView.isPlaying())
			mVideoView.pause();
		else
			mVideoView.start();
		updatePausePlay();
	}

	/**
	 * Update the state of the play/pause button.
	 */
	private void updatePausePlay() {
		if (start == null)
			return;
		// The icon follows the player's real state, not a field of this class.
		if (mVideoView.isPlaying())
			start.setImageResource(R.drawable.iconfont_pause);
		else
			start.setImageResource(R.drawable.iconfont_bofang);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start:
			// After a completion or a fresh load, the path is set again before the toggle. Both
			// play buttons share this sequence.
			if (isFirststart) {
				mVideoView.setVideoPath(path);
				mHandler.sendEmptyMessage(3);
			}
			showVideoImage.setVisibility(View.GONE);// 隐藏
			mVideoView.setVisibility(View.VISIBLE);// 显示
			doPauseResume();
			show(3000);
			break;
		case R.id.imgTitleBack:
			finish();
			break;
		case R.id.iv_big_start:
			if (isFirststart) {
				mVideoView.setVideoPath(path);
				mHandler.sendEmptyMessage(3);
			}
			showVideoImage.setVisibility(View.GONE);// 隐藏
			mVideoView.setVisibility(View.VISIBLE);// 显示
			doPauseResume();
			show(3000);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the pending request and clears both handlers' queues so no callback reaches
		// views after destruction, then stops playback.
		if (mRequest != null) {
			mRequest.cancel();
		}
		myHandler.removeCallbacksAndMessages(null);
		mHandler.removeCallbacksAndMessages(null);
		mVideoView.pause();
		mVideoView.stopPlayback();
		super.onDestroy();
	}
}
