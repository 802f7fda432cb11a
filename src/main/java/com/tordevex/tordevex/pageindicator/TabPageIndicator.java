/*
 * Shows a strip of page titles above a ViewPager: setViewPager fills an inner horizontal
 * LinearLayout with one TextView tab per adapter page. The indicator registers itself as the
 * pager's page listener. On each selection it recolours the tabs, scrolls the chosen one toward
 * the centre, and then passes all three page callbacks on to one optional listener. A tap on a tab
 * calls setCurrentItem, so taps and swipes reach the same selection path. Tabs are built only in
 * setViewPager, so calling it again is what rebuilds them after the adapter's pages change.
 */
package com.tordevex.tordevex.pageindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling strip of page titles above a ViewPager. The current page's tab is highlighted
 * and a tap on a tab shows that page. Page events are passed on to the listener set here.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    private static final int COLOR_SELECTED = 0xFFFF6101;
    private static final int COLOR_NORMAL = 0xFF333333;

    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // When the tabs are narrower than the strip, the inner layout is stretched to the strip's
        // width.
        setFillViewport(true);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Builds one tab per page of the pager's adapter and follows the pager from now on. */
    public void setViewPager(ViewPager view) {
        // Detaches from the previous pager so that its page changes no longer move this strip.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        buildTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private void buildTabs() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // 15dp rounded to the nearest pixel: at density 1.5, 22.5 + 0.5 gives 23 px.
        int padding = (int) (15 * getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            if (adapter instanceof IconPagerAdapter) {
                int icon = ((IconPagerAdapter) adapter).getIconResId(i);
                if (icon != 0) {
                    tab.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                }
            }
            // A final copy of the loop index for the click listener to capture.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Needed because the pager gives no onPageSelected for the page that is already current.
        selectTab(mViewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TextView tab = (TextView) mTabLayout.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            if (selected) {
                final View target = tab;
                // Posted so the scroll runs after layout; before layout the tab's left edge and
                // width are still 0.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Centres the tab: strip 400 wide, tab at left 500 and 100 wide scrolls to
                        // 500 - 150 = 350; smoothScrollTo clamps values below 0, so the first tabs
                        // stay at 0.
                        smoothScrollTo(target.getLeft() - (getWidth() - target.getWidth()) / 2, 0);
                    }
                });
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The highlight changes before the forward, so the listener already sees the new tab
        // selected.
        selectTab(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
