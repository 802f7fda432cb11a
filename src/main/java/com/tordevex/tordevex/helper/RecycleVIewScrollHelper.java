package com.tordevex.tordevex.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Watches a RecyclerView's scrolling and tells its listener whether the list now rests at its top,
 * at its bottom, or somewhere between. The flags and tolerances are set by the caller before
 * attachToRecycleView.
 */
public class RecycleVIewScrollHelper extends RecyclerView.OnScrollListener {

    /**
     * Receives the position reports.
     */
    public interface OnScrollPositionChangedListener {
        void onScrollToTop();

        void onScrollToBottom();

        /**
         * Neither end is reached. The flags tell whether the first and the last item are at least
         * partly on screen.
         */
        void onScrollToUnknown(boolean isTopViewVisible, boolean isBottomViewVisible);
    }

    private final OnScrollPositionChangedListener mListener;
    /** When both ends are reached at once, report both. */
    private boolean mCheckTopBottomTogether = false;
    /** When both ends are reached and not reported together: top (true) or bottom (false). */
    private boolean mCheckTopFirstBottomAfter = false;
    /** Report the bottom only when the items overfill the list, so that it can scroll. */
    private boolean mCheckFullForBottom = false;
    /** Report the top only when the items overfill the list, so that it can scroll. */
    private boolean mCheckFullForTop = false;
    /** Pixels the first item may sit above the top edge and still count as the top. */
    private int mTopOffsetFaultTolerance = 0;
    /** Pixels the last item may reach below the bottom edge and still count as the bottom. */
    private int mBottomFaultTolerance = 0;

    public RecycleVIewScrollHelper(OnScrollPositionChangedListener listener) {
        mListener = listener;
    }

    public void setCheckScrollToTopBottomTogether(boolean together) {
        mCheckTopBottomTogether = together;
    }

    public void setCheckScrollToTopFirstBottomAfter(boolean topFirst) {
        mCheckTopFirstBottomAfter = topFirst;
    }

    public void setCheckIfItemViewFullRecycleViewForBottom(boolean check) {
        mCheckFullForBottom = check;
    }

    public void setCheckIfItemViewFullRecycleViewForTop(boolean check) {
        mCheckFullForTop = check;
    }

    public void setTopOffsetFaultTolerance(int px) {
        mTopOffsetFaultTolerance = px;
    }

    public void setBottomFaultTolerance(int px) {
        mBottomFaultTolerance = px;
    }

    public void attachToRecycleView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(this);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (mListener == null || manager == null || adapter == null || manager.getChildCount() == 0) {
            return;
        }
        View first = manager.getChildAt(0);
        View last = manager.getChildAt(manager.getChildCount() - 1);
        boolean isTopViewVisible = manager.getPosition(first) == 0;
        boolean isBottomViewVisible = manager.getPosition(last) == adapter.getItemCount() - 1;

        boolean full = recyclerView.canScrollVertically(-1) || recyclerView.canScrollVertically(1);
        boolean atTop = isTopViewVisible
                && first.getTop() >= recyclerView.getPaddingTop() - mTopOffsetFaultTolerance
                && (full || !mCheckFullForTop);
        boolean atBottom = isBottomViewVisible
                && last.getBottom() <= recyclerView.getHeight() - recyclerView.getPaddingBottom() + mBottomFaultTolerance
                && (full || !mCheckFullForBottom);

        if (atTop && atBottom) {
            if (mCheckTopBottomTogether) {
                mListener.onScrollToTop();
                mListener.onScrollToBottom();
            } else if (mCheckTopFirstBottomAfter) {
                mListener.onScrollToTop();
            } else {
                mListener.onScrollToBottom();
            }
        } else if (atTop) {
            mListener.onScrollToTop();
        } else if (atBottom) {
            mListener.onScrollToBottom();
        } else {
            mListener.onScrollToUnknown(isTopViewVisible, isBottomViewVisible);
        }
    }
}
