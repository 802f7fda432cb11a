/*
 * Stand-in for the Vitamio video library, which no registry here serves: a renderer stand-in.
 * It decodes and shows no video; it keeps the player state the screens read (path, playing,
 * position, layout settings) and reports a set path as prepared.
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
     * Stores the path and rewinds. A non-empty path is reported as prepared on the main looper,
     * so a listener set right after this call still receives it.
     */
    public void setVideoPath(String path) {
        mPath = path;
        mPlaying = false;
        mPosition = 0;
        if (path != null && !path.isEmpty()) {
            final String preparedPath = path;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (preparedPath.equals(mPath) && mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared(mMediaPlayer);
                    }
                }
            });
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    /**
     * Starts playing when a path is set.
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
        mPlaying = false;
        mPath = null;
        mPosition = 0;
    }

    public boolean isPlaying() {
        return mPlaying;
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
