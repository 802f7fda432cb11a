/*
 * Shows one lesson from a web service and plays its video behind a custom control bar. onCreate
 * binds the views and calls onInitData, whose HTTP callback turns the JSON reply into a LessonBean
 * and posts what 1 (parsed) or 2 (empty or failed) to myHandler. On 1, myHandler fills the text
 * and related-lesson grid and hands the lesson to initVideoViewData. A second handler, mHandler,
 * drives the control bar: FADE_OUT hides it, SHOW_PROGRESS refreshes the seek bar about once a
 * second while it is shown, and what 3 clears isFirststart. That flag decides whether a play click
 * must load the video path again.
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
import com.tordevex.tordevex.adapte.CourseAdapter;
import com.tordevex.tordevex.beans.LessonBean;
import com.tordevex.tordevex.beans.RelatedLesson;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.view.customview.NoslideGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements OnClickListener so the two play buttons and the back arrow share one onClick switch.
 */
public class NetWorkClassRoomDetailActivity extends ActivityBase implements View.OnClickListener {
    private VideoView mVideoView;
    private TextView count;
    private TextView des;
    private TextView title;
    /**
     * True while the landscape full-screen layout set by the mEndTime click handler is active.
     */
    private boolean isFull = false;
    private LinearLayout Linear;
    private LinearLayout LinearRal;
    private LinearLayout webViewflag;
    private boolean pause = false;
    private NoslideGridView gv_network_class_room;
    private CourseAdapter adapter;
    private ScrollView sc_view;
    private ImageButton start;
    private TextView mCurrentTime;
    private TextView mEndTime;
    private SeekBar mProgress;
    private ImageButton iv_big_start;


    /**
     * True while the control bar is visible; show and hide test it, and the SHOW_PROGRESS loop
     * only reschedules itself while it is set.
     */
    private boolean mShowing;
    /**
     * True between the start and end of a seek-bar touch; setProgress then returns 0 without
     * touching the bar, so the user's thumb position is not overwritten.
     */
    private boolean mDragging;
    /**
     * When true, the video seeks on every user progress change; when false, it seeks once when the
     * thumb is released.
     */
    private boolean mInstantSeeking = false;
    /**
     * Set in initVideoView; show only makes media_control_linear visible when it is true.
     */
    private boolean mFromXml = false;
    /**
     * Duration cached by setProgress and used to map the 0..1000 seek range back to milliseconds;
     * before the first setProgress it is 0, so any drag maps to position 0.
     */
    private long mDuration;

    /**
     * True until mHandler handles what 3; while true, a play click reloads path, and setBeginView
     * shows the big start button instead of the control bar.
     */
    private boolean isFirststart = true;
    private LinearLayout media_control_linear;
    private ImageView imgTitleBack;
    private String type1;
    private boolean ispause = false;
    /**
     * Video URL of the current lesson, set in initVideoViewData and reused by the play buttons.
     */
    private String path = "";

    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Falls back to img_fail when the URI is empty or loading fails, and caches covers in memory
     * and on disk.
     */
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_fail) // resource or drawable
            .showImageOnFail(R.drawable.img_fail) // resource or drawable
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .resetViewBeforeLoading(true)

            .build();
    private ImageView showVideoImage;
    /**
     * Latest parsed lesson; written by the network callback, then read by myHandler and by the
     * grid click listener.
     */
    LessonBean lesson;
    /**
     * Handle of the most recent request, kept so onDestroy can cancel it.
     */
    private org.xutils.common.Callback.Cancelable mRequest;

    /**
     * Moves request results onto the UI: what 1 means lesson is ready, and what 2 means the reply
     * was empty, failed, was cancelled or could not be parsed.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    ((RelativeLayout) findViewById(R.id.videoViewRel)).setVisibility(View.VISIBLE);
                    adapter = new CourseAdapter(NetWorkClassRoomDetailActivity.this,
                            lesson.getRelatedLesson());
                    title.setText(lesson.getTitle());
                    des.setText(lesson.getDescription());
                    count.setText(lesson.getPopularity());
                    gv_network_class_room.setAdapter(adapter);
                    // Reset so the first play click for this lesson loads its path.
                    isFirststart = true;
                    initVideoViewData(lesson);
                    break;


                case 2:
                    // On failure, hides the video area and puts a fallback background on the outer
                    // layout.
                    RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.videoViewRel);
                    relativeLayout.setVisibility(View.GONE);
                    Linear.setBackgroundResource(R.drawable.videopaush);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoview);
        Vitamio.isInitialized(this);
        // Binds the player views and their listeners before the other views; later code, such as
        // the click listeners, relies on start, mProgress and mVideoView being set.
        initVideoView();
        count = (TextView) findViewById(R.id.tv_count);
        // The fullbtn view is stored as mEndTime and serves as the full-screen toggle button, not
        // as a time display.
        mEndTime = (TextView) findViewById(R.id.fullbtn);
        sc_view = (ScrollView) findViewById(R.id.sc_view);
        title = (TextView) findViewById(R.id.tv_title);
        des = (TextView) findViewById(R.id.tv_des);
        imgTitleBack = (ImageView) findViewById(R.id.imgTitleBack);
        gv_network_class_room = (NoslideGridView) findViewById(R.id.gv_network_class_room);
        mEndTime.setText("切屏");
        Linear = (LinearLayout) findViewById(R.id.videoViewRel1);
        LinearRal = (LinearLayout) findViewById(R.id.marketLinear);
        webViewflag = (LinearLayout) findViewById(R.id.webViewflag);
        imgTitleBack.setOnClickListener(this);
        gv_network_class_room
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView,
                                            View view, int i, long l) {
                        // Tapping a related lesson reloads this screen with that lesson's id and
                        // the type taken from the intent.
                        onInitData(
                                lesson.getRelatedLesson().get(i).getId(),
                                type1);
                    }
                });
        // Read before the request because onSuccess calls type.equals; a missing extra makes that
        // throw inside the try, which ends in what 2.
        type1 = getIntent().getStringExtra("type");
        onInitData(getIntent().getStringExtra("courseId"), type1);
    }

    /**
     * Sends a GET carrying userid, id and type; every outcome is posted to myHandler instead of
     * updating views directly.
     */
    private void onInitData(String id, final String type) {

        RequestParams ontentParams = new RequestParams(
                "http://www.classroom.example/apis/Public/tjjy/?service=Wlkt.getWlktInfo");
        ontentParams.addBodyParameter("userid", UserInfo.getUserId());
        ontentParams.addBodyParameter("id", id);
        ontentParams.addBodyParameter("type", type);

        mRequest = x.http().get(ontentParams,
                new org.xutils.common.Callback.CommonCallback<String>() {
                    /**
                     * 请求成功的回调方法
                     * @param receive
                     */
                    @Override
                    public void onSuccess(String receive) {
                        try {
                            // An empty reply is handled like a failure.
                            if ("" == receive) {
                                Message message = new Message();
                                message.what = 2;
                                myHandler.sendMessage(message);
                            } else {
                                JSONObject infojson = new JSONObject(receive)
                                        .getJSONObject("data");
                                String code = infojson.getString("code");
                                // Code "12" in the reply means access is denied: a toast is shown
                                // and the activity closes.
                                if ("12".equals(code)) {
                                    showToast(NetWorkClassRoomDetailActivity.this,
                                            "您的权限不足，请检查您的权限！");
                                    finish();
                                } else {
                                    // Expects data.info.Lesson as an object and data.info.List as
                                    // an array; a missing key throws JSONException and falls into
                                    // the catch, which posts what 2.
                                    JSONObject object = infojson
                                            .getJSONObject("info");
                                    JSONObject Lesson = object
                                            .getJSONObject("Lesson");
                                    JSONArray jsonArray = object
                                            .getJSONArray("List");
                                    lesson = new LessonBean();
                                    ArrayList<RelatedLesson> list = new ArrayList<RelatedLesson>();
                                    lesson.setCatid(Lesson
                                            .getString("catid"));
                                    lesson.setDescription(Lesson
                                            .getString("description"));
                                    lesson.setId(Lesson.getString("id"));
                                    lesson.setPopularity(Lesson
                                            .getString("dianji"));
                                    // Thumb paths arrive relative and are prefixed with the site
                                    // host.
                                    lesson.setThumb("http://www.classroom.example"
                                            + Lesson.getString("thumb"));
                                    lesson.setAppimg(Lesson
                                            .getString("appimg"));
                                    // The title gets a level prefix for primary, junior or senior;
                                    // any other type leaves the title unset.
                                    if (type.equals("primary")) {
                                        lesson.setTitle("【初级】"
                                                + Lesson.getString("title"));
                                    } else if (type.equals("junior")) {
                                        lesson.setTitle("【中级】"
                                                + Lesson.getString("title"));
                                    } else if (type.equals("senior")) {
                                        lesson.setTitle("【高级】"
                                                + Lesson.getString("title"));
                                    }
                                    lesson.setVideo(Lesson.getString("video"));
                                    // Each field of a related lesson is copied only when present,
                                    // so a missing key leaves that field null instead of failing
                                    // the whole reply.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        RelatedLesson relatedlesson = new RelatedLesson();
                                        // Each array element is re-parsed from its string form
                                        // into its own JSONObject.
                                        JSONObject objJson = new JSONObject(
                                                jsonArray.get(i).toString());
                                        if (objJson.has("id"))
                                            relatedlesson.setId(objJson
                                                    .getString("id"));
                                        if (objJson.has("title"))
                                            relatedlesson.setTitle(objJson
                                                    .getString("title"));
                                        if (objJson.has("inputtime"))
                                            relatedlesson.setInputtime(objJson
                                                    .getString("inputtime"));
                                        if (objJson.has("thumb"))
                                            relatedlesson
                                                    .setThumb("http://www.classroom.example" + objJson.getString("thumb"));
                                        if (objJson.has("appimg"))
                                            relatedlesson
                                                    .setAppimg(objJson
                                                            .getString("appimg"));
                                        list.add(relatedlesson);
                                    }
                                    lesson.setRelatedLesson(list);
                                    // Posted only after lesson and its related list are fully
                                    // built, so the handler never reads a half-filled bean.
                                    Message message = new Message();
                                    message.what = 1;
                                    myHandler.sendMessage(message);
                                }
                            }
                        } catch (Exception e) {
                            // Any parse error ends in the same state as an empty reply.
                            Message message = new Message();
                            message.what = 2;
                            myHandler.sendMessage(message);
                        }
                    }

                    // 请求异常后的回调方法
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Network errors and cancellation both lead to the failure layout.
                        Message message = new Message();
                        message.what = 2;
                        myHandler.sendMessage(message);
                    }

                    // 主动调用取消请求的回调方法
                    @Override
                    public void onCancelled(
                            org.xutils.common.Callback.CancelledException cex) {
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
     * Binds the control-bar views and their listeners.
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
        // A max of 1000 makes seek-bar progress a per-mille of the duration; setProgress and
        // mSeekListener both rely on this scale.
        mProgress.setMax(1000);
        mFromXml = true;
    }


    private void GoneVist() {
        webViewflag.setVisibility(View.GONE);
        LinearRal.setVisibility(View.GONE);

    }


    /**
     * For an empty path only a toast is shown and no player listener is installed. Otherwise it
     * sets the path, starts playback, shows the controls, loads the cover, and then setBeginView
     * pauses again. The message 3 posted here is handled only after this method returns, so
     * setBeginView still sees isFirststart true (set in myHandler) and shows the big start button.
     * After that, isFirststart is false and a play click only resumes.
     */
    private void initVideoViewData(LessonBean result) {
        path = result.getVideo();
        if ("".equals(path)) {
            showToast(this, "数据链接有误");
        } else {
            mVideoView.setVideoQuality(0);
            mVideoView.setVideoChroma(0);
            //设置拖动立即变换位置
            setInstantSeeking(true);
            mVideoView.setVideoPath(path);
            // Posted rather than applied at once; isFirststart clears only after the rest of this
            // method has run.
            mHandler.sendEmptyMessage(3);
            showVideoImage.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
            doPauseResume();
            show(3000);
            mImageLoader.displayImage(result.getAppimg(), showVideoImage, mConfig);
            // Pauses the video started just above and brings the cover image back.
            setBeginView();
            mVideoView
                    .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            // Resets playback to normal speed whenever a source is prepared.
                            mediaPlayer.setPlaybackSpeed(1.0f);
                        }

                    });
            mVideoView
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // At the end of playback, returns to the cover. isFirststart is set so
                            // the next play reloads path from the start, and the pending bar
                            // messages are dropped so the progress loop stops.
                            setBeginView();
                            isFirststart = true;
                            mHandler.removeMessages(SHOW_PROGRESS);
                            mHandler.removeMessages(FADE_OUT);
                        }
                    });
            // Any touch on the video shows the controls for three seconds; returning false leaves
            // the event to the view's own handling.
            mVideoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    show(3000);
                    return false;
                }
            });
            // Switches between full screen (scroll view and side layouts hidden, landscape forced)
            // and normal portrait view; the listener is installed again on every lesson load.
            mEndTime.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!isFull) {
                        sc_view.setVisibility(View.GONE);
                        GoneVist();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        mVideoView.setVideoLayout(2, 0);
                        isFull = true;
                    } else {
                        sc_view.setVisibility(View.VISIBLE);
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
     * Callback that show invokes, when one is set, as the bar becomes visible.
     */
    public interface OnShownListener {
        public void onShown();
    }


    /**
     * Callback that hide invokes, when one is set, as the bar is hidden.
     */
    public interface OnHiddenListener {
        public void onHidden();
    }

    /**
     * Pauses and shows the cover in place of the video. On a first start only the big play button
     * is shown; otherwise the control bar is reset to position 0, "00:00" and the play icon.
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
     * 拖动进度条时是否实时更新
     *
     * @param seekWhenDragging
     */
    public void setInstantSeeking(boolean seekWhenDragging) {
        mInstantSeeking = seekWhenDragging;
    }


    /**
     * If hidden, it focuses the start button, reveals the bar and notifies mShownListener. It
     * always refreshes the icon and starts a progress tick. A non-zero timeout replaces any
     * pending FADE_OUT: for example, show(3000) followed by show(3000) two seconds later hides the
     * bar three seconds after the second call. A timeout of 0 keeps the bar until hide is called.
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
        mHandler.sendEmptyMessage(SHOW_PROGRESS);

        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout);
        }
    }


    /**
     * Message codes share mHandler with the literal 3 used to clear isFirststart.
     */
    private static final int SHOW_PROGRESS = 2;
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
                    // The loop continues only while the bar is shown and the user is not dragging;
                    // hide and onStartTrackingTouch end it by removing pending ticks.
                    if (!mDragging && mShowing) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        // Aligns the next tick to the next whole second of playback: at pos 12340
                        // the next update comes 660 ms later, near 13000.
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
     * Stops the progress loop, hides the bar, clears mShowing and notifies mHiddenListener; it
     * does nothing if the bar is already hidden.
     */
    public void hide() {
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

    private OnShownListener mShownListener;
    private OnHiddenListener mHiddenListener;
    private static final int FADE_OUT = 1;


    /**
     * Returns the playback position in ms and mirrors it onto the bar; while dragging it returns 0
     * and leaves the views alone.
     */
    private long setProgress() {
        long position = 0;
        if (mVideoView == null || mDragging) {
            return position;
        }
        position = mVideoView.getCurrentPosition();
        long duration = mVideoView.getDuration();
        if (mProgress != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000 * position / duration;
                mProgress.setProgress((int) pos);
            }
            int percent = mVideoView.getBufferPercentage();
            // Buffer percentage 0..100 is scaled by 10 onto the same 0..1000 range as the primary
            // progress.
            mProgress.setSecondaryProgress(percent * 10);
        }

        mDuration = duration;

        if (mCurrentTime != null) {
            mCurrentTime.setText(StringUtils.generateTime(position));
        }


        return position;
    }

    /**
     * Drives seeking from the bar.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            // Keeps the bar up for an hour and stops progress updates so the dragged thumb stays
            // where the user put it.
            mDragging = true;
            show(3600000);
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            // Example: mDuration 120000 and progress 250 give 30000 ms, shown as 00:30.
            long newposition = (mDuration * progress) / 1000;
            String time = StringUtils.generateTime(newposition);
            if (mInstantSeeking)
                mVideoView.seekTo(newposition);

            if (mCurrentTime != null)
                mCurrentTime.setText(time);


        }

        // Seeks once if instant seeking is off, then rearms the three-second hide. The tick that
        // show just sent is removed so that only the delayed tick restarts the loop, after
        // mDragging is cleared and setProgress can update the bar again.
        public void onStopTrackingTouch(SeekBar bar) {
            if (!mInstantSeeking)
                mVideoView.seekTo((mDuration * bar.getProgress()) / 1000);

            show(3000);
            mHandler.removeMessages(SHOW_PROGRESS);
            mDragging = false;
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
        }
    };

    /**
     * Any touch that reaches the activity shows the controls, and the event is reported as
     * handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        show(3000);
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Trackball movement also shows the controls, but the event is left unconsumed.
        show(3000);
        return false;
    }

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

        if (mVideoView.isPlaying())
            start.setImageResource(R.drawable.iconfont_pause);
        else
            start.setImageResource(R.drawable.iconfont_bofang);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The start button and the big start button run the same steps: on a first start they
            // load path and post 3, then hide the cover, toggle playback and show the controls.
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
                // Stops the player before closing the screen.
                mVideoView.pause();
                mVideoView.stopPlayback();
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
     * Cancels any pending request and clears both handler queues so that no callback or timer
     * touches views after destruction, then stops the player before the base class tears down.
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
