package com.tordevex.tordevex.view.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Non-scrolling grid shown at its full height inside a scrolling page; the measuring is that of
 * {@link CustomGridView}.
 */
public class NoslideGridView extends CustomGridView {

    public NoslideGridView(Context context) {
        super(context);
    }

    public NoslideGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoslideGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
