/*
 * Shows one recorded video item: it fetches the item's details and a list of related entries from
 * a server, fills the page, and drives a Vitamio VideoView with a hand-built play/pause button,
 * seek bar and auto-hiding control bar. onCreate starts the first request using the intent's
 * "name" extra, and a grid click sends a new request with the chosen entry's id. Network callbacks
 * post to myHandler: what 1 fills the views and calls initVideoViewData, and what 2 hides the
 * video area. A second handler, mHandler, schedules the fade-out of the controls and the
 * once-per-second progress refresh, and clears isFirststart. onDestroy cancels the request and
 * empties both handlers before stopping playback.
 */
package com.tordevex.tordevex.view;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.HistoryAdapter;
import com.tordevex.tordevex.beans.HistoryBean;
import com.tordevex.tordevex.beans.HistoryLanmuBean;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.utility.HistoryLiveUtils;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.tordevex.tordevex.view.customview.NoslideGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.vov.vitamio.MediaPlayer;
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
 * Hosts the player and its controls itself rather than using a separate controller view, so all
 * playback state lives in the fields below.
 */
public class LiveHistoryActivity extends ActivityBase implements
		View.OnClickListener {

	private VideoView mVideoView;

	/**
	 * True while the mEndTime button has put the page into landscape full-screen mode; the next
	 * press reverses it.
	 */
	private boolean isFull = false;
	private boolean pause = false;
	/**
	 * Set while the user drags the seek bar; setProgress then returns 0 without touching the bar,
	 * and the SHOW_PROGRESS loop does not re-arm.
	 */
	private boolean mDragging;
	/**
	 * Whether the control bar counts as shown; show and hide only change visibility and notify
	 * listeners when this flag changes.
	 */
	private boolean mShowing;
	/**
	 * When true each drag step seeks at once, otherwise the seek happens only on release;
	 * initVideoViewData sets it to true.
	 */
	private boolean mInstantSeeking = false;

	/**
	 * mEndTime is bound to R.id.fullbtn and serves as the full-screen toggle, not as an end-time
	 * label.
	 */
	private TextView mCurrentTime, mEndTime;

	private LinearLayout LinearRal;

	private CircleImageView civ_title;

	private TextView tv_name;

	private TextView tv_position;

	private TextView tv_info;

	private TextView tv_time;

	private TextView title;

	private TextView count;

	/**
	 * Last duration read by setProgress; the seek math uses it, so before the first refresh any
	 * drag seeks to 0.
	 */
	private long mDuration;

	private ScrollView sc_view;

	private ImageView imgTitleBack;

	private TextView lblTitleMid;

	private ImageButton start, iv_big_start;

	private LinearLayout media_control_linear,Linear;

	private ImageView showVideoImage;

	private SeekBar mProgress;

	/**
	 * Set by initVideoView; show makes the control bar visible only when this is true.
	 */
	private boolean mFromXml = false;
	/**
	 * While true, a press on either start button reloads path before playing, and setBeginView
	 * shows the big start button instead of a reset control bar.
	 */
	private boolean isFirststart = true;
	/**
	 * 主题列表
	 */
	private NoslideGridView gv_network_class_room;

	/**
	 * 列表适配器
	 */

	private HistoryAdapter adapter;

	/**
	 * Bean of the item on screen; the grid click reads entry i from this bean's list, which is the
	 * same list its adapter was built from.
	 */
	private HistoryBean historyBean;

	private OnShownListener mShownListener;
	private OnHiddenListener mHiddenListener;

	private LinearLayout webViewflag;
	private boolean ispause = false;

	private String path = "";

	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Options for the avatar image, with img_userhead as fallback; resetViewBeforeLoading clears
	 * the old picture while a new one loads.
	 */
	private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_userhead)
			// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.img_userhead)
			// 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true)
			// 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true)
			// 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true)
			// 是否考虑JPEG图像EXIF参数（旋转，翻转）
			.resetViewBeforeLoading(true)
			.build();// 构建完成
	/**
	 * Same settings as mConfig, but for the video cover, with img_fail as fallback.
	 */
	private DisplayImageOptions mConfig1 = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_fail)
			// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.img_fail)
			// 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true)
			// 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true)
			// 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true)
			// 是否考虑JPEG图像EXIF参数（旋转，翻转）
			.resetViewBeforeLoading(true)
			.build();// 构建完成

	/**
	 * initVideoView runs first so the player views and listeners exist before the request, whose
	 * results touch them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_history);
		Vitamio.isInitialized(this);
		initVideoView();
		mEndTime = (TextView) findViewById(R.id.fullbtn);
		sc_view = (ScrollView) findViewById(R.id.sc_view);
		imgTitleBack = (ImageView) findViewById(R.id.imgTitleBack);
		lblTitleMid = (TextView) findViewById(R.id.lblTitleMid);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_position = (TextView) findViewById(R.id.tv_position);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_time = (TextView) findViewById(R.id.tv_time);
		civ_title = (CircleImageView) findViewById(R.id.civ_title);
		title = (TextView) findViewById(R.id.tv_title);
		count = (TextView) findViewById(R.id.tv_count);
		gv_network_class_room = (NoslideGridView) findViewById(R.id.gv_network_class_room);
		gv_network_class_room.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// Re-requests with the current bean's cFileName as name plus the clicked entry's
				// id; historyBean is non-null here because the grid gets an adapter only in
				// myHandler case 1.
				onInitData(
						historyBean.getcFileName(),
						((HistoryLanmuBean) historyBean.getHistoryLanmuBeans().get(i)).getID()
								);
			}
		});
		imgTitleBack.setOnClickListener(this);
		// Sets the toggle's label text.
		mEndTime.setText("切屏");
		Linear = (LinearLayout) findViewById(R.id.videoViewRel1);
		LinearRal = (LinearLayout) findViewById(R.id.marketLinear);
		webViewflag = (LinearLayout) findViewById(R.id.webViewflag);
		lblTitleMid.setText(getIntent().getStringExtra("name"));
		// The first load sends no id.
		onInitData(getIntent().getStringExtra("name"), null);

	}

	/**
	 * Sends a GET with name, userid and an optional id, and turns every outcome into a myHandler
	 * message: what 1 carrying the parsed bean when "success" is "true", what 2 for an empty
	 * reply, a parse failure, an error or a cancel.
	 */
	private void onInitData(String name,String id) {
		RequestParams requestParams = new RequestParams(
				"http://www.videoportal.example/index.php?m=api&c=videohostal&a=do_list_appname");
		requestParams.addBodyParameter("name",name);
		requestParams.addBodyParameter("userid", UserInfo.getUserId());
		if(id!=null) {
			requestParams.addBodyParameter("id", id);
		}
		// The handle is kept so onDestroy can cancel it; each call replaces the previous handle.
		mRequest = x.http().get(requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String receive) {
				try {
					if ("" == receive) {
						Message message = new Message();
						message.what = 2;
						myHandler.sendMessage(message);
					} else {
						// The reply is expected to hold a "success" value, an object "one" with
						// the item and an array "list" with the related entries.
						JSONObject jsonOBJect = new JSONObject(receive);
						String retult = jsonOBJect.get("success").toString();
						if (retult.equals("true")) {
							JSONObject one = jsonOBJect.getJSONObject("one");
							Gson gson = new Gson();
							HistoryBean historyBean = gson
									.fromJson(one.toString(),
											new TypeToken<HistoryBean>() {
											}.getType());
							JSONArray hisrotyLanmu = new JSONObject(receive)
									.getJSONArray("list");
							ArrayList<HistoryLanmuBean> historyLanmuBeans = gson
									.fromJson(
											hisrotyLanmu.toString(),
											new TypeToken<List<HistoryLanmuBean>>() {
											}.getType());
							// Attaches the list to the bean, so the handler and the grid click
							// read both from one object.
							historyBean
									.setHistoryLanmuBeans(historyLanmuBeans);
							Message message = new Message();
							message.obj = historyBean;
							message.what = 1;
							myHandler.sendMessage(message);
						} else {
							// Any "success" value other than "true" shows a toast and closes the
							// activity.
							showToast(LiveHistoryActivity.this, "您的权限不够");
							finish();
						}
					}
				} catch (Exception e) {
					// A missing key or malformed JSON ends up here and is handled like a network
					// error.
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


	private Callback.Cancelable mRequest;

	/**
	 * Handles request results on the thread that created the activity, so the callbacks can update
	 * views through it.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				case 1: {
					((RelativeLayout) findViewById(R.id.videoViewRel)).setVisibility(View.VISIBLE);
					historyBean = ((HistoryBean) msg.obj);
					adapter = new HistoryAdapter(LiveHistoryActivity.this,
							historyBean.getHistoryLanmuBeans());
					tv_name.setText(historyBean.getNickname());
					count.setText(historyBean.getClickNum());
					tv_position.setText(historyBean.getLevel());
					// Takes the first ten characters of cDate; a shorter string throws.
					tv_time.setText(historyBean.getcDate().substring(0, 10));
					tv_info.setText(historyBean.getDescription());
					tv_info.setText(historyBean.getDescription());
					title.setText(historyBean.getcINFO());
					// The avatar URL is the server prefix joined to the path returned by
					// getFaceyuan.
					mImageLoader.displayImage(
							"http://www.videoportal.example" + historyBean.getFaceyuan(),
							civ_title, mConfig);
					gv_network_class_room.setAdapter(adapter);
					// Reset before initVideoViewData so setBeginView shows the big start button
					// for the new item.
					isFirststart = true;
					initVideoViewData(historyBean);
				}
				break;
				case 2:
					// Failure state: hides the video area and sets a placeholder background on the
					// outer container.
					RelativeLayout mRelRLayout = (RelativeLayout) findViewById(R.id.videoViewRel);
					mRelRLayout.setVisibility(View.GONE);
					Linear.setBackgroundResource(R.drawable.videopaush);
					break;
			}
			super.handleMessage(msg);

		}
	};

	/**
	 * Binds the control widgets; both start buttons go to onClick, and the seek bar drives
	 * mSeekListener.
	 */
	private void initVideoView() {
		Vitamio.isInitialized(this);
		media_control_linear = (LinearLayout) findViewById(R.id.media_control_linear);
		mVideoView = (VideoView) findViewById(R.id.surface_view);
		showVideoImage = (ImageView) findViewById(R.id.showVideoImage);
		start = (ImageButton) findViewById(R.id.start);
		mCurrentTime = (TextView) findViewById(R.id.load_rate);
		mProgress = (SeekBar) findViewById(R.id.mediacontroller_progress);
		iv_big_start = (ImageButton) findViewById(R.id.iv_big_start);
		iv_big_start.setOnClickListener(LiveHistoryActivity.this);

		start.requestFocus();
		start.setOnClickListener(this);
		mProgress.setOnSeekBarChangeListener(mSeekListener);
		// Progress runs in parts per thousand of the duration, e.g. 30,000 ms into 120,000 ms
		// gives 250.
		mProgress.setMax(1000);
		mFromXml = true;
	}

	/**
	 * Hides the two page sections around the player for full screen; the toggle's else branch
	 * shows them again.
	 */
	private void GoneVist() {
		webViewflag.setVisibility(View.GONE);
		LinearRal.setVisibility(View.GONE);
	}

	/**
	 * With an empty path it only shows a toast and leaves the player alone. Otherwise it sets the
	 * path, queues JUSTONCE, starts playback, then setBeginView pauses it behind the cover. The
	 * queued JUSTONCE runs after this method, so setBeginView still sees isFirststart true and
	 * shows the big start button. The first tap after that only resumes, without reloading the
	 * path.
	 */
	private void initVideoViewData(HistoryBean results) {

		path = results.getcPathFile();
		if ("".equals(path)) {
			showToast(this, "数据链接有误");
		} else {
			mVideoView.setVideoQuality(0);
			mVideoView.setVideoChroma(0);
			setInstantSeeking(true);
			mVideoView.setVideoPath(path);
			mHandler.sendEmptyMessage(3);
			showVideoImage.setVisibility(View.GONE);
			mVideoView.setVisibility(View.VISIBLE);
			doPauseResume();
			show(3000);
			// Reads the field historyBean, which case 1 set to the same bean as results, to build
			// the cover URL.
			mImageLoader.displayImage(
					"http://www.videoportal.example"
							+ HistoryLiveUtils.getBigPic(historyBean
							.getcFileName()), showVideoImage, mConfig1);
			setBeginView();
			mVideoView
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mediaPlayer) {
							// Once prepared, the player runs at normal speed.
							mediaPlayer.setPlaybackSpeed(1.0f);
						}
					});
			mVideoView
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(final MediaPlayer mp) {
							// setBeginView runs while isFirststart is still false, so it shows the
							// reset control bar at 00:00 with the play icon; setting the flag
							// afterwards makes the next tap reload the path.
							setBeginView();
							isFirststart = true;
							mHandler.removeMessages(SHOW_PROGRESS);
							mHandler.removeMessages(FADE_OUT);
						}
					});
			// Any touch on the video shows the controls for 3 s; returning false lets the event go
			// on.
			mVideoView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					show(3000);
					return false;
				}
			});

			mEndTime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Entering full screen hides the scroll view, makes it swallow touches, hides
					// the page sections and switches to landscape.
					if (isFull == false) {
						sc_view.setVisibility(View.GONE);
						sc_view.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View view,
												   MotionEvent motionEvent) {
								return true;
							}
						});
						LiveHistoryActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// 让ScrollView滚动到底部
								sc_view.fullScroll(ScrollView.FOCUS_DOWN);
							}
						});

						media_control_linear.setFocusable(true);
						media_control_linear.setFocusableInTouchMode(true);
						GoneVist();
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						mVideoView
								.setVideoLayout(2, 0);
						isFull = true;
					} else {
						// Leaving full screen undoes each step of the branch above and returns to
						// portrait.
						sc_view.setVisibility(View.VISIBLE);
						sc_view.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View view,
												   MotionEvent motionEvent) {
								return false;
							}
						});
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						LinearRal.setVisibility(View.VISIBLE);
						webViewflag.setVisibility(View.VISIBLE);
						mVideoView
								.setVideoLayout(0, 0);
						isFull = false;
					}
				}
			});
			updatePausePlay();
		}
	}

	/**
	 * Pauses the player and puts the cover image in its place; the isFirststart branch decides
	 * between the big start button and a reset control bar.
	 */
	private void setBeginView() {
		mVideoView.pause();
		showVideoImage.setVisibility(View.VISIBLE);
		mVideoView.setVisibility(View.GONE);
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

	/**
	 * Sets whether to enable fast forward and fast backward via drag.
	 *
	 * @param seekWhenDragging True the fast forward and fast backward are enabled, false otherwise
	 */
	public void setInstantSeeking(boolean seekWhenDragging) {
		mInstantSeeking = seekWhenDragging;
	}

	/**
	 * Message codes for mHandler; JUSTONCE matches the literal 3 posted in initVideoViewData and
	 * onClick.
	 */
	private static final int FADE_OUT = 1;
	private static final int SHOW_PROGRESS = 2;
	private static final int JUSTONCE = 3;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			long pos;
			switch (msg.what) {
				case FADE_OUT:
					hide();
					break;
				case SHOW_PROGRESS:
					pos = setProgress();
					if (!mDragging && mShowing) {
						msg = obtainMessage(SHOW_PROGRESS);
						// Lines the next tick up with the next whole second of playback, e.g. at
						// 12,340 ms the delay is 660 ms; the loop re-arms only while the controls
						// are shown and no drag is active.
						sendMessageDelayed(msg, 1000 - (pos % 1000));
						updatePausePlay();
					}
					break;
				case JUSTONCE:
					// Runs after the code that posted it has finished, which is the ordering
					// initVideoViewData relies on.
					isFirststart = false;
					break;

			}
		}
	};

	/**
	 * A timeout of 0 keeps the controls up until hide is called; any other value restarts the
	 * fade-out timer, so each touch gives another 3 s. Every call also starts a progress refresh.
	 */
	public void show(int timeout) {
		if (!mShowing) {
			if (start != null) {
				start.requestFocus();
			}
			if (mFromXml)
				media_control_linear.setVisibility(View.VISIBLE);
			mShowing = true;
			if (mShownListener != null)
				mShownListener.onShown();
		}
		updatePausePlay();
		mHandler.sendEmptyMessage(SHOW_PROGRESS);
		if (timeout != 0) {
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT),
					timeout);
		}
	}

	/**
	 * Remove the controller from the screen.
	 */
	public void hide() {
		// Stops the progress loop before hiding the bar, so no refresh runs while it is hidden.
		if (mShowing) {
			try {
				mHandler.removeMessages(SHOW_PROGRESS);
				if (mFromXml)
					media_control_linear.setVisibility(View.GONE);
				else
					media_control_linear.setVisibility(View.GONE);
			} catch (IllegalArgumentException ex) {
			}
			mShowing = false;
			if (mHiddenListener != null)
				mHiddenListener.onHidden();
		}
	}

	/**
	 * Returns the playback position in ms, or 0 while dragging. The buffer percentage times 10
	 * fits the 0–1000 range, e.g. 45% gives 450; when the duration is not positive, the main
	 * progress stays unchanged.
	 */
	private long setProgress() {
		if (mVideoView == null || mDragging) {
			return 0;
		}
		long position = mVideoView.getCurrentPosition();
		long duration = mVideoView.getDuration();
		if (mProgress != null) {
			if (duration > 0) {
				long pos = 1000L * position / duration;
				mProgress.setProgress((int) pos);
			}
			int percent = mVideoView.getBufferPercentage();
			mProgress.setSecondaryProgress(percent * 10);
		}

		mDuration = duration;

		if (mCurrentTime != null)
			mCurrentTime.setText(StringUtils.generateTime(position));
		return position;
	}

	/**
	 * Touches that no child view consumes show the controls for 3 s and are consumed here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		show(3000);
		return true;
	}

	/**
	 * Trackball motion also shows the controls but is not consumed.
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		show(3000);
		return false;
	}

	/**
	 * Coordinates dragging with the refresh loop through mDragging, so the timer does not
	 * overwrite the thumb while the user moves it.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStartTrackingTouch(SeekBar bar) {
			mDragging = true;
			// An hour-long timeout keeps the bar up for the whole drag.
			show(3600000);
			mHandler.removeMessages(SHOW_PROGRESS);
		}

		public void onProgressChanged(SeekBar bar, int progress,
									  boolean fromuser) {
			// Ignores changes made by setProgress itself, so only user drags seek.
			if (!fromuser)
				return;
			// Example: mDuration 120,000 and progress 250 give 30,000 ms.
			long newposition = (mDuration * progress) / 1000L;
			String time = StringUtils.generateTime(newposition);
			if (mInstantSeeking)
				mVideoView.seekTo(newposition);
			if (mCurrentTime != null)
				mCurrentTime.setText(time);
		}

		public void onStopTrackingTouch(SeekBar bar) {
			if (!mInstantSeeking)
				mVideoView.seekTo(mDuration * bar.getProgress() / 1000L);
			show(3000);
			// Removes the refresh that show just posted while mDragging was still true; the loop
			// resumes after 1 s.
			mHandler.removeMessages(SHOW_PROGRESS);
			mDragging = false;
			mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
		}
	};

	/**
	 * Toggles between playing and paused, then syncs the button icon.
	 */
	private void doPauseResume() {
		if (mVideoView.isPlaying()) {
			mVideoView.pause();
		} else {
			mVideoView.start();
		}
		updatePausePlay();
	}

	/**
	 * Shows the pause icon while playing and the play icon otherwise.
	 */
	private void updatePausePlay() {
		if (start == null)
			return;
		if (mVideoView.isPlaying()) {
			start.setImageResource(R.drawable.iconfont_pause);
		} else {
			start.setImageResource(R.drawable.iconfont_bofang);
		}
	}

	/**
	 * Both start buttons act the same: they reload path only while isFirststart is true, that is,
	 * for a new item or after completion. They then reveal the video, toggle playback and show the
	 * controls.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.start:
				if (isFirststart) {
					mVideoView.setVideoPath(path);
					mHandler.sendEmptyMessage(3);
				}
				showVideoImage.setVisibility(View.GONE);
				mVideoView.setVisibility(View.VISIBLE);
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
				showVideoImage.setVisibility(View.GONE);
				mVideoView.setVisibility(View.VISIBLE);
				doPauseResume();
				show(3000);
				break;
			default:
				break;
		}

	}

	/**
	 * Cancels the request and clears both handlers so no result or delayed FADE_OUT or
	 * SHOW_PROGRESS reaches views of a destroyed activity, then stops playback.
	 */
	@Override
	protected void onDestroy() {
		if (mRequest != null) {
			mRequest.cancel();
		}
		myHandler.removeCallbacksAndMessages(null);
		mHandler.removeCallbacksAndMessages(null);
		mVideoView.pause();
		mVideoView.stopPlayback();
		super.onDestroy();
	}

	/**
	 * Invoked by show when the controls become visible, if a listener has been set.
	 */
	public interface OnShownListener {
		void onShown();
	}

	/**
	 * Invoked by hide when the controls are hidden, if a listener has been set.
	 */
	public interface OnHiddenListener {
		void onHidden();
	}
}
