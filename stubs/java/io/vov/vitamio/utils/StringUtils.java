/*
 * Stand-in for the Vitamio video library, which no registry here serves: its time formatter for
 * the player's position and duration labels.
 */
package io.vov.vitamio.utils;

import java.util.Locale;

/**
 * Text helpers for the video control bar.
 */
public class StringUtils {

    /**
     * Formats milliseconds as "mm:ss", or as "HH:mm:ss" from one hour on. For example 65000 gives
     * "01:05" and 3725000 gives "01:02:05".
     */
    public static String generateTime(long time) {
        long totalSeconds = time / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
