/*
 * Stand-in for the Vitamio video library, which no registry here serves: there is no native
 * decoder to unpack, so the library always counts as initialized.
 */
package io.vov.vitamio;

import android.content.Context;

/**
 * Entry point the video screens check before they use a VideoView.
 */
public class Vitamio {

    /**
     * Always true: this stand-in has no native libraries that would need extracting first.
     */
    public static boolean isInitialized(Context context) {
        return true;
    }
}
