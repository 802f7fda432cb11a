package com.tordevex.tordevex.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line marquee ticker that keeps scrolling: it reports itself as focused, so the marquee
 * never stops when another view takes the focus.
 */
public class ForcedTextView extends TextView {

    public ForcedTextView(Context context) {
        super(context);
        init();
    }

    public ForcedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ForcedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
