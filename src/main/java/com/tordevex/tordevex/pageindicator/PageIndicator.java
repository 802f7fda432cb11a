/*
 * Marks page indicators, which receive page change callbacks from a ViewPager.
 */
package com.tordevex.tordevex.pageindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {}
