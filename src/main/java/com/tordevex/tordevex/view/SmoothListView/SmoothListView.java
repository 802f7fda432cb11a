/*
 * Turns downward finger moves at the top of the list into a growing header, and passes refresh and
 * load-more requests to an ISmoothListViewListener. onTouchEvent feeds each move's delta to
 * handlePull, which resizes the header through setHeaderHeight and changes its hint through
 * setHeaderState. On release, handleRelease either starts a refresh or collapses the header. The
 * list is its own scroll listener and forwards events to the caller's, so onScroll can start a
 * load-more when the end is reached; tapping the footer starts one too. mRefreshing and mLoading
 * keep a request open until the caller calls stopRefresh or stopLoadMore.
 */
package com.tordevex.tordevex.view.SmoothListView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh in a header and load-more in a footer.
 * The refresh header is the list's first header view, so item positions count it.
 */
public class SmoothListView extends ListView implements AbsListView.OnScrollListener {

    /** Pull distance is divided by this, so the header follows the finger with some drag. */
    private static final float PULL_RATIO = 1.8f;
    /** Height of the header content; pulling past it and releasing starts a refresh. */
    private static final int HEADER_HEIGHT_DP = 60;

    /**
     * Header states: NORMAL below the threshold, READY past it while no refresh runs, and
     * REFRESHING from release until stopRefresh.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;

    /**
     * Raw screen Y of the last touch event. -1 means no gesture is being tracked.
     */
    private float mLastY = -1;
    /** True once a move has gone to the header; the list's own touch handling was cancelled. */
    private boolean mPulling;
    /**
     * Header content height in pixels (60 dp). It is both the pull threshold and the height the
     * header holds while refreshing.
     */
    private int mHeaderContentHeight;
    /** Exact header height during a pull; the layout gets it rounded down. */
    private float mHeaderHeight;

    /**
     * mHeaderView is the list header. mHeaderContainer inside it is the part that gets resized,
     * and mHeaderContent keeps a fixed height, aligned to the container's bottom.
     */
    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContainer;
    private LinearLayout mHeaderContent;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderHint;
    private TextView mHeaderTime;

    private LinearLayout mFooterView;
    private LinearLayout mFooterContent;
    private ProgressBar mFooterProgress;
    private TextView mFooterHint;

    /**
     * Refresh starts enabled and load-more disabled; the caller turns load-more on with
     * setLoadMoreEnable.
     */
    private boolean mRefreshEnable = true;
    private boolean mRefreshing;
    private boolean mLoadMoreEnable;
    private boolean mLoading;
    /**
     * Last scroll state reported by the ListView. onScroll uses it to tell a user scroll from a
     * layout pass.
     */
    private int mScrollState = SCROLL_STATE_IDLE;

    private ISmoothListViewListener mListViewListener;
    /**
     * The caller's scroll listener. It receives every event after this list has handled it.
     */
    private OnScrollListener mScrollListener;

    public SmoothListView(Context context) {
        super(context);
        init(context);
    }

    public SmoothListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SmoothListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Must call super: this class's own setOnScrollListener only stores the listener and would
        // not register this list with the ListView.
        super.setOnScrollListener(this);
        // dp rounds to the nearest pixel; at density 3.0, 60 dp gives (int)(180 + 0.5) = 180 px.
        mHeaderContentHeight = dp(HEADER_HEIGHT_DP);

        // Header: an outer view whose inner container's height follows the pull.
        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer.setGravity(Gravity.BOTTOM);
        // The container starts at height 0, so the header takes no space until a pull.
        mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));

        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderContainer.addView(mHeaderContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeaderContentHeight));

        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setVisibility(View.GONE);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(dp(24), dp(24));
        progressParams.rightMargin = dp(10);
        mHeaderContent.addView(mHeaderProgress, progressParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText("下拉刷新");
        mHeaderHint.setTextColor(Color.GRAY);
        mHeaderHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextColor(Color.GRAY);
        mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHeaderTime.setVisibility(View.GONE);
        texts.addView(mHeaderHint);
        texts.addView(mHeaderTime);
        mHeaderContent.addView(texts);

        // Not selectable, so taps on it are not item clicks. As the first header it always sits at
        // position 0.
        addHeaderView(mHeaderView, null, false);

        // Footer: a tappable "加载更多" row, hidden while load-more is off.
        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.VERTICAL);
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterContent = new LinearLayout(context);
        mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
        mFooterContent.setGravity(Gravity.CENTER);
        mFooterContent.setPadding(0, dp(10), 0, dp(10));
        mFooterProgress = new ProgressBar(context);
        mFooterProgress.setVisibility(View.GONE);
        LinearLayout.LayoutParams footerProgressParams = new LinearLayout.LayoutParams(dp(20), dp(20));
        footerProgressParams.rightMargin = dp(10);
        mFooterContent.addView(mFooterProgress, footerProgressParams);
        mFooterHint = new TextView(context);
        mFooterHint.setText("加载更多");
        mFooterHint.setTextColor(Color.GRAY);
        mFooterHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mFooterContent.addView(mFooterHint);
        // Starts hidden, matching mLoadMoreEnable being false.
        mFooterContent.setVisibility(View.GONE);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(mFooterView, null, false);
    }

    public void setRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
        // Only hides the content. handlePull and handleRelease also ignore pulls while
        // mRefreshEnable is false.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        if (enable) {
            mFooterContent.setVisibility(View.VISIBLE);
            // Shows the loading look again if a load was still open when load-more was turned off
            // and on.
            setFooterState(mLoading);
        } else {
            mFooterContent.setVisibility(View.GONE);
        }
    }

    public void setSmoothListViewListener(ISmoothListViewListener listener) {
        mListViewListener = listener;
    }

    /** Ends a refresh and hides the header. */
    public void stopRefresh() {
        // With no refresh running, this just resets the hint and hides the header.
        mRefreshing = false;
        setHeaderState(STATE_NORMAL);
        setHeaderHeight(0);
    }

    /** Ends a load-more and resets the footer. */
    public void stopLoadMore() {
        // Clears the flag that startLoadMore checks, so the next scroll to the end or tap on the
        // footer can load again.
        mLoading = false;
        setFooterState(false);
    }

    /** Shows the given text as the last refresh time in the header. */
    public void setRefreshTime(String time) {
        mHeaderTime.setText("最后更新：" + time);
        mHeaderTime.setVisibility(View.VISIBLE);
    }

    /** Keeps the caller's listener; this list stays the ListView's own scroll listener. */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture whose DOWN was not seen here takes its origin from this event, so its first
        // delta is 0 rather than measured from -1.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive deltaY is a downward move. The last Y is updated on every move, so
                // each delta covers just one event.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (handlePull(deltaY)) {
                    if (!mPulling) {
                        // The list must not take this gesture as a tap or long press on a row.
                        mPulling = true;
                        // super.onTouchEvent is called directly so the cancel reaches the ListView
                        // without going through the pull logic again.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Consumed: the ListView does not scroll for a move that resized the header.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to -1 lets the next gesture's first event set a fresh origin.
                mLastY = -1;
                handleRelease();
                // A gesture that ended as a pull is consumed. The ListView already got its cancel
                // and must not see this UP.
                if (mPulling) {
                    mPulling = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Follows a finger move of deltaY pixels (positive = down). Returns true when the move went
     * to the refresh header instead of scrolling the list.
     */
    boolean handlePull(float deltaY) {
        // Pulls count only while the header row at position 0 is on screen.
        if (!mRefreshEnable || getFirstVisiblePosition() != 0) {
            return false;
        }
        // An open header takes every move, up or down, so pushing up shrinks it before the list
        // scrolls. A closed header opens only on a downward move with the first row at the top.
        // Example: a 90 px drag adds 90 / 1.8 = 50 px of header.
        if (mHeaderHeight > 0 || (deltaY > 0 && isAtTop())) {
            setHeaderHeight(mHeaderHeight + deltaY / PULL_RATIO);
            if (!mRefreshing) {
                // While a refresh runs, the hint keeps its refreshing text however far the header
                // is moved.
                setHeaderState(mHeaderHeight > mHeaderContentHeight ? STATE_READY : STATE_NORMAL);
            }
            // Keeps the list at its top while the header changes height.
            setSelection(0);
            return true;
        }
        return false;
    }

    /** Ends a pull: past the threshold a refresh starts, otherwise the header hides again. */
    void handleRelease() {
        float height = mHeaderHeight;
        // A release with the header closed, such as after an ordinary scroll, does nothing.
        if (!mRefreshEnable || height <= 0) {
            return;
        }
        // Example with a 180 px threshold: released at 200 px, the header snaps to 180 px and
        // onRefresh runs once. Released at 120 px with no refresh running, it collapses to 0.
        if (!mRefreshing && height > mHeaderContentHeight) {
            mRefreshing = true;
            setHeaderState(STATE_REFRESHING);
            setHeaderHeight(mHeaderContentHeight);
            if (mListViewListener != null) {
                mListViewListener.onRefresh();
            }
        } else if (mRefreshing) {
            // During a refresh the header never stays taller than its content, but it can stay
            // shorter if pushed up.
            setHeaderHeight(Math.min(height, mHeaderContentHeight));
        } else {
            setHeaderHeight(0);
        }
    }

    private boolean isAtTop() {
        View first = getChildAt(0);
        // True when there are no children, or when the first child is not scrolled above the top
        // padding.
        return first == null || first.getTop() >= getPaddingTop();
    }

    private void setHeaderHeight(float height) {
        // Heights below 0 from pushing up are clamped to 0.
        mHeaderHeight = Math.max(0, height);
        int px = (int) mHeaderHeight;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
        // Layout is requested, and the listener told, only when the whole-pixel height changes.
        // Moves of under one pixel only update mHeaderHeight.
        if (lp.height != px) {
            lp.height = px;
            mHeaderContainer.setLayoutParams(lp);
            // Only an OnSmoothScrollListener is told of header resizes; a plain OnScrollListener
            // is not.
            if (mScrollListener instanceof OnSmoothScrollListener) {
                ((OnSmoothScrollListener) mScrollListener).onSmoothScrolling(this);
            }
        }
    }

    private void setHeaderState(int state) {
        switch (state) {
            case STATE_READY:
                mHeaderProgress.setVisibility(View.GONE);
                mHeaderHint.setText("松开刷新数据");
                break;
            case STATE_REFRESHING:
                mHeaderProgress.setVisibility(View.VISIBLE);
                mHeaderHint.setText("正在刷新...");
                break;
            default:
                mHeaderProgress.setVisibility(View.GONE);
                mHeaderHint.setText("下拉刷新");
                break;
        }
    }

    private void startLoadMore() {
        // Blocks a second request while one is open, and any request while load-more is off.
        if (!mLoadMoreEnable || mLoading) {
            return;
        }
        mLoading = true;
        setFooterState(true);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void setFooterState(boolean loading) {
        mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        mFooterHint.setText(loading ? "正在加载..." : "加载更多");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stored before forwarding, so the next onScroll sees the current state.
        mScrollState = scrollState;
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a scroll by the user loads more, not a layout pass, so a short list does not keep
        // loading on its own.
        if (mScrollState != SCROLL_STATE_IDLE
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
            // The counts include the header and footer, and there must be more items than those
            // two, so an empty list never loads. Example: 1 header, 1 footer and 20 rows make 22
            // items; with 10 visible from position 12, 12 + 10 >= 22 starts a load.
            startLoadMore();
        }
        if (mScrollListener != null) {
            // The caller's listener gets every scroll event, after the load-more check.
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Receives the refresh and load-more requests. */
    public interface ISmoothListViewListener {
        /**
         * Called on a release past the threshold. The caller ends the refresh with stopRefresh.
         */
        void onRefresh();

        /**
         * Called from a tap on the footer or a user scroll to the end. The caller ends the load
         * with stopLoadMore.
         */
        void onLoadMore();
    }

    /** A scroll listener that is also told when the header height changes during a pull. */
    public interface OnSmoothScrollListener extends OnScrollListener {
        /**
         * Called with this list each time the header's pixel height changes.
         */
        void onSmoothScrolling(View view);
    }
}
