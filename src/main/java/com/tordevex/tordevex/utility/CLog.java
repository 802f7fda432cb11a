package com.tordevex.tordevex.utility;

import android.util.Log;

/**
 * Logcat output that can be switched off in one place.
 */
public class CLog {

    /** Set to false to silence every CLog call. */
    private static final boolean ENABLED = true;

    /**
     * Verbose log of msg under tag, when logging is on.
     */
    public static void v(String tag, String msg) {
        if (ENABLED) {
            Log.v(tag, String.valueOf(msg));
        }
    }
}
