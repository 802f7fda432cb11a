/*
 * Stand-in for the Vitamio video library, which no registry here serves: a renderer stand-in.
 * It decodes and shows no video; it keeps the player state the screens read (path, playing,
 * position, layout settings). As the real player, which needs its surface, it prepares a set path
 * only while the view is shown, forgets that when hidden, and plays once prepared and started.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

/**
 * The video surface of the player screens. It draws a black area in place of the picture.
 */
public class VideoView extends View {

    /** Shows the video at its own size. */
    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    /** Stretches the video over the whole view. */
    public static final int VIDEO_LAYOUT_STRETCH = 2;

    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;

    private String mPath;
    private boolean mPrepared;
    /** start() was called: playing once prepared */
    private boolean mPlaying;
    private long mDuration;
    private long mPosition;
    private int mBufferPercentage;
    private int mVideoQuality;
    private int mVideoChroma;
    private int mVideoLayout = VIDEO_LAYOUT_ORIGIN;
    private float mAspectRatio;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the path and rewinds. A non-empty path is prepared on the main looper while the view
     * is shown, so a listener set right after this call still receives it.
     */
    public void setVideoPath(String path) {
        mPath = path;
        mPrepared = false;
        mPlaying = false;
        mPosition = 0;
        prepareWhenShown();
    }

    private void prepareWhenShown() {
        if (mPath == null || mPath.isEmpty() || mPrepared || !isShown()) {
            return;
        }
        final String preparedPath = mPath;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (preparedPath.equals(mPath) && !mPrepared && isShown()) {
                    mPrepared = true;
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared(mMediaPlayer);
                    }
                }
            }
        });
    }

    /** Shown: the path is prepared again. Hidden: the surface goes, and with it the prepared player. */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (isShown()) {
            prepareWhenShown();
        } else {
            mPrepared = false;
            mPlaying = false;
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    /**
     * Plays when a path is set; before it is prepared, only records that it should play.
     */
    public void start() {
        mPlaying = mPath != null;
    }

    public void pause() {
        mPlaying = false;
    }

    /**
     * Stops and forgets the path, as when the player is released.
     */
    public void stopPlayback() {
        mPrepared = false;
        mPlaying = false;
        mPath = null;
        mPosition = 0;
    }

    public boolean isPlaying() {
        return mPrepared && mPlaying;
    }

    public void seekTo(long msec) {
        mPosition = msec;
    }

    /** Total length in ms; 0, as nothing is decoded. */
    public long getDuration() {
        return mDuration;
    }

    public long getCurrentPosition() {
        return mPosition;
    }

    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    public void setVideoQuality(int quality) {
        mVideoQuality = quality;
    }

    public void setVideoChroma(int chroma) {
        mVideoChroma = chroma;
    }

    /**
     * Stores the layout mode (VIDEO_LAYOUT_*) and aspect ratio (0 means the video's own).
     */
    public void setVideoLayout(int layout, float aspectRatio) {
        mVideoLayout = layout;
        mAspectRatio = aspectRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.BLACK);
    }
}
