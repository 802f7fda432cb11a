/*
 * Plays a live stream with Vitamio above a tab bar that swaps four fragments. onCreate runs Asy to
 * fetch the stream address and arms a one-shot 50-second timer. Each time the timer fires, myAsy
 * checks the live flag, then either shows the paused-room background or runs Asy again, and the
 * timer is re-armed. Once Asy gets any non-null reply, it hands the parsed address to
 * initVideoViewData, sets urlFetched and cancels the timer. The playback controls share mHandler:
 * message 1 hides the control bar, 2 refreshes progress while the bar is shown, and 3 clears
 * isFirststart.
 */
package com.tordevex.tordevex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.utility.HttpUtility;
import com.tordevex.tordevex.view.Fragment.CaijingInLiveFragment;
import com.tordevex.tordevex.view.Fragment.CourseInLiveFragment;
import com.tordevex.tordevex.view.Fragment.InteractiveZoneFragment;
import com.tordevex.tordevex.view.Fragment.RealTimeFragment;
import com.tordevex.tordevex.view.customview.CommonTitle;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.VideoView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 直播间页面
 */
public class LiveVideoRoomFraActivity extends FragmentActivityBase implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private VideoView mVideoView;
	private RadioGroup detailTab;
	private  CommonTitle LinearRal;
	private  LinearLayout fragmentLayout;
	private ImageButton start;
	private LinearLayout Linear;
    private TimerTask task;
	private SeekBar mProgress;
	private Timer timer;
	private TextView mEndTime, mCurrentTime, warnning;
	/**
	 * mInstantSeeking decides whether the seek bar seeks while dragging or only on release; isFull
	 * tracks the full-screen toggle.
	 */
	private boolean pause = false, mInstantSeeking = false, mFromXml = false,
			isFull = false;
	private ImageButton iv_big_start;
	private LinearLayout media_control_linear;
	/**
	 * isFirststart stays true until message 3 is handled and becomes true again on completion;
	 * while true, the start buttons reload path before playing. mShowing tracks whether the
	 * control bar is visible.
	 */
	private boolean isFirststart = true, ispause = false, mShowing;
	/**
	 * Last duration read by setProgress, used by the seek listener to turn seek bar values into
	 * milliseconds.
	 */
	private long mDuration;
	/**
	 * True while the user drags the seek bar; it stops the progress refresh loop and makes
	 * setProgress return 0.
	 */
	private boolean mDragging;
	private CaijingInLiveFragment caijingInLiveFragment;
	private CourseInLiveFragment courseInLiveFragment;
	private InteractiveZoneFragment interactiveZoneFragment;
	private RealTimeFragment realTimeFragment;

	private ImageView showVideoImage;

	/**
	 * Stream address, empty until Asy delivers it; the start buttons pass it to setVideoPath.
	 */
	private String path = "";
	/**
	 * Set once Asy receives a non-null reply; onRestart only resumes polling while this is false.
	 */
	private boolean urlFetched = false;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_fail)
			.showImageOnFail(R.drawable.img_fail).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.resetViewBeforeLoading(true).build();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_course_room);
		detailTab = (RadioGroup) findViewById(R.id.rg_detail_tab);
		detailTab.setOnCheckedChangeListener(this);
		//vitamio固定写法
		Vitamio.isInitialized(this);
		//初始化播放器()
		initVideoView();
		// mEndTime acts as the full-screen toggle; it must be looked up here because
		// initVideoViewData, run later from Asy on the main thread, attaches its click listener.
		mEndTime = (TextView) findViewById(R.id.fullbtn);
		warnning = (TextView) findViewById(R.id.tv_warnning);
		// 设置备注文字
		warnning.setText(Html
				.fromHtml("分析师个人观点，仅供参考，<font color=\"#ff0000\">据此入市风险自担！</font>"));
		mEndTime.setText("切屏");
		// Linear gets the paused-room background whenever no stream is available.
		Linear = (LinearLayout) findViewById(R.id.videoViewRel1);		
		LinearRal = (CommonTitle) findViewById(R.id.title);
		LinearRal.setActivity(this);
		fragmentLayout = (LinearLayout)findViewById(R.id.ll_fragmentLayout);
		//执行异步查询URL是否为空
		new Asy().execute();
		//开启定时器，每50秒查询一次直播状态，直到获取到直播URL为止
		startTime();
		//初始化碎片
		initData();
	}

	// 加载 Fragment
	@SuppressWarnings("deprecation")
	public void initData() {
		// Each fragment is created once and reused, so showFragment's visible and hidden checks
		// see the same instances on every tab switch.
		caijingInLiveFragment = new CaijingInLiveFragment();
		courseInLiveFragment = new CourseInLiveFragment();
		interactiveZoneFragment = new InteractiveZoneFragment();
		realTimeFragment = new RealTimeFragment();
		// 默认显示的 Fragment
		showFragment(R.id.frame_content, interactiveZoneFragment);
	}

	// 切换 Fragment 过程，碎片切换关键方法
	private void showFragment(int id, Fragment fragment) {
		try {
			// 1.获取 FragmentManager
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			// A visible fragment is hidden, a hidden one is shown, and any other fragment replaces
			// whatever is in the container.
			if (fragment.isVisible()) {
				transaction.hide(fragment);
			} else if (fragment.isHidden()) {
				transaction.show(fragment);
			} else {
				// 2.替换 Fragment
				/**
				 * containerId：容器id fragment：需要从这个容器中添加或者替换的Fragment
				 */
				transaction.replace(id, fragment); // 替换 Fragment
			}
			transaction.commit();
		} catch (Exception ex) {
			ex.getMessage();
		}
	}
	/**
	 * 监听view,关闭键盘
	 * @param v
	 */
	public static void hideKeyboard(View v) {
		// Uses the view's own window token, so any view in the window can be passed; nothing
		// happens when the input method is inactive.
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		// 直播间中切换Radio button实现碎片切换
		hideKeyboard(group);
		// The keyboard is dismissed first so that typing in one fragment doesn't leave it open
		// over the next one.
		switch (id) {
		    // 互动
			case R.id.rb_interactive:
				showFragment(R.id.frame_content, interactiveZoneFragment);
				break;
			// 实时新闻
			case R.id.rb_news:
				showFragment(R.id.frame_content, realTimeFragment);
				break;
			// 点评
			case R.id.rb_caijing:
				showFragment(R.id.frame_content, caijingInLiveFragment);
				break;
			// 资料
			case R.id.rb_course:
				showFragment(R.id.frame_content, courseInLiveFragment);
				break;
			default:
				break;
		}
	}
	
	

	//初始化播放器
	private void initVideoView() {
		Vitamio.isInitialized(this);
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
		// Progress is kept in thousandths of the duration; setProgress and the seek listener both
		// convert with the same factor of 1000.
		mProgress.setMax(1000);
		// With mFromXml set, show() makes media_control_linear visible.
		mFromXml = true;
	}
	//隐藏主页面的头部与分割线
	private void GoneVist(){
		// Hides the tabs and title for full screen; the toggle's portrait branch makes both
		// visible again.
		fragmentLayout.setVisibility(View.GONE);
		LinearRal.setVisibility(View.GONE);
	}
	
 
	@SuppressWarnings("deprecation")
	private void initVideoViewData(String result) {
		path = result;
		// getUrl returns its input unchanged when it can't read rtmp_addr, so only an empty reply
		// or an empty rtmp_addr lands here.
		if("".equals(path)){
			showToast(LiveVideoRoomFraActivity.this, "数据链接有误");
		}else{		
			
		// 解码方式,设置画质
		mVideoView.setVideoQuality(0);
		mVideoView.setVideoChroma(0);
		setInstantSeeking(true);
		// 设置网络链接的路径
		mVideoView.setVideoPath(path);
		// Message 3 is only handled after this method returns. doPauseResume starts playback, and
		// setBeginView then pauses it with isFirststart still true, so the big start button shows
		// and the control bar stays hidden until the user taps.
		mHandler.sendEmptyMessage(3);			
		showVideoImage.setVisibility(View.GONE);
	    mVideoView.setVisibility(View.VISIBLE);
		// 切换播放/暂停状态
		doPauseResume();
		// 显示控制栏
		show(3000);
		// 恢复初始界面状态
		setBeginView();
		mVideoView
		.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				mediaPlayer.setPlaybackSpeed(1.0f);
			}
		});
     	// 当播放结束
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// isFirststart is false here from message 3, so setBeginView resets the progress
				// and shows the controls. Setting it true afterwards makes the next tap reload
				// path, and removing messages 1 and 2 stops the auto-hide and the progress loop.
				setBeginView();
				isFirststart = true;
				mHandler.removeMessages(2);
				mHandler.removeMessages(1);
			}
		});
     	// 触摸播放效果
		mVideoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				show(3000);
				// Returning false lets the VideoView still handle the touch after the bar is
				// shown.
				return false;
			}
		});
     	// 监听切换按钮点击事件，切换为全屏和默认屏效果
		mEndTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Full screen hides the title and tabs and forces landscape; the other branch
				// restores portrait, the views and the default layout.
				if (!isFull) {
					// 切换为全屏显示
					// 3.隐藏主界面的头部与导航
					GoneVist();
					// 4.设置播放界面为全屏幕
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					mVideoView.setVideoLayout(2, 0);
					isFull = true;
				} else {
					// 切换为原来的大小
					// 1.恢复为竖屏
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					LinearRal.setVisibility(View.VISIBLE);
					fragmentLayout.setVisibility(View.VISIBLE);
					mVideoView.setVideoLayout(0, 0);
					isFull = false;
				}

			}
		});
		updatePausePlay();

	}
	}
	/**
	 * Swaps the video for the placeholder image. It shows either the big start button (first
	 * start) or a reset control bar with the progress at zero.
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
	public void setInstantSeeking(boolean seekWhenDragging) {
		mInstantSeeking = seekWhenDragging;
	}

	/**
	 * Only the first call after hiding focuses the button, shows the bar and notifies the
	 * listener. Every call refreshes the icon and the progress, and a nonzero timeout replaces any
	 * pending hide. For example, show(3000) called twice 2 s apart hides the bar 3 s after the
	 * second call.
	 */
	public void show(int timeout) {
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
		// 即使正在拖动也更新进度条
		mHandler.sendEmptyMessage(2);
		if (timeout != 0) {
			mHandler.removeMessages(1);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(1), timeout);
		}
	}
	public interface OnShownListener {
		public void onShown();
	}
	public interface OnHiddenListener {
		public void onHidden();
	}
	private OnShownListener mShownListener;
	private OnHiddenListener mHiddenListener;
	public void hide() {
		if (mShowing) {
			try {
				// Removing message 2 ends the once-per-second progress loop while the bar is
				// hidden.
				mHandler.removeMessages(2);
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
	Handler myHandler = new Handler() {  
		  
	    public void handleMessage(android.os.Message msg) {  
	        // On message 2 it hides the video container and shows the paused background, as myAsy
	        // does for a room that isn't live.
	        switch (msg.what) {
	        //播放直播状态,全类型视频View,隐藏掉，替换为直播暂时的图片
	        case 2:
	        	RelativeLayout reLayout = (RelativeLayout) findViewById(R.id.videoViewRel);
				reLayout.setVisibility(View.GONE);
				Linear.setBackgroundResource(R.drawable.videopaush);
	        	break;
	        }				
			super.handleMessage(msg);  
	    }  
	};  
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			long pos;
			switch (msg.what) {
			case 1:
				hide();
				break;
			case 2:
				pos = setProgress();
				if (!mDragging && mShowing) {
					msg = obtainMessage(2);
					// Aligns the next refresh with the next whole second of playback: at position
					// 12345 ms the delay is 1000 − 345 = 655 ms. The loop stops once the bar hides
					// or dragging starts.
					sendMessageDelayed(msg, 1000 - (pos % 1000));
					updatePausePlay();
				}
				break;
			case 3:
				isFirststart = false;
				break;
			}
		}
	};
	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			mDragging = true;
			// The one-hour timeout keeps the bar up during the drag, and removing message 2 stops
			// the loop from overwriting the thumb.
			show(3600000);
			mHandler.removeMessages(2);
		}
		@Override
		public void onProgressChanged(SeekBar bar, int progress,
				boolean fromuser) {
			if (fromuser) {
				// For example, a duration of 600000 ms and progress 250 give 150000 ms.
				long newposition = (mDuration * progress) / 1000;
				String time = StringUtils.generateTime(newposition);
				if (mInstantSeeking) {
					mVideoView.seekTo(newposition);
				}
				if (mCurrentTime != null) {
					mCurrentTime.setText(time);
				}
			}
		}
		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			// Without instant seeking, the single seek happens here on release; the refresh loop
			// restarts one second later.
			if (!mInstantSeeking) {
				mVideoView.seekTo((mDuration * bar.getProgress()) / 1000);
			}
			show(3000);
			mHandler.removeMessages(2);
			mDragging = false;
			mHandler.sendEmptyMessageDelayed(2, 1000);
		}
	};
	private long setProgress() {
		if (mVideoView == null || mDragging) {
			return 0;
		}
		long position = mVideoView.getCurrentPosition();
		long duration = mVideoView.getDuration();		
		if (mProgress != null) {
			if (duration > 0) {
				// use long to avoid overflow
				long pos = 1000L * position / duration;
				mProgress.setProgress((int) pos);
			}
			int percent = mVideoView.getBufferPercentage();
			// The buffer percentage (0–100) is scaled to the bar's 0–1000 range.
			mProgress.setSecondaryProgress(percent * 10);
		}
		// Updated even when the duration isn't positive, so seeks made then map to position 0 or
		// below.
		mDuration = duration;
		if (mCurrentTime != null){
			mCurrentTime.setText(StringUtils.generateTime(position));
		}
		return position;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes touches no child view handled and shows the bar for 3 s.
		show(3000);
		return true;
	}
    //轨迹球事件时显示控制栏
	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		show(3000);
		return false;
	}
	private void doPauseResume() {
		 if (mVideoView.isPlaying()) {
			 mVideoView.pause();
		} else {
			 mVideoView.start();
		}
		 updatePausePlay();
	}
	private void updatePausePlay() {
		if (start == null)
			return;
		if (mVideoView.isPlaying()) {
			start.setImageResource(R.drawable.iconfont_pause);
		} else {
			start.setImageResource(R.drawable.iconfont_bofang);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//视频View左下角按钮点击监听效果
		case R.id.start:
			// Both buttons run the same steps: load path on the first start, reveal the video,
			// toggle playback and show the bar.
			if (isFirststart) {
				mVideoView.setVideoPath(path);
				mHandler.sendEmptyMessage(3);
			}
			showVideoImage.setVisibility(View.GONE);
		    mVideoView.setVisibility(View.VISIBLE);
			doPauseResume();
			show(3000);
			break;
		//播放按钮被点击后的监听效果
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
		default :
			break;
		}
	}
	/**
	 * 定时器到时后查询直播状态，并重新开始计时
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {  
        // Runs one flag query and re-arms the timer, which gives a poll every 50 s; an Asy started
        // by myAsy later cancels the newly armed timer.
        public void handleMessage(Message msg) {   // handle message  
           new myAsy().execute();   	
           startTime();
           }  
    };  
	 private void startTime(){  		   
		  // Cancelling the old timer first keeps at most one pending task. The TimerTask runs on
		  // the timer's thread, so it only posts to handler to get back to the main thread.
		  if(timer!=null) timer.cancel();
		  timer= new Timer();
		  task = new TimerTask(){  
	          public void run() {    	  
	               // 需要做的事:发送消息  
	        	   Message message = handler.obtainMessage();
					handler.sendMessage(message);
	           }  
	       };
	       //50秒后触发一次查询
    	     timer.schedule(task, 50*1000); 
	}
	 @Override
		protected void onRestart() {
		 super.onRestart();
		 // onStop cancelled the poll, so it is restarted only while no address has been received.
		 if(!urlFetched){
			 startTime();
		 }
		}
	 @Override
		public void onStop() {
		 super.onStop();
		 if(timer!=null)  
		      {  
		            timer.cancel();  
		            timer=null;  
		       }  
		  if(task != null)  
		       {  
		            task.cancel();  
		            task=null;  
		       }  
		  // Drops a message the timer may already have posted, so no query runs after stopping.
		  handler.removeCallbacksAndMessages(null);
		}
	
	/*
	 * 解析获取直播地址接口返回的字符串，获取指定的URL
	 */
	public static String getUrl(String st){
		// Returns the rtmp_addr value when the text is a JSON object holding that key. Otherwise
		// it returns the input unchanged: '{"rtmp_addr":"x"}' gives "x", while plain text or a
		// JSON array comes back as it is.
		JSONTokener jsonParser = new JSONTokener(st);
		JSONObject person = null;
		try {
			person = (JSONObject) jsonParser.nextValue();
		} catch (JSONException e) {
		} catch (ClassCastException e) {
		}
		if (person != null) {
			try {
				st = person.getString("rtmp_addr");
			} catch (JSONException e) {
			}
		}
		return st;
	} 
	@Override
	protected void onDestroy() {
		//退出该页面时暂停播放
		mVideoView.pause();
		//退出该页面时释放直播资源
		mVideoView.stopPlayback();
		super.onDestroy();
	}
	/*
	 * 查询聚力云的flag标志，如果返回长度为2则说明直播尚未开始
	 */
	class myAsy extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			// Stays null when PlayUrlFlag throws, which onPostExecute treats the same as a room
			// that isn't live.
			String result = null;
			
			try{
				result = HttpUtility.PlayUrlFlag();
			}catch(Exception ex){
				ex.getMessage();
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result != null){				
				// Any other non-null reply makes the video area visible and runs Asy to fetch the
				// address.
				if(result.length()== 2){
					RelativeLayout reLayout = (RelativeLayout) findViewById(R.id.videoViewRel);
					reLayout.setVisibility(View.GONE);
					Linear.setBackgroundResource(R.drawable.videopaush);
				}else{
					RelativeLayout reLayout = (RelativeLayout) findViewById(R.id.videoViewRel);
					reLayout.setVisibility(View.VISIBLE);
					new Asy().execute();
				}
			}else{
				RelativeLayout reLayout = (RelativeLayout) findViewById(R.id.videoViewRel);
				reLayout.setVisibility(View.GONE);
				Linear.setBackgroundResource(R.drawable.videopaush);
			}
		}
	}
	/**
	 * 获取直播URL，如果为空说明直播间尚未开启
	 */
	class Asy extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			
			try{
				result = HttpUtility.PostUrl();
			}catch(Exception ex){
				ex.getMessage();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Any non-null reply, even one that isn't JSON, is passed to the player and ends
			// polling.
			if(result != null){			
				
					initVideoViewData(getUrl(result));
					urlFetched = true;
					if(timer!=null)  
					{  
						timer.cancel();  
					timer=null;  
					}  
					if(task != null)  
					{  
						task.cancel();  
						task=null;  
					}  
			}else{
				RelativeLayout reLayout = (RelativeLayout) findViewById(R.id.videoViewRel);
				reLayout.setVisibility(View.GONE);
				Linear.setBackgroundResource(R.drawable.videopaush);
					
			}
		}
	}

}
