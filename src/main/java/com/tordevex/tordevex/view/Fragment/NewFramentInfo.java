/*
 * Plays a live stream in a Vitamio VideoView above a web page, with its own play/pause button,
 * seek bar and a control strip that hides itself. On create, Asy fetches a JSON reply, getUrl
 * takes its rtmp_addr, and initVideoViewData uses it as the video path and starts playback. A
 * one-shot 50 second timer posts to handler, which runs myAsy and re-arms the timer, so a
 * live-status check repeats about every 50 seconds until onStop cancels it; onRestart arms it
 * again. mHandler runs the control strip's fade-out, its once-per-second progress refresh and the
 * first-start flag. show starts that refresh loop and hide stops it.
 */
package com.tordevex.tordevex.view.Fragment;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.utility.HttpUtility;
import com.tordevex.tordevex.view.ActivityBase;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.Log;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.VideoView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NewFramentInfo extends ActivityBase implements View.OnClickListener {
    private String TAg = "NewFramentInfo--------视频播放";
    private VideoView mVideoView;
    private LinearLayout media_control_linear;
    /**
     * True while the user drags the seek bar. During that time setProgress leaves the bar alone
     * and the SHOW_PROGRESS loop stops re-posting itself.
     */
    private boolean mDragging;
    private WebView webViewFlag;
    /**
     * Set by the mEndTime toggle: true means landscape, with the web page and market panel hidden.
     */
    private boolean isFull = false;
    private LinearLayout Linear ;
    private LinearLayout LinearRal ;
    private ImageView showVideoImage;
    private boolean pause = false;
    private boolean mShowing;
    /**
     * When true, every drag step seeks at once; when false, the seek happens only on release.
     * initVideoViewData sets it to true.
     */
    private boolean mInstantSeeking = false;
    private SeekBar mProgress;
    /**
     * Last duration read by setProgress. The seek listener uses it to turn a 0..1000 bar value
     * into milliseconds, so it stays 0 until one progress refresh has run.
     */
    private long mDuration;
    /**
     * When true, show and hide change the visibility of media_control_linear; initVideoView sets
     * it.
     */
    private boolean mFromXml = false;
    private ImageButton start;
    private TextView mCurrentTime; //播放当前时间
    private TextView mEndTime; //放大全屏
    private OnShownListener mShownListener;
    private OnHiddenListener mHiddenListener;
    /**
     * While true, tapping start hands path to the VideoView again. Handling FRESH_VIEW clears it,
     * and completion sets it back.
     */
    private boolean isFirststart = true;
    private boolean ispause = false;
    /**
     * Empty means no stream address is known yet. myAsy only fetches the address again while it is
     * empty.
     */
    private String path = "";
    private Timer timer;
    private TimerTask task;
    /**
     * Gets the timer's message on the main thread, runs a live-status check there and arms the
     * next 50 second timer, which keeps the checks repeating.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            new myAsy().execute();
            startTime();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoview);
        Vitamio.isInitialized(this);
        initVideoView();
        // The fullbtn view works as the full-screen toggle. Its click listener is attached only
        // after a stream address arrives in initVideoViewData.
        mEndTime = (TextView) findViewById(R.id.fullbtn);
        mEndTime.setText("切屏");
        Linear= (LinearLayout) findViewById(R.id.videoViewRel1);
        LinearRal = (LinearLayout) findViewById(R.id.marketLinear);
        webViewFlag = (WebView) findViewById(R.id.webViewflagWeb);
        WebSettings webSet = webViewFlag.getSettings();
        webSet.setJavaScriptEnabled(true);
        webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSet.setUseWideViewPort(true);
        webSet.setLoadWithOverviewMode(true);
        webSet.setUserAgentString("/TordevexAndroidAppWebClient/1.0.0");
        webViewFlag.loadUrl("http://www.livefinance.example/zhibo/video_Android.php");
        // The address is fetched right away, and the first live-status check follows 50 seconds
        // later.
        new Asy().execute();

        startTime();

        // Every link is loaded inside this WebView, and true is returned because it has already
        // loaded. The no-login and no-access pages are also opened through startWebView, and this
        // activity closes.
        webViewFlag.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                if(TextUtils.equals(url, "http://www.livefinance.example/app_noLogin/") || TextUtils.equals(url, "http://www.livefinance.example/app_noAccess/")) {
                    try {
                        startWebView("直播","0",url);
                        finish();
                    } catch (Exception e) {
                        throw e;
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                CookieManager cookieManager = CookieManager.getInstance();
                String CookieStr = cookieManager.getCookie(url);
                cookieManager.setCookie(url,CookieStr);
                super.onPageFinished(view, url);
            }
        });

        findViewById(R.id.imgTitleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化
     */
    private void initVideoView() {
        Vitamio.isInitialized(this);
        media_control_linear = (LinearLayout) findViewById(R.id.media_control_linear);
        mVideoView= (VideoView) findViewById(R.id.surface_view);
        showVideoImage = (ImageView) findViewById(R.id.showVideoImage);
        start = (ImageButton) findViewById(R.id.start);
        mCurrentTime = (TextView) findViewById(R.id.load_rate);
        mProgress = (SeekBar) findViewById(R.id.mediacontroller_progress);
        start.requestFocus();
        start.setOnClickListener(this);
        mProgress.setOnSeekBarChangeListener(mSeekListener);
        // Progress is measured in thousandths of the duration, so 30000 ms into a 120000 ms stream
        // shows as 250.
        mProgress.setMax(1000);
        mFromXml = true;
    }
    /**
     * 从JSON中取出rtmp_addr
     * @param jsonString
     */
    public static String getUrl(String jsonString) {
        JSONTokener jsonParser = new JSONTokener(jsonString);
        JSONObject person = null;
        try {
            person = (JSONObject) jsonParser.nextValue();
        } catch (JSONException | ClassCastException e) {
            return "";
        }
        try {
            jsonString = person.getString("rtmp_addr");
        } catch (JSONException e) {
            return "";
        }
        return jsonString;
    }

    //wevview隐藏
    private void GoneVist() {
        webViewFlag.setVisibility(View.GONE);
        LinearRal.setVisibility(View.GONE);
    }
    /**
     * 解析URL链接填充videoView
     */
    private void initVideoViewData(String result) {
        this.path = result;
        if ("".equals(path)) {
            showToast(this, "数据链接有误");
        } else {
            mVideoView.setVideoQuality(0);
            mVideoView.setVideoChroma(0);
            this.setInstantSeeking(true);
            mVideoView.setVideoPath(path);
            // Message 3 is FRESH_VIEW. It clears isFirststart, so a later tap on start does not
            // set the path again.
            mHandler.sendEmptyMessage(3);
            showVideoImage.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
            // doPauseResume chooses between start and pause from isPlaying at the moment it is
            // called. The result of this call and the one at the end of the method therefore
            // depends on whether playback has begun by the second call.
            doPauseResume();
            show(3000);
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.setPlaybackSpeed(1.0f);
                }
            });
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) { //播放完成回调方法
                    // After playback ends, the poster view comes back and isFirststart is reset,
                    // so the next tap reloads the path. Pending progress (2) and fade-out (1)
                    // messages are dropped.
                    setBeginView();
                    isFirststart = true;
                    mHandler.removeMessages(2);
                    mHandler.removeMessages(1);
                }
            });

            mVideoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.i("VideoViewSubtitle", "setOnTouchListener.onTouch");
                    show(3000);
                    // Returning false lets the touch go on to the VideoView after the controls are
                    // shown.
                    return false;
                }
            });

            mEndTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap switches between landscape with the web page and market panel
                    // hidden, and portrait with both shown. The video layout changes with the
                    // orientation.
                    if(!isFull){
                        NewFramentInfo.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        mVideoView.setVideoLayout(2, 0);
                        GoneVist();
                        isFull = true;
                    }else {
                        NewFramentInfo.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        webViewFlag.setVisibility(View.VISIBLE);
                        LinearRal.setVisibility(View.VISIBLE);
                        mVideoView.setVideoLayout(0, 0);
                        isFull = false;
                    }
                }
            });
            doPauseResume();
            //播放
        }
    }
    /**
     * Cancels any earlier timer so only one run is pending. The TimerTask fires once after 50000
     * ms, and the handler calls this method again.
     */
    private void startTime() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                handler.sendMessage(message);
            }
        };

        timer.schedule(task,50000);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        // Clearing the handler drops any timer message already queued, so no status check runs
        // after the activity stops.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The timer is armed again because onStop cancelled it.
        startTime();
    }
    /**
     * 设置布局
     */
    private void setBeginView() {
        mVideoView.pause();//暂停
        showVideoImage.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.GONE);
        media_control_linear.setVisibility(View.VISIBLE);
        mProgress.setProgress(0);
        mCurrentTime.setText("00:00");
        start.setImageResource(R.drawable.iconfont_bofang);
    }
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            Log.i("VideoViewSubtitle", "onStartTrackingTouch");
            mDragging = true;
            // A one-hour timeout keeps the controls up for the whole drag. onStopTrackingTouch
            // then brings it back to 3000 ms.
            show(3600000);
            mHandler.removeMessages(SHOW_PROGRESS);
        }
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            Log.i("VideoViewSubtitle", "onProgressChanged");
            if (!fromuser) {
                return;
            }
            // With a 120000 ms duration, bar value 250 gives 120000 * 250 / 1000 = 30000 ms.
            long newposition = (mDuration * progress) / 1000L;
            String time = StringUtils.generateTime(newposition);
            if (mInstantSeeking)
                mVideoView.seekTo(newposition);
            if (mCurrentTime != null) {
                mCurrentTime.setText(time);
            }
        }
        public void onStopTrackingTouch(SeekBar bar) {
            Log.i("VideoViewSubtitle", "onStopTrackingTouch");
            if (!mInstantSeeking)
                mVideoView.seekTo((mDuration * bar.getProgress()) / 1000L);
            show(3000);
            mHandler.removeMessages(SHOW_PROGRESS);
            mDragging = false;
            // The progress loop starts again one second after release.
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
        }
    };
    public void setInstantSeeking(boolean seekWhenDragging) {
        Log.i("VideoViewSubtitle", "setInstantSeeking");
        mInstantSeeking = seekWhenDragging;
    }

    /**
     * The what codes for mHandler: 1 hides the controls, 2 refreshes the progress, 3 clears the
     * first-start flag.
     */
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    private static final int FRESH_VIEW = 3;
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
                    Log.i("VideoViewSubtitle", "SHOW_PROGRESS");
                    pos = setProgress();
                    if (!mDragging && mShowing) {
                        // The next refresh is timed to the next whole second: at position 12345 ms
                        // the delay is 1000 - 345 = 655 ms. The loop only continues while the
                        // controls are shown and nothing is being dragged.
                        sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 1000 - (pos % 1000));
                        updatePausePlay();
                    }
                    break;
                case FRESH_VIEW:
                    isFirststart = false;
                    break;
            }
        }
    };

    /**
     * A timeout of 0 keeps the controls up until hide is called. Any other value cancels the
     * pending fade-out and sets a new one, so each call starts the countdown again. Each call also
     * posts SHOW_PROGRESS.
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
            if (mShownListener != null)
                mShownListener.onShown();
        }
        updatePausePlay();
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout);
        }
    }


    /**
     * Removing SHOW_PROGRESS ends the refresh loop. Listeners run only if the controls were
     * showing.
     */
    public void hide() {
        Log.i("VideoViewSubtitle", "hide");
        if (mShowing) {
            try {
                mHandler.removeMessages(SHOW_PROGRESS);
                if (mFromXml) {
                    media_control_linear.setVisibility(View.GONE);
                } else {
                    media_control_linear.setVisibility(View.GONE);
                }
            } catch (IllegalArgumentException ex) {
                Log.d("MediaController already removed");
            }
            mShowing = false;
            if (mHiddenListener != null)
                mHiddenListener.onHidden();
        }
    }

    /**
     * Returns 0 and changes nothing while dragging. Otherwise it sets the bar, the buffer mark,
     * the time text and mDuration from the player, and returns the position in milliseconds.
     */
    private long setProgress() {
        long position = 0L;
        if (mVideoView == null || mDragging) {
            return position;
        }
        position = mVideoView.getCurrentPosition();
        long duration = mVideoView.getDuration();
        if (mProgress != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                mProgress.setProgress((int) pos);
            }
            int percent = mVideoView.getBufferPercentage();
            // A buffer percentage from 0 to 100 times 10 fits the bar's 0..1000 range.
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
        show(3000);
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(3000);
        return false;
    }

    /**
     * Called from show when mShownListener is set.
     */
    public interface OnShownListener {
        public void onShown();
    }

    /**
     * Called from hide when mHiddenListener is set.
     */
    public interface OnHiddenListener {
        public void onHidden();
    }

    /**
     * 播放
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
     * 设置播放图片
     */
    private void updatePausePlay() {
        if (start != null) {
            if (mVideoView.isPlaying()) {
                start.setImageResource(R.drawable.iconfont_pause);
            } else {
                start.setImageResource(R.drawable.iconfont_bofang);
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                // The first tap after launch or after completion gives the path to the VideoView
                // again. FRESH_VIEW then clears the flag.
                if (isFirststart) {
                    mVideoView.setVideoPath(path);
                    mHandler.sendEmptyMessage(FRESH_VIEW);
                }
                showVideoImage.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                doPauseResume();
                show(3000);
                break;
        }
    }

    /**
     * 判断是否开启直播
     *
     */
    @SuppressLint("StaticFieldLeak")
    class myAsy extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String urlJson = null;
            try {
                urlJson = HttpUtility.PlayUrlFlag();
            } catch (Exception ex) {
                ex.getMessage();
            }
            return urlJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null reply, or any reply exactly two characters long, counts as no live stream:
            // the video area is hidden, the paused background is shown and path is cleared.
            if(result == null || result.length() == 2) {
                ((RelativeLayout)findViewById(R.id.videoViewRel)).setVisibility(View.GONE);
                Linear.setBackgroundResource(R.drawable.videopaush);
                path = "";
            }else {
                RelativeLayout reLayout = (RelativeLayout) findViewById(R.id.videoViewRel);
                reLayout.setVisibility(View.VISIBLE);
                // Fetches the stream address only when none is held yet, so a running stream is
                // not reloaded on every check.
                if ("".equals(path)) {
                    new Asy().execute();
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    class Asy extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String urlJson = null;
            try {
                urlJson = HttpUtility.PostUrl();
            } catch (Exception ex) {
                ex.getMessage();
            }
            return urlJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(result == null) {
                ((RelativeLayout)findViewById(R.id.videoViewRel)).setVisibility(View.GONE);
                Linear.setBackgroundResource(R.drawable.videopaush);
            }else {
                initVideoViewData(getUrl(result));
            }
        }
    }
}
