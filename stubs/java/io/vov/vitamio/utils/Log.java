/*
 * Stand-in for the Vitamio video library, which no registry here serves: its logger, passed on
 * to android.util.Log.
 */
package io.vov.vitamio.utils;

/**
 * Logs under the tag "Vitamio". The first argument is the message; any further arguments are
 * appended to it, separated by spaces.
 */
public class Log {

    private static final String TAG = "Vitamio";

    public static void i(String msg, Object... args) {
        android.util.Log.i(TAG, join(msg, args));
    }

    public static void d(String msg, Object... args) {
        android.util.Log.d(TAG, join(msg, args));
    }

    private static String join(String msg, Object... args) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        return sb.toString();
    }
}
