package com.tordevex.tordevex.view.slideviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A carousel ViewPager: it can move to the next page on its own every few seconds, and
 * swiping can be switched off.
 */
public class CycleViewPager extends ViewPager {

    private static final long AUTO_SCROLL_INTERVAL = 4000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mScrollable = true;

    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                // After the last page the carousel starts again at the first.
                setCurrentItem(next < adapter.getCount() ? next : 0, true);
            }
            mHandler.postDelayed(this, AUTO_SCROLL_INTERVAL);
        }
    };

    public CycleViewPager(Context context) {
        super(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves to the next page every 4 s until stopAutoScroll. */
    public void startAutoScroll() {
        mHandler.removeCallbacks(mAutoScroll);
        mHandler.postDelayed(mAutoScroll, AUTO_SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        mHandler.removeCallbacks(mAutoScroll);
    }

    /** False stops swiping between pages. */
    public void setScrollble(boolean scrollable) {
        mScrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScrollable && super.onInterceptTouchEvent(ev);
    }
}
