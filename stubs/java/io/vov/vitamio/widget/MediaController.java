/*
 * Stand-in for the Vitamio video library, which no registry here serves: only the two listener
 * interfaces of its playback controller, which the video screens implement themselves.
 */
package io.vov.vitamio.widget;

/**
 * Holds the show and hide callbacks of a playback control bar.
 */
public class MediaController {

    /**
     * Called when the control bar is shown.
     */
    public interface OnShownListener {
        void onShown();
    }

    /**
     * Called when the control bar is hidden.
     */
    public interface OnHiddenListener {
        void onHidden();
    }
}
