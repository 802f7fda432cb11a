/*
 * Shows a detail page for one item whose id arrives in the launching intent, then plays its video
 * inside the page with a hand-built playback controller. Without a logged-in user id, only a login
 * toast is posted; otherwise myAsy fetches an MJJT record off the main thread and fills the text
 * views and a cover image. Tapping the cover reveals the video container and calls
 * initVideoViewData, which loads the video path, starts playback and wires the touch, completion
 * and full-screen toggle listeners. The controller's timing runs through mHandler messages: guanbi
 * hides the controller after a timeout, MESSAGE_SHOW_PROGRESS refreshes the seek bar once per
 * second while the controller is shown and no drag is in progress, and ISFIRST clears
 * isFirststart.
 */
package com.tordevex.tordevex.view.FindView;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.entity.MJJT;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.utility.DateTools;
import com.tordevex.tordevex.view.ActivityBase;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.Log;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class FamousPulpitInfoActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Item id read from the intent extra "id" in init and passed with the user id to
     * DataManager.getMjjtInfo.
     */
    String id;
    private boolean isFull = false;//当前是否全屏
    private ScrollView sc_view;
    private TextView mEndTime;//切屏
    private VideoView mVideoView;
    private boolean pause = false;
    /**
     * Cover image shown before playback; its click listener, set in myAsy, swaps it for the video
     * container and starts the video.
     */
    private ImageView Linear;
    private LinearLayout media_control_linear; //暂停，继续按钮背景框，
    private ImageView showVideoImage;
    private TextView mCurrentTime;
    private ImageButton start; //播放，暂停，按钮
    private SeekBar mProgress; //进度条
    private MediaController.OnShownListener mShownListener;
    private MediaController.OnHiddenListener mHiddenListener;
    private boolean mDragging;
    /**
     * When true, dragging the seek bar seeks the video on every change; when false, the seek
     * happens only once the drag ends.
     */
    private boolean mInstantSeeking = false;
    private boolean mShowing;
    /**
     * Last duration in milliseconds read by setProgress, used by the seek listener to map the
     * 0–1000 bar value back to a time.
     */
    private long mDuration;
    /**
     * Set to true in initVideoView; show makes the controller bar visible only when it is true.
     */
    private boolean mFromXml = false;
    /**
     * While true, the start button reloads path before playing. It is cleared by the ISFIRST
     * message and set again when playback completes.
     */
    private boolean isFirststart = true;
    private boolean ispause = false;
    private String path = "";
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    private DisplayImageOptions mConfig =
        new DisplayImageOptions.Builder()
                               .showImageForEmptyUri(R.drawable.icon_error)
                               .showImageOnFail(R.drawable.icon_error)
                               .cacheInMemory(true)
                               .cacheOnDisk(true)
                               .considerExifParams(true)
                               .resetViewBeforeLoading(true)
                               .build();
    @Bind(R.id.famous_info_top)
    RelativeLayout famous_info_top;
    @Bind(R.id.famous_info_bottom)
    LinearLayout famous_info_bottom;
    @Bind(R.id.famous_info_title)
    LinearLayout famous_info_title;
    @Bind(R.id.famous_info_img)
    CircleImageView famous_info_img;
    @Bind(R.id.famous_info_name)
    TextView famous_info_name;
    @Bind(R.id.famous_info_zhicheng)
    TextView famous_info_zhicheng;
    @Bind(R.id.famous_info_time)
    TextView famous_info_time;
    @Bind(R.id.famous_info_teacher_msg)
    TextView famous_info_teacher_msg;
    @Bind(R.id.famous_info_msg)
    TextView famous_info_msg;
    @Bind(R.id.famous_info_look)
    TextView famous_info_look;
    @Bind(R.id.imgTitleBack)
    ImageView imgTitleBack;
    @Bind(R.id.lblTitleRight)
    TextView lblTitleRight;
    @Bind(R.id.lblTitleMid)
    TextView lblTitleMid;



    /**
     * Any message it receives shows the "please log in" toast; init sends one when no user id is
     * stored.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            showToast(FamousPulpitInfoActivity.this, "请先登录");
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous_pulpit_info);
        Vitamio.isInitialized(FamousPulpitInfoActivity.this);
        // Binding must come after setContentView and before init, because init immediately uses
        // imgTitleBack and lblTitleMid.
        ButterKnife.bind(this);
        initVideoView();
        init();

    }


    private void init() {
        imgTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lblTitleMid.setText("名家讲坛");
        id = getIntent().getStringExtra("id");
        mEndTime = (TextView) findViewById(R.id.famous_info_fullbtn);
        sc_view = (ScrollView) findViewById(R.id.sc_view);
        mEndTime.setText("切屏");
        Linear = (ImageView) findViewById(R.id.famous_info_videoViewRel1);
        // With no user id nothing is fetched, so the page keeps its layout defaults.
        if (strIsNullOrEmpty(UserInfo.getUserId())) {
            myHandler.sendEmptyMessage(0);
        } else {
            new myAsy().execute();
        }
        findViewById(R.id.imgTitleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Looks up the controller views by id and hooks up the start button and seek bar. The bar's
     * maximum is 1000, so its progress is per-mille of the duration.
     */
    private void initVideoView() {
        Vitamio.isInitialized(FamousPulpitInfoActivity.this);
        media_control_linear = (LinearLayout) findViewById(R.id.famous_info_media_control_linear);
        mVideoView = (VideoView) findViewById(R.id.famous_info_surface_view);
        showVideoImage = (ImageView) findViewById(R.id.famous_info_showVideoImage);
        start = (ImageButton) findViewById(R.id.famous_info_start);
        mCurrentTime = (TextView) findViewById(R.id.famous_info_load_rate);
        mProgress = (SeekBar) findViewById(R.id.famous_info_mediacontroller_progress);
        start.requestFocus();
        start.setOnClickListener(this);
        mProgress.setOnSeekBarChangeListener(mSeekListener);
        // For example, position 30000 ms of a 120000 ms video appears as progress 250.
        mProgress.setMax(1000);
        mFromXml = true;
    }

    /**
     * An empty or null result only shows an error toast and wires none of the playback listeners.
     * Otherwise the path is kept in the path field so the start button can reload it later.
     */
    private void initVideoViewData(String result) {
        path = result;
        if (TextUtils.isEmpty(path)) {
            // Tell the user the media link is invalid.
            showToast(FamousPulpitInfoActivity.this, "数据链接有误");
        } else {
            mVideoView.setVideoQuality(0);
            mVideoView.setVideoChroma(0);
            setInstantSeeking(true);
            mVideoView.setVideoPath(path);
            // Queues ISFIRST, which clears isFirststart, so a later press of the start button does
            // not set the same path again.
            mHandler.sendEmptyMessage(ISFIRST);
            showVideoImage.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
            doPauseResume();
            show(3000);
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.setPlaybackSpeed(1.0f);
                }
            });
            // On completion the view returns to its cover state, and isFirststart is set so the
            // next press of start reloads path. The pending progress and hide messages are removed
            // so neither loop keeps running.
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    setBeginView();
                    isFirststart = true;
                    mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
                    mHandler.removeMessages(guanbi);
                }
            });
            mVideoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.i("VideoViewSubtitle", "setOnTouchListener.onTouch");
                    // A touch keeps the controller visible for another 3 s. Returning false leaves
                    // the event for VideoView to handle as usual.
                    show(3000);
                    return false;
                }
            });
            // Toggles between full-screen landscape and normal portrait, using isFull to remember
            // which state is current.
            mEndTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //根据当前状态进行切屏显示的调整
                    if (!isFull) {
                        //切屏为全屏模式，此时需要调整屏幕状态以及相应控件的状态
                        sc_view.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                //禁止滚动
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
                        // Hiding the header, footer and title sections leaves the video area as
                        // the visible content.
                        famous_info_top.setVisibility(View.GONE);
                        famous_info_bottom.setVisibility(View.GONE);
                        famous_info_title.setVisibility(View.GONE);
                        setRequestedOrientation(ActivityInfo
                            .SCREEN_ORIENTATION_LANDSCAPE);//屏幕处于横屏模式
                        mVideoView.setVideoLayout(2, 0);
                        isFull = true;

                    } else {
                        // Returning false gives the scroll view its touch handling back.
                        sc_view.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                return false;
                            }
                        });
                        //切屏为非全屏模式，此时需要调整屏幕状态以及相应控件的状态
                        setRequestedOrientation(ActivityInfo
                            .SCREEN_ORIENTATION_PORTRAIT);//屏幕处于竖屏模式
                        famous_info_top.setVisibility(View.VISIBLE);
                        famous_info_bottom.setVisibility(View.VISIBLE);
                        famous_info_title.setVisibility(View.VISIBLE);
                        mVideoView.setVideoLayout(0, 0);
                        isFull = false;
                    }
                }
            });
            doPauseResume();
        }
    }

    /**
     * Pauses playback and restores the look the page had before playing: cover visible, video
     * hidden, bar at 0, time "00:00" and the play icon.
     */
    private void setBeginView() {
        mVideoView.pause();
        showVideoImage.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.GONE);
        media_control_linear.setVisibility(View.VISIBLE);
        mProgress.setProgress(0);
        mCurrentTime.setText("00:00");
        start.setImageResource(R.drawable.iconfont_bofang);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setInstantSeeking(boolean seekWhenDragging) {
        Log.i("VideoViewSubtitle", "setInstantSeeking");
        mInstantSeeking = seekWhenDragging;
    }

    /*
     * @param timeout The timeout in milliseconds. Use 0 to show the controller
     * until hide() is called.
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

        mHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);

        if (timeout != 0) {

            mHandler.removeMessages(guanbi);
            mHandler.sendMessageDelayed(mHandler
                .obtainMessage(guanbi), timeout);
        }
    }

    /**
     * Does nothing when already hidden. Otherwise it stops the progress loop, hides the bar and
     * clears mShowing, so a later show becomes visible again.
     */
    public void hide() {
        Log.i("VideoViewSubtitle", "hide");
        if (mShowing) {
            try {
                mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
                if (mFromXml) {
                    media_control_linear.setVisibility(View.GONE);
                } else {
                    media_control_linear.setVisibility(View.GONE);
                }

            } catch (IllegalArgumentException ex) {
                Log.d("MediaController already removed");
            }
            mShowing = false;
            if (mHiddenListener != null) {
                mHiddenListener.onHidden();
            }
        }
    }

    /**
     * Runs on the main thread, so every controller update it triggers touches views safely from
     * message callbacks.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MESSAGE_SHOW_PROGRESS:
                    Log.i("VideoViewSubtitle", "SHOW_PROGRESS");
                    long pos = setProgress();
                    // The loop reschedules itself only while the controller is shown and no drag
                    // is in progress; hide and drag start end it.
                    if (!mDragging && mShowing) {
                        msg = obtainMessage(MESSAGE_SHOW_PROGRESS);
                        // The delay lines the next update up with the next whole second of
                        // playback. For example, at position 2350 ms the delay is 650 ms, so the
                        // next tick lands near 3000 ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                        updatePausePlay();
                    }
                    break;
                case guanbi:
                    hide();
                    break;
                case ISFIRST:
                    isFirststart = false;
                    break;
                default:
                    break;
            }
        }
    };
    //! 定义隐藏控制栏的消息
    private static final int guanbi = 1;
    //！定义用于更新播放视屏帧播放进度的消息
    private static final int MESSAGE_SHOW_PROGRESS = 2;
    //！定义是否初次加载第一帧的消息
    private static final int ISFIRST = 3;

    /*
     * 设置播放帧进度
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
            // The buffer percentage, 0 to 100, is multiplied by 10 to match the bar's 0–1000
            // scale; 40 percent becomes 400.
            mProgress.setSecondaryProgress(percent * 10);
        }
        mDuration = duration;
        if (mCurrentTime != null) {
            mCurrentTime.setText(StringUtils.generateTime(position));
        }

        return position;
    }

    /**
     * Touches that no child view consumes bring the controller back for 3 s and are reported as
     * handled.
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

    /**
     * Flips playback based on the player's current state rather than the pause field, then updates
     * the icon to match.
     */
    private void doPauseResume() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
        updatePausePlay();

    }

    private void updatePausePlay() {
        if (start != null) {
            if (mVideoView.isPlaying()) {
                start.setImageResource(R.drawable.iconfont_pause);
            } else {
                start.setImageResource(R.drawable.iconfont_bofang);
            }
        }
    }

    private SeekBar.OnSeekBarChangeListener mSeekListener =
        new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                Log.i("VideoViewSubtitle", "onStartTrackingTouch");
                mDragging = true;
                // The one-hour timeout keeps the controller on screen for the drag. Removing the
                // progress messages stops the loop from moving the thumb under the finger.
                show(3600000);
                mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
                Log.i("VideoViewSubtitle", "onProgressChanged");
                if (!fromuser) {
                    // We're not interested in programmatically generated
                    // changes to
                    // the progress bar's position.
                    return;
                }

                // For example, progress 500 with mDuration 120000 gives 60000 ms, and the time
                // label shows that target even when no seek happens yet.
                long newposition = (mDuration * progress) / 1000;
                String time = StringUtils.generateTime(newposition);
                if (mInstantSeeking) {
                    mVideoView.seekTo(newposition);
                }
                if (mCurrentTime != null) {
                    mCurrentTime.setText(time);
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                Log.i("VideoViewSubtitle", "onStopTrackingTouch");
                // Without instant seeking, the one seek happens here, using the bar's final
                // position.
                if (!mInstantSeeking) {
                    mVideoView.seekTo((mDuration * bar.getProgress()) / 1000);
                }

                show(3000);

                // show(3000) above queued a progress message while mDragging was still true, so
                // that message would return early and end the loop. It is removed, the flag is
                // cleared, and a fresh tick one second later restarts the loop.
                mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
                mDragging = false;
                mHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_PROGRESS, 1000);
            }
        };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.famous_info_start:
                // True before the first load and after completion, so the path is set again before
                // playback is toggled.
                if (isFirststart) {
                    mVideoView.setVideoPath(path);
                    mHandler.sendEmptyMessage(ISFIRST);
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
     * Fetches the record in the background. Any exception is swallowed and yields null, and a null
     * result leaves the page unfilled with no message to the user.
     */
    class myAsy extends AsyncTask<Void, Void, MJJT> {

        @Override
        protected MJJT doInBackground(Void... params) {
            MJJT s = null;
            try {
                s = DataManager.getMjjtInfo(UserInfo.getUserId(), id);
            } catch (Exception e) {
            }
            return s;
        }

        @Override
        protected void onPostExecute(final MJJT result) {
            super.onPostExecute(result);
            if (result != null) {
                // The head image path from the record is appended to a fixed host prefix. mConfig
                // shows icon_error when the address is empty or the load fails.
                mImageLoader.displayImage("http://www.media-host.example" + result.getHeadimg(), famous_info_img, mConfig);
                famous_info_name.setText(result.getTeachername());
                famous_info_teacher_msg.setText("个人简介：" + result.getIntro());
                famous_info_zhicheng.setText(result.getZhicheng());
                famous_info_msg.setText(result.getDescription());
                famous_info_time.setText(DateTools.timestampToDate3(result.getUpdatetime()));
                famous_info_look.setText(result.getPopularity());
                // Until the cover is tapped, the video container stays hidden and the cover,
                // loaded from the record's video image, takes its place.
                final RelativeLayout reLayout = (RelativeLayout)findViewById(R.id.famous_info_videoViewRel);
                reLayout.setVisibility(View.GONE);
                Linear.setVisibility(View.VISIBLE);
                mImageLoader.displayImage(result.getVideo_img(),
                    Linear, mConfig);
                // The listener captures result, so the video address used is the one from this
                // fetch.
                Linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reLayout.setVisibility(View.VISIBLE);
                        initVideoViewData(result.getVideo());
                        Linear.setVisibility(View.GONE);
                    }
                });
                Linear.setBackgroundResource(R.drawable.icon_empty);
            }
        }
    }
}
