/*
 * Stand-in for the Vitamio video library, which no registry here serves: the player that a
 * VideoView hands to its listeners. It decodes nothing; it only keeps the settings it is given.
 */
package io.vov.vitamio;

/**
 * The player object passed to {@link OnPreparedListener} and {@link OnCompletionListener}.
 */
public class MediaPlayer {

    /** Chroma format value for 16-bit RGB output, as passed to VideoView.setVideoChroma. */
    public static final int VIDEOCHROMA_RGB565 = 0;

    private float mPlaybackSpeed = 1.0f;

    public MediaPlayer() {
    }

    /**
     * Stores the playback speed factor (1.0f is normal speed).
     */
    public void setPlaybackSpeed(float speed) {
        mPlaybackSpeed = speed;
    }

    /**
     * Called once the media source is ready to play.
     */
    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    /**
     * Called when playback reaches the end of the media.
     */
    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }
}
