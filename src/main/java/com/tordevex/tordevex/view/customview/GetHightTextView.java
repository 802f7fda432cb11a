/*
 * Adds no behaviour of its own: each constructor hands its arguments unchanged to TextView's
 * matching one, so it measures and draws exactly like TextView.
 */
package com.tordevex.tordevex.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for the program description in the analyst's program list.
 */
public class GetHightTextView extends TextView {

    public GetHightTextView(Context context) {
        super(context);
    }

    public GetHightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Used when a theme attribute supplies the default style; TextView resolves it.
     */
    public GetHightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
