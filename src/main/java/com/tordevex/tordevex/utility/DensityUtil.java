package com.tordevex.tordevex.utility;

import android.content.Context;

/**
 * Screen size and pixel/dp conversion.
 */
public class DensityUtil {

    /**
     * The display height in pixels.
     */
    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Pixels to dp, rounded to the nearest whole dp.
     */
    public static int px2dip(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }
}
