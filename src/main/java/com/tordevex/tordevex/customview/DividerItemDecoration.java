package com.tordevex.tordevex.customview;

import android.content.Context;

/**
 * Divider between the rows (or columns) of a RecyclerView list; the support library's
 * DividerItemDecoration does the drawing.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
