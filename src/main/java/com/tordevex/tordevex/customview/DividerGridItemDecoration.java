/*
 * Reserves room for dividers in getItemOffsets and paints them in onDraw, both using the same span
 * and position rules. Every cell outside the last column gets a line on its right, and every cell
 * outside the last row gets one below. The span count comes from a GridLayoutManager, or is 1 for
 * any other layout manager. With 1, the layout is treated as a single column with only horizontal
 * lines.
 */
package com.tordevex.tordevex.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws horizontal and vertical dividers between the cells of a RecyclerView grid. The theme's
 * list divider is used, or a 1px grey line when the theme has none.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable divider = a.getDrawable(0);
        a.recycle();
        // With a theme that has no listDivider, the fallback is a ColorDrawable. Its intrinsic
        // size is -1, hence the 1 px minimum in the size helpers below.
        mDivider = divider != null ? divider : new ColorDrawable(0xFFDDDDDD);
    }

    private int dividerHeight() {
        // At least 1 px, so a drawable without an intrinsic size still gets a visible line.
        return Math.max(mDivider.getIntrinsicHeight(), 1);
    }

    private int dividerWidth() {
        return Math.max(mDivider.getIntrinsicWidth(), 1);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    private boolean isLastColumn(int position, int spanCount) {
        // Each item counts as one span. With 3 spans, positions 2, 5 and 8 end their rows.
        return (position + 1) % spanCount == 0;
    }

    private boolean isLastRow(int position, int spanCount, int itemCount) {
        // Size of the last row. With 7 items in 3 spans the remainder is 1, so only position 6 is
        // in the last row. With 6 items the remainder is 0, read as a full row of 3, so positions
        // 3 to 5 are.
        int lastRowSize = itemCount % spanCount == 0 ? spanCount : itemCount % spanCount;
        return position >= itemCount - lastRowSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount(parent);
        // The item count for this layout pass, which the last-row test needs.
        int itemCount = state.getItemCount();
        int right = isLastColumn(position, spanCount) ? 0 : dividerWidth();
        int bottom = isLastRow(position, spanCount, itemCount) ? 0 : dividerHeight();
        // Only right and bottom offsets are set, so the grid's outer left and top edges get no
        // space.
        outRect.set(0, 0, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int itemCount = state.getItemCount();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            boolean lastColumn = isLastColumn(position, spanCount);
            if (!isLastRow(position, spanCount, itemCount)) {
                // The line under the cell also covers the corner where the vertical line ends.
                int left = child.getLeft() - params.leftMargin;
                int right = child.getRight() + params.rightMargin + (lastColumn ? 0 : dividerWidth());
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(left, top, right, top + dividerHeight());
                mDivider.draw(c);
            }
            if (!lastColumn) {
                int top = child.getTop() - params.topMargin;
                int bottom = child.getBottom() + params.bottomMargin;
                // Starts at the cell's outer right edge, inside the gap reserved by the right
                // offset in getItemOffsets.
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, top, left + dividerWidth(), bottom);
                mDivider.draw(c);
            }
        }
    }
}
