/*
 * Shows one lecture record, fetched by the id passed in the intent, and plays its video in a
 * Vitamio VideoView with a hand-built control bar. onInitData requests the record and posts either
 * the parsed MJJT (what 1) or a failure (what 2) to myHandler. myHandler fills the header views
 * and hands the record to initVideoViewData, which wires the player and listeners. mHandler drives
 * the bar: 1 hides it, 2 refreshes the seek bar and time once per second while shown and not
 * dragging, and 3 clears isFirststart. The full-screen toggle switches isFull, orientation, scroll
 * locking and video layout together, and onDestroy cancels the request, empties both handlers and
 * stops playback.
 */
package com.tordevex.tordevex.view.FindView;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.entity.MJJT;
import com.tordevex.tordevex.utility.DateTools;
import com.tordevex.tordevex.view.ActivityBase;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.VideoView;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FamousCopy extends ActivityBase implements View.OnClickListener {
    private VideoView mVideoView;
    private ImageView showVideoImage;
    private ImageButton start, iv_big_start;


    /**
     * Refreshed on each setProgress call; the seek listener scales bar progress (0..1000) by it,
     * so a seek made before the first refresh maps to position 0.
     */
    private long mDuration;//视频播放总长度
    private SeekBar mProgress;
    private LinearLayout media_control_linear, Linear, LinearRal, webViewflag;
    private TextView mCurrentTime, mEndTime;//播放进度，切屏按钮
    private boolean isFull = false;//是否全屏
    private boolean pause = false;
    private boolean mInstantSeeking = false;//是否拖动
    /**
     * True from onStartTrackingTouch to onStopTrackingTouch; while set, setProgress returns 0
     * without touching the bar and the what-2 refresh loop stops rescheduling itself.
     */
    private boolean mDragging;
    /**
     * Whether the control bar counts as shown: show sets it, hide clears it, and the refresh loop
     * only reschedules while it is true.
     */
    private boolean mShowing;
    /**
     * Set true in initVideoView; show only makes media_control_linear visible when this is true.
     */
    private boolean mFromXml = false;
    /**
     * Cleared by mHandler message 3 after a path is set and raised again on completion; the start
     * buttons reload path only while it is true, and setBeginView uses it to choose between the
     * big start button and the control bar.
     */
    private boolean isFirststart = true;//尚未开始播放
    private boolean ispause = false;
    private ScrollView sc_view;
    private OnHiddenListener mHiddenListener;
    private OnShownListener mShownListener;


    private ImageView imgTitleBack;
    /**
     * Video URL from the fetched record; empty until the record arrives, and the start buttons
     * hand it to setVideoPath on first play.
     */
    private String path = "";
    private TextView title, count, lblTitleMid;
    private TextView famous_info_name, famous_info_zhicheng, famous_info_msg, famous_info_teacher_msg, famous_info_time, famous_info_look;
    private CircleImageView famous_info_img;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Avatar options: the user-head drawable stands in for an empty URI or a failed load, and
     * images are cached in memory and on disk.
     */
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.img_userhead).showImageOnFail(R.drawable.img_userhead).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading(true).build();

    /**
     * Same caching as mConfig but for the video cover, with img_fail as the placeholder.
     */
    private DisplayImageOptions mConfig1 = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.img_fail).showImageOnFail(R.drawable.img_fail).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading(true).build();

    /**
     * The layout must be set before any findViewById, and the request is started last so every
     * view is bound before myHandler can touch it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copy);
        Vitamio.isInitialized(this);
        initVideoView();
        // The fullbtn view is stored in mEndTime and relabelled, so it acts as the full-screen
        // toggle (its click listener is set in initVideoViewData), not as an end-time label.
        mEndTime = (TextView) findViewById(R.id.fullbtn);
        sc_view = (ScrollView) findViewById(R.id.sc_view);
        imgTitleBack = (ImageView) findViewById(R.id.imgTitleBack);
        lblTitleMid = (TextView) findViewById(R.id.lblTitleMid);
        famous_info_name = (TextView) findViewById(R.id.famous_info_name);
        famous_info_zhicheng = (TextView) findViewById(R.id.famous_info_zhicheng);
        famous_info_msg = (TextView) findViewById(R.id.famous_info_msg);
        famous_info_time = (TextView) findViewById(R.id.famous_info_time);
        famous_info_teacher_msg = (TextView) findViewById(R.id.famous_info_teacher_msg);
        famous_info_look = (TextView) findViewById(R.id.famous_info_look);
        famous_info_img = (CircleImageView) findViewById(R.id.famous_info_img);
        title = (TextView) findViewById(R.id.tv_title);
        count = (TextView) findViewById(R.id.tv_count);
        imgTitleBack.setOnClickListener(this);
        mEndTime.setText("切屏");
        Linear = (LinearLayout) findViewById(R.id.videoViewRel1);
        LinearRal = (LinearLayout) findViewById(R.id.marketLinear);
        webViewflag = (LinearLayout) findViewById(R.id.webViewflag);
        lblTitleMid.setText("名家讲坛");
        onInitData(getIntent().getStringExtra("id"));
    }

    /**
     * Sends a GET with userid and id; the callback never touches views itself but posts what 1
     * with the parsed record or what 2 for any failure, so all UI work happens in myHandler.
     */
    private void onInitData(String id) {
        RequestParams params = new RequestParams("http://www.portal.example/apis/Public/tjjy/?service=Mjjt.getMjjtInfo");
        params.addBodyParameter("userid", UserInfo.getUserId());
        params.addBodyParameter("id", id);
        // Kept so onDestroy can cancel a request still in flight.
        mRequest = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (""==result){
                        Message msg = new Message();
                        msg.what = 2;
                        myHandler.sendMessage(msg);
                    }else {
                        // A missing data or info key, or malformed JSON, throws here and lands in
                        // the catch, which reports failure the same way as a network error.
                        JSONObject array = new JSONObject(result);
                        JSONObject data = array.getJSONObject("data");
                        // getString returns the info value as text, which Gson then parses into a
                        // single MJJT.
                        String list = data.getString("info");
                        Gson gson = new Gson();
                        MJJT info =  gson.fromJson(list, new TypeToken<MJJT>() {}.getType());
                        Message msg = new Message();
                        msg.obj = info;
                        msg.what = 1;
                        myHandler.sendMessage(msg);
                    }
                } catch (Exception m) {
                    Message msg = new Message();
                    msg.what = 2;
                    myHandler.sendMessage(msg);
                }
            }

            // Errors and cancellation both post what 2, so the video area is hidden whenever no
            // record arrives.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Message msg = new Message();
                msg.what = 2;
                myHandler.sendMessage(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Message msg = new Message();
                msg.what = 2;
                myHandler.sendMessage(msg);
            }

            @Override
            public void onFinished() {
            }
        });

    }

    private Callback.Cancelable mRequest;

    /**
     * Created as a field of the activity, so it is bound to the main looper and handleMessage runs
     * on the UI thread.
     */
    Handler myHandler = new Handler() {

        public void handleMessage(Message msg) {   // handle message

            switch (msg.what) {
                case 1:
                    MJJT mj= (MJJT) msg.obj;
                    // headimg is treated as a relative path and prefixed with the site host before
                    // loading.
                    mImageLoader.displayImage("http://www.portal.example" + mj.getHeadimg(), famous_info_img,mConfig);
                    famous_info_name.setText(mj.getTeachername());
                    famous_info_teacher_msg.setText("个人简介："+mj.getIntro());
                    famous_info_zhicheng.setText(mj.getZhicheng());
                    famous_info_msg.setText(mj.getDescription());
                    famous_info_time.setText(DateTools.timestampToDate3(mj.getUpdatetime()));
                    famous_info_look.setText(mj.getPopularity());
                    // The player is wired only after a record exists, since it needs the record's
                    // video URL.
                    initVideoViewData(mj);
                    break;
                // Failure case: the player area is removed and the outer container gets a
                // placeholder background instead.
                case 2:
                    ((RelativeLayout) findViewById(R.id.videoViewRel)).setVisibility(View.GONE);
                    Linear.setBackgroundResource(R.drawable.videopaush);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Looks up the control-bar views and wires both start buttons and the seek bar. The bar's max
     * of 1000 makes its value per-mille of the duration, e.g. 30 s into a 120 s video gives 250.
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
        iv_big_start.setOnClickListener(this);
        start.requestFocus();
        start.setOnClickListener(this);
        mProgress.setOnSeekBarChangeListener(mSeekListener);
        mProgress.setMax(1000);
        mFromXml = true;

    }

    /**
     * Hides the two sections below the video for full screen; the portrait branch of the toggle
     * makes both visible again.
     */
    private void GoneVist() {
        webViewflag.setVisibility(View.GONE);
        LinearRal.setVisibility(View.GONE);
    }

    /**
     * An empty video URL only shows a toast and wires nothing else. Otherwise it sets the path,
     * starts playback, then setBeginView pauses it and shows the cover, leaving the video ready
     * for the start buttons.
     */
    private void initVideoViewData(MJJT result) {

        path = result.getVideo();
        if ("".equals(path)) {
            showToast(this, "数据链接有误");
        } else {
            mVideoView.setVideoQuality(0);
            mVideoView.setVideoChroma(0);
            setInstantSeeking(true);
            mVideoView.setVideoPath(path);
            // Message 3 is handled only after this method returns, so setBeginView below still
            // sees isFirststart true and shows the big start button rather than the control bar.
            this.mHandler.sendEmptyMessage(3);
            showVideoImage.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
            doPauseResume();
            // Starts the one-second refresh loop and schedules the bar to hide after 3000 ms.
            show(3000);
            mImageLoader.displayImage(result.getVideo_img(), showVideoImage, mConfig1);

            setBeginView();
            // Playback speed is reset to normal each time the media is prepared.
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.setPlaybackSpeed(1.0f);
                }
            });
            // Returns to the cover when the video ends and stops any pending hide and refresh
            // messages.
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {


                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Runs while isFirststart is still false, so the control bar is shown reset to
                    // 0 and 00:00 with the play icon; the flag is raised only afterwards so the
                    // next start click reloads path.
                    setBeginView();
                    isFirststart = true;
                    mHandler.removeMessages(2);
                    mHandler.removeMessages(1);
                }
            });
            // Any touch on the video shows the bar for 3 s; returning false leaves the event for
            // the VideoView as well.
            mVideoView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    show(3000);
                    return false;
                }
            });

            mEndTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isFull) {
                        // In full screen the scroll view's listener consumes every touch, so the
                        // page cannot scroll away from the video; it is also scrolled to the
                        // bottom.
                        sc_view.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });
                        runOnUiThread(new Runnable() {
                            public void run() {
                                sc_view.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                        media_control_linear.setFocusable(true);
                        media_control_linear.setFocusableInTouchMode(true);
                        GoneVist();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        mVideoView.setVideoLayout(2, 0);
                        isFull = true;
                    } else {
                        // Restores normal scrolling with a listener that consumes nothing.
                        sc_view.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return false;
                            }
                        });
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
    }

    /**
     * Pauses and shows the cover image instead of the video. Before the first play only the big
     * start button is shown; otherwise the control bar is shown with progress, time and icon
     * reset.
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
     * With true, as initVideoViewData sets it, the video seeks on every drag step; with false it
     * seeks only when the drag ends.
     */
    public void setInstantSeeking(boolean seekWhenDragging) {
        mInstantSeeking = seekWhenDragging;
    }

    /**
     * The first call after a hide focuses start, reveals the bar and notifies mShownListener.
     * Every call refreshes the play icon and posts an immediate progress refresh. A non-zero
     * timeout replaces any pending hide with one due after timeout ms; 0 leaves a pending hide as
     * it is.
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

        mHandler.sendEmptyMessage(2);

        if (timeout != 0) {
            mHandler.removeMessages(1);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(1), timeout);    // 超时后隐藏控制栏
        }
    }

    /**
     * Does nothing unless shown. Removing pending what-2 messages ends the refresh loop before the
     * bar is hidden and mHiddenListener is notified.
     */
    public void hide() {
        if (mShowing) {
            try {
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

    /**
     * Returns 0 without updating while dragging. Position and duration are in ms, so 45,000 of
     * 180,000 gives 250 on the 0..1000 bar. Buffer percent is scaled by 10 to the same range, e.g.
     * 40% becomes 400. A duration of 0 or less leaves the main progress unchanged. The returned
     * position lets the refresh loop align to whole seconds.
     */
    private long setProgress() {
        if (mVideoView == null || mDragging)
            return 0;
        long position = mVideoView.getCurrentPosition();
        long duration = mVideoView.getDuration();// 视频播放总长度
        if (mProgress != null) {// 播放进度
            if (duration > 0) {
                // Multiplying by 1000L before dividing keeps the result in range 0..1000; dividing
                // first would truncate to 0 for any position short of the end.
                long pos = 1000L * position / duration;
                mProgress.setProgress((int) pos);
            }
            int percent = mVideoView.getBufferPercentage();
            mProgress.setSecondaryProgress(percent * 10);// 缓冲进度
        }

        mDuration = duration;
        if (mCurrentTime != null)
            mCurrentTime.setText(StringUtils.generateTime(position));

        return position;
    }

    /**
     * Any touch that reaches the activity shows the bar for 3 s and is consumed.
     */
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

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        // During a drag the hide is pushed an hour out (3,600,000 ms) and the refresh loop is
        // stopped, so the bar does not jump back under the finger.
        public void onStartTrackingTouch(SeekBar bar) {
            mDragging = true;
            show(3600000);
            mHandler.removeMessages(2);
        }

        public void onProgressChanged(SeekBar bar, int progress,
                                      boolean fromuser) {
            // Progress set by setProgress arrives with fromuser false and is ignored, so only real
            // drags seek.
            if (!fromuser) {
                return;
            }
            // Maps the bar back to time, e.g. 500 on a 200,000 ms video gives 100,000 ms.
            long newposition = (mDuration * progress) / 1000L;
            String time = StringUtils.generateTime(newposition);
            if (mInstantSeeking)
                mVideoView.seekTo(newposition);
            if (mCurrentTime != null)
                mCurrentTime.setText(time);
        }

        // show(3000) posts an immediate refresh while mDragging is still true, so that message is
        // removed. The loop restarts one second later, after the flag is cleared.
        public void onStopTrackingTouch(SeekBar bar) {
            if (!mInstantSeeking)
                mVideoView.seekTo((mDuration * bar.getProgress()) / 1000L);
            show(3000);
            mHandler.removeMessages(2);
            mDragging = false;
            mHandler.sendEmptyMessageDelayed(2, 1000);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hide();
                    break;
                case 2:
                    // Reschedules to land on the next whole second of playback, e.g. a position of
                    // 12,300 ms gives a 700 ms delay. The loop keeps going only while the bar is
                    // shown and no drag is running.
                    long pos = setProgress();
                    if (!mDragging && mShowing) {
                        msg = obtainMessage(2);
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

    /**
     * show and hide call these only when the matching listener field is non-null.
     */
    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    /**
     * Toggles playback by the current state, then syncs the button icon.
     */
    private void doPauseResume() {
        if (mVideoView.isPlaying())
            mVideoView.pause();
        else
            mVideoView.start();
        updatePausePlay();
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise; does nothing if the button
     * was not found.
     */
    private void updatePausePlay() {
        if (start == null)
            return;

        if (mVideoView.isPlaying())
            start.setImageResource(R.drawable.iconfont_pause);
        else
            start.setImageResource(R.drawable.iconfont_bofang);
    }

    /**
     * Both start buttons behave the same: on the first play, or after completion, the path is set
     * again and message 3 queued. The cover is then swapped for the video, playback toggled and
     * the bar shown for 3 s.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                if (isFirststart) {
                    mVideoView.setVideoPath(path);
                    this.mHandler.sendEmptyMessage(3);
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
                    this.mHandler.sendEmptyMessage(3);
                }
                showVideoImage.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                doPauseResume();
                show(3000);
                break;
        }

    }

    /**
     * Cancelling the request and emptying both handlers keeps late callbacks, hides and refreshes
     * from touching views after destroy; playback is stopped before super.onDestroy.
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


}
