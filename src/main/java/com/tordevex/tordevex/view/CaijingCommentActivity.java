/*
 * Shows a video commentary screen: it fetches one item plus a list of related items over HTTP,
 * fills the header views, and plays the item's video in a Vitamio VideoView with a custom control
 * bar. onInitData posts message 1 (parsed) or 2 (empty or failed) to myHandler, which binds the
 * views and calls initVideoViewData; tapping a grid item reruns onInitData with that item's id.
 * mHandler drives the control bar: message 1 hides it, 2 refreshes progress about once a second
 * while shown, and 3 clears isFirststart. show, hide, setProgress and the seek listener share
 * mShowing, mDragging and mDuration, and the "切屏" label switches between portrait and stretched
 * landscape.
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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.CaijingCommentAdapter;
import com.tordevex.tordevex.beans.GuolongInfo;
import com.tordevex.tordevex.beans.Guolongcaijing;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.view.customview.CircleImageView;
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

/***
 *
 * 收听/收看
 */
public class CaijingCommentActivity extends ActivityBase implements View.OnClickListener {
    private VideoView mVideoView;
    private ImageView showVideoImage;
    private ImageButton start,iv_big_start;
    private TextView mCurrentTime;
    private TextView mEndTime;
    private LinearLayout media_control_linear,webViewflag,Linear,LinearRal;
    private ScrollView sc_view;
    private TextView title;
    private TextView count;
    private CircleImageView civ_title;
    private TextView tv_name;
    private TextView tv_position;
    private TextView tv_info;
    private TextView tv_time;
    private SeekBar mProgress;
    /**
     * Duration in ms last read by setProgress; the seek listener maps the 0..1000 bar onto it, so
     * before any refresh every seek lands on 0.
     */
    private long mDuration;
    /**
     * True while the control bar counts as shown; mHandler keeps rescheduling the progress refresh
     * only while this is set.
     */
    private boolean mShowing;
    private boolean isFull = false;
    /**
     * Set while the user drags the seek bar; setProgress then returns 0 without touching the bar,
     * so the thumb is not pulled back mid-drag.
     */
    private boolean mDragging;
    private boolean pause = false;
    /**
     * When true, every user drag step seeks at once; otherwise the seek happens only on release.
     * initVideoViewData turns it on.
     */
    private boolean mInstantSeeking = false;
    private boolean mFromXml = false;
    /**
     * True means the next play tap must set the video path again before playing; message 3 clears
     * it, and new data or playback completion set it back to true. setBeginView also reads it to
     * choose between the big play button and the control bar.
     */
    private boolean isFirststart = true;
    private boolean ispause = false;
    private String path = "";

    private GuolongInfo guolongInfo;
    /**
     * Related items from the last successful load; the same list is attached to guolongInfo and
     * given to the adapter.
     */
    private ArrayList<Guolongcaijing> guolongcaijings;
    private CaijingCommentAdapter adapter;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_fail)
            .showImageOnFail(R.drawable.img_fail).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading(true)
            .build();

    private GridView gv_network_class_room;
    private ImageView imgTitleBack;// 显示标题栏的返回按钮
    private TextView lblTitleMid;// 显示标题栏的名称
    private OnShownListener mShownListener;
    private OnHiddenListener mHiddenListener;

    public void setInstantSeeking(boolean seekWhenDragging) {
        mInstantSeeking = seekWhenDragging;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_history);
        Vitamio.isInitialized(this);
        //初始化所有控件
        initVideoView();
        sc_view = (ScrollView) findViewById(R.id.sc_view);
        // The fullbtn view is used as the portrait/landscape toggle, not as an end-time display;
        // its listener is attached in initVideoViewData.
        mEndTime = (TextView) findViewById(R.id.fullbtn);
        imgTitleBack = (ImageView) findViewById(R.id.imgTitleBack);
        lblTitleMid = (TextView) findViewById(R.id.lblTitleMid);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_time = (TextView) findViewById(R.id.tv_time);
        civ_title = (CircleImageView) findViewById(R.id.civ_title);
        title = (TextView) findViewById(R.id.tv_title);
        count = (TextView) findViewById(R.id.tv_count);
        gv_network_class_room = (GridView) findViewById(R.id.gv_network_class_room);
        gv_network_class_room.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes guolongInfo's list, which is the list the adapter shows, so
                // the tapped item's id triggers a full reload of the screen.
                onInitData(guolongInfo.getGuolongcaijings().get(i).getId().toString());
            }
        });
        imgTitleBack.setOnClickListener(this);
        mEndTime.setText("切屏");
        Linear =  (LinearLayout) findViewById(R.id.videoViewRel1);
        LinearRal =  (LinearLayout) findViewById(R.id.marketLinear);
        webViewflag = (LinearLayout) findViewById(R.id.webViewflag);
        lblTitleMid.setText("财经评论");
        //获取网络数据
        onInitData("");
    }

    /**
     * Sends a GET with the user id and, when id is non-empty, the item id. Every outcome,
     * including cancel, ends as message 1 or 2 on myHandler, and the UI is only changed there.
     */
    private void onInitData(String id) {
        RequestParams params = new RequestParams("http://api.example/apis/Public/app/?service=Cjgb.getCjgbList");
        params.addBodyParameter("userid", UserInfo.getUserId());;
        if(id != null && !"".equals(id)){
            params.addBodyParameter("id", id);
        }

        // Kept so onDestroy can cancel a request that is still pending.
        mRequest = org.xutils.x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String receive) {
                try {
                    if ("".equals(receive)) {
                        Message message = new Message();
                        message.what = 2;
                        myHandler.sendMessage(message);
                    } else {
                        //获得主信息
                        JSONObject object2 = new JSONObject(receive).getJSONObject("data").getJSONObject("info").getJSONObject("info");
                        GuolongInfo info = new Gson().fromJson(object2.toString(), new TypeToken<GuolongInfo>() {}.getType());
                        //获得其他国龙信息
                        JSONArray array = new JSONObject(receive).getJSONObject("data").getJSONObject("info").getJSONArray("list");
                        guolongcaijings = new Gson().fromJson(array.toString(), new TypeToken<List<Guolongcaijing>>(){}.getType());
                        info.setGuolongcaijings(guolongcaijings);
                        // guolongInfo is replaced only after both parts parse, so a failed reload
                        // leaves the previous item in the field.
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

    private Callback.Cancelable mRequest;

    Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1 :
                    // With no item ever loaded, message 1 changes nothing.
                    if(guolongInfo != null){
                        ((RelativeLayout) findViewById(R.id.videoViewRel)).setVisibility(View.VISIBLE);
                        tv_time.setText(guolongInfo.getInputtime());
                        tv_info.setText(guolongInfo.getFxs_des());
                        title.setText(guolongInfo.getTitle());
                        mImageLoader.displayImage(guolongInfo.getFxs_pic(), civ_title, mConfig);
                        tv_name.setText(guolongInfo.getFxs_name());
                        count.setText(guolongInfo.getDianji());
                        tv_position.setText(guolongInfo.getFxs_pos());
                        // Reset before initVideoViewData so a newly loaded item starts from the
                        // cover with the big play button, even if the previous video had been
                        // started.
                        isFirststart = true;
                        initVideoViewData(guolongInfo);
                        // An empty or missing list clears the grid's adapter so items from an
                        // earlier load do not stay visible.
                        if(guolongInfo.getGuolongcaijings() != null && guolongInfo.getGuolongcaijings().size() != 0){
                            adapter = new CaijingCommentAdapter(CaijingCommentActivity.this,guolongInfo.getGuolongcaijings());
                            gv_network_class_room.setAdapter(adapter);
                        }else{
                            gv_network_class_room.setAdapter(null);
                        }
                    }
                    break;
                case 2 :
                    ((RelativeLayout) findViewById(R.id.videoViewRel)).setVisibility(View.GONE);
                    Linear.setBackgroundResource(R.drawable.videopaush);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /***
     * 视频总布局初始化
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
        // Progress runs on a 0..1000 scale, per mille of the duration; setProgress and the seek
        // listener both rely on this range.
        mProgress.setMax(1000);
        mFromXml = true;
    }

    /**
     * 界面控件初始化完初始化
     */
    private void initVideoViewData(GuolongInfo result) {
        path = result.getVideo4();
        // An empty video address only shows a toast; none of the listeners below are installed in
        // that case.
        if ("".equals(path)) {
            showToast(this,"数据链接有误");
        } else {
            mVideoView.setVideoQuality(0);
            mVideoView.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGB565);
            setInstantSeeking(true);
            // 设置视频文件地址
            mVideoView.setVideoPath(path);
            // Message 3 is only queued here, so isFirststart is still true when setBeginView runs
            // a few lines down.
            mHandler.sendEmptyMessage(3);
            showVideoImage.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
            // Starts playback, then setBeginView pauses it again and brings back the cover. The
            // net effect is a loaded path behind the cover, with the big play button showing
            // because isFirststart has not yet been cleared.
            doPauseResume();
            show(3000);
            setBeginView();
            mVideoView
                    .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        // 当MediaPlayer已加载完Media Source并将要开始播放时调用
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.setPlaybackSpeed(1.0f);// 设置播放速度
                        }
                    });
            // On completion the screen goes back to the cover with isFirststart true, so the next
            // tap sets the path again; pending hide and refresh messages are dropped.
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {//播放完成后的回调
                @Override
                public void onCompletion(MediaPlayer mp) {
                    setBeginView();
                    isFirststart = true;
                    mHandler.removeMessages(2);
                    mHandler.removeMessages(1);
                }
            });
            mVideoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false lets the VideoView keep handling the touch after the control
                    // bar is shown.
                    show(3000);
                    return false;
                }
            });

            // Registered again on each load, replacing the previous listener; isFull records which
            // orientation the next tap leaves.
            mEndTime.setOnClickListener(new View.OnClickListener() {  //切换全屏/竖屏状态
                @Override
                public void onClick(View v) {
                    if (!isFull) {
                        //滚动至无法再滚动
                        sc_view.setVisibility(View.GONE);
                        // Consumes every touch on the hidden scroll view; the portrait branch
                        // installs a listener returning false to give scrolling back.
                        sc_view.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });

                        runOnUiThread(new Runnable() {
                            public void run() {
                                sc_view.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                        //修改全屏按钮相关
                        media_control_linear.setFocusable(true);
                        media_control_linear
                                .setFocusableInTouchMode(true);
                        GoneVist();
                        // Landscape plus VIDEO_LAYOUT_STRETCH fills the screen with the video,
                        // while GoneVist hides the list and panel around it.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        mVideoView.setVideoLayout(
                                VideoView.VIDEO_LAYOUT_STRETCH, 0);
                        isFull = true;
                    } else {
                        //回复滚动效果
                        sc_view.setVisibility(View.VISIBLE);
                        sc_view.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return false;
                            }
                        });

                        webViewflag.setFocusable(true);
                        webViewflag.setFocusableInTouchMode(true);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        //视频列表显示
                        LinearRal.setVisibility(View.VISIBLE);
                        webViewflag.setVisibility(View.VISIBLE);
                        mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_ORIGIN, 0);
                        isFull = false;
                    }
                }
            });
            updatePausePlay();
        }

    }


    /***
     * 封面初始化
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
    @SuppressLint("HandlerLeak")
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
            // A one-hour timeout (3,600,000 ms) keeps the bar from auto-hiding during a drag; the
            // periodic refresh is stopped until release.
            show(3600000);
            mHandler.removeMessages(2);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Ignores changes made by setProgress itself, so refreshing the bar never causes a
            // seek.
            if (!fromuser)
                return;
            // Converts the per mille position to ms: with mDuration 200,000 and progress 250, this
            // gives 50,000 ms.
            long newposition = (mDuration * progress) / 1000;
            String time = StringUtils.generateTime(newposition);
            if (mInstantSeeking)
                mVideoView.seekTo(newposition);
            if (mCurrentTime != null)
                mCurrentTime.setText(time);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (!mInstantSeeking)
                mVideoView.seekTo((mDuration * bar.getProgress()) / 1000);
            show(3000);
            mHandler.removeMessages(2);
            mDragging = false;
            // Restores the normal 3 s auto-hide and restarts the refresh one second after release,
            // giving the seek time to take effect.
            mHandler.sendEmptyMessageDelayed(2, 1000);
        }
    };

    /**
     * 显示控制栏并设置时间
     *
     * @param timeout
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
            mHandler.sendMessageDelayed(
                    mHandler.obtainMessage(1), timeout);
        }
    }
    /**
     * 隐藏控制栏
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
     * 设置播放、进度、缓存进度条时间
     *
     * @return
     */
    private long setProgress() {
        if (mVideoView == null || mDragging)
            return 0;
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
     * 触摸时显示控制栏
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
     * 设置播放及暂停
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
     * 设置播放按钮（只改变状态及界面）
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
     * 监听图片点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
            {if (isFirststart) {
                mVideoView.setVideoPath(path);
                mHandler.sendEmptyMessage(3);
            }
                showVideoImage.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                doPauseResume();
                show(3000);}
                break;
            case R.id.imgTitleBack:
                finish();
                break;
            case R.id.iv_big_start:
            {if (isFirststart) {
                mVideoView.setVideoPath(path);
                mHandler.sendEmptyMessage(3);
            }
                showVideoImage.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                doPauseResume();
                show(3000);}
                break;
            default:
                break;
        }

    }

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
     * 隐藏监听器
     */
    public interface OnHiddenListener {
        public void onHidden();
    }
    /**
     * 显示监听器
     */
    public interface OnShownListener {
        public void onShown();
    }
    /**
     * Hides the list and the panel for full screen; the portrait branch of the toggle makes both
     * visible again.
     */
    private void GoneVist() {
        //视频列表隐藏
        webViewflag.setVisibility(View.GONE);
        LinearRal.setVisibility(View.GONE);
    }
}
