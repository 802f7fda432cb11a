/*
 * Stand-in for the swipe-layout library (com.daimajia.swipe), which no registry here serves:
 * a list row whose surface is dragged sideways to reveal the actions under it.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A swipe-to-reveal row. Its first child is the bottom view (the actions, laid at the right
 * edge and as wide as it measures) and its last child is the surface view. Dragging the surface
 * to the left by more than half the bottom view's width, or flinging it left, opens the row;
 * otherwise it springs back closed.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * LayDown: the bottom view stays in place and the surface slides off it. PullOut: the bottom
     * view moves in with the surface from the right edge.
     */
    public enum ShowMode {
        LayDown, PullOut
    }

    /**
     * Told when the row has been opened or closed.
     */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final ViewDragHelper mDragHelper;
    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
    private final float mMinFlingVelocity;
    private ShowMode mShowMode = ShowMode.LayDown;
    /** The surface's horizontal offset from where the frame lays it: 0 closed, -width of the bottom view open. */
    private int mDragOffset;
    private boolean mOpen;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        mSwipeListeners.add(listener);
    }

    public void open() {
        open(true);
    }

    public void close() {
        close(true);
    }

    /**
     * Opens the row, sliding when smooth and already laid out, else at once.
     */
    public void open(boolean smooth) {
        View bottom = getBottomView();
        moveTo(bottom == null ? 0 : -bottom.getMeasuredWidth(), smooth);
        setOpenState(true);
    }

    /**
     * Closes the row, sliding when smooth and already laid out, else at once.
     */
    public void close(boolean smooth) {
        moveTo(0, smooth);
        setOpenState(false);
    }

    public boolean isOpen() {
        return mOpen;
    }

    private View getSurfaceView() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private void moveTo(int offset, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            mDragOffset = offset;
            return;
        }
        if (smooth && ViewCompat.isLaidOut(this)) {
            int base = surface.getLeft() - mDragOffset;
            if (mDragHelper.smoothSlideViewTo(surface, base + offset, surface.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            mDragHelper.abort();
            int dx = offset - mDragOffset;
            surface.offsetLeftAndRight(dx);
            if (mShowMode == ShowMode.PullOut) {
                getBottomView().offsetLeftAndRight(dx);
            }
            mDragOffset = offset;
            invalidate();
        }
    }

    private void setOpenState(boolean open) {
        if (mOpen == open) {
            return;
        }
        mOpen = open;
        for (SwipeListener listener : new ArrayList<>(mSwipeListeners)) {
            if (open) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        View bottomView = getBottomView();
        if (surface == null) {
            return;
        }
        if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            mDragOffset = mOpen ? -bottomView.getMeasuredWidth() : 0;
        }
        // The frame has just put the surface back at its resting place.
        int surfaceRight = surface.getRight();
        surface.offsetLeftAndRight(mDragOffset);
        int width = bottomView.getMeasuredWidth();
        int bottomLeft = mShowMode == ShowMode.LayDown ? surfaceRight - width : surface.getRight();
        bottomView.layout(bottomLeft, bottomView.getTop(), bottomLeft + width, bottomView.getBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Lets only the surface be dragged, and only sideways between closed and open.
     */
    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getSurfaceView();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getBottomView().getMeasuredWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int base = child.getLeft() - mDragOffset;
            int range = getBottomView().getMeasuredWidth();
            return Math.max(base - range, Math.min(left, base));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mDragOffset += dx;
            if (mShowMode == ShowMode.PullOut) {
                getBottomView().offsetLeftAndRight(dx);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int range = getBottomView().getMeasuredWidth();
            boolean open = xvel < -mMinFlingVelocity
                    || (xvel <= mMinFlingVelocity && -mDragOffset > range / 2);
            int base = releasedChild.getLeft() - mDragOffset;
            mDragHelper.settleCapturedViewAt(base + (open ? -range : 0), releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            setOpenState(open);
        }
    }
}
