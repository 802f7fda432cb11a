package com.tordevex.tordevex.view.customview;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView that folds long text to a few lines and ends it with an expand or shrink toggle.
 * A tap on the toggle switches the state and calls onExpand or onShrink; a tap elsewhere calls
 * onTextClick. Lists keep the state per row and hand it back through updateForRecyclerView.
 */
public class ExpandableTextView extends TextView {

    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;

    private static final int MAX_LINES_ON_SHRINK = 3;
    private static final String ELLIPSIS = "...";
    private static final String GAP = " ";
    private static final String TO_EXPAND_HINT = "展开";
    private static final String TO_SHRINK_HINT = "收起";
    private static final int TOGGLE_COLOR = 0xFF3F7FBF;

    // No field initialisers: TextView's constructor already calls setText.
    private CharSequence mOrigText;
    private int mCurrState;
    /** Width handed in by a list before this view has been laid out. */
    private int mFutureTextViewWidth;
    private int mToggleStart;
    private int mToggleEnd;
    private boolean mInternalSet;
    private OnExpandListener mOnExpandListener;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setExpandListener(OnExpandListener listener) {
        mOnExpandListener = listener;
    }

    /** STATE_SHRINK (0) or STATE_EXPAND (1). */
    public int getExpandState() {
        return mCurrState;
    }

    /**
     * Sets text, the width to fold it at while this view has none yet, and the state to show it
     * in (0 shrunk, 1 expanded).
     */
    public void updateForRecyclerView(CharSequence text, int width, int state) {
        mFutureTextViewWidth = width;
        mCurrState = state;
        setText(text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (mInternalSet) {
            super.setText(text, type);
            return;
        }
        mOrigText = text == null ? "" : text;
        render();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            // Folding depends on the width; redo it once layout has finished.
            post(new Runnable() {
                @Override
                public void run() {
                    render();
                }
            });
        }
    }

    /** Shows mOrigText folded or in full, with the toggle when the text is too long. */
    private void render() {
        CharSequence text = mOrigText == null ? "" : mOrigText;
        mToggleStart = -1;
        mToggleEnd = -1;
        int width = getWidth() > 0 ? getWidth() : mFutureTextViewWidth;
        width -= getCompoundPaddingLeft() + getCompoundPaddingRight();
        if (width <= 0 || makeLayout(text, width).getLineCount() <= MAX_LINES_ON_SHRINK) {
            setInternal(text);
            return;
        }
        SpannableStringBuilder shown = new SpannableStringBuilder();
        if (mCurrState == STATE_EXPAND) {
            shown.append(text).append(GAP);
            appendToggle(shown, TO_SHRINK_HINT);
        } else {
            Layout full = makeLayout(text, width);
            int end = full.getLineEnd(MAX_LINES_ON_SHRINK - 1);
            String tail = ELLIPSIS + GAP + TO_EXPAND_HINT;
            // Cut characters until the kept part plus the tail fits in the allowed lines.
            while (end > 0) {
                int keep = end;
                while (keep > 0 && (text.charAt(keep - 1) == '\n' || text.charAt(keep - 1) == '\r')) {
                    keep--;
                }
                CharSequence candidate = new SpannableStringBuilder(text.subSequence(0, keep)).append(tail);
                if (makeLayout(candidate, width).getLineCount() <= MAX_LINES_ON_SHRINK) {
                    end = keep;
                    break;
                }
                end = keep - 1;
                if (end > 0 && Character.isHighSurrogate(text.charAt(end - 1))) {
                    end--;
                }
            }
            shown.append(text.subSequence(0, Math.max(end, 0))).append(ELLIPSIS).append(GAP);
            appendToggle(shown, TO_EXPAND_HINT);
        }
        setInternal(shown);
    }

    private void appendToggle(SpannableStringBuilder builder, String hint) {
        mToggleStart = builder.length();
        builder.append(hint);
        mToggleEnd = builder.length();
        builder.setSpan(new ForegroundColorSpan(TOGGLE_COLOR), mToggleStart, mToggleEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private Layout makeLayout(CharSequence text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    private void setInternal(CharSequence text) {
        mInternalSet = true;
        try {
            super.setText(text, BufferType.NORMAL);
        } finally {
            mInternalSet = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                handleClick(offsetAt(event.getX(), event.getY()));
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Character offset under the point, or -1 when there is no layout yet. */
    private int offsetAt(float x, float y) {
        Layout layout = getLayout();
        if (layout == null) {
            return -1;
        }
        int line = layout.getLineForVertical((int) y - getTotalPaddingTop() + getScrollY());
        float lineX = x - getTotalPaddingLeft() + getScrollX();
        if (lineX < layout.getLineLeft(line) || lineX > layout.getLineRight(line)) {
            return -1;
        }
        return layout.getOffsetForHorizontal(line, lineX);
    }

    private void handleClick(int offset) {
        if (mToggleStart >= 0 && offset >= mToggleStart && offset <= mToggleEnd) {
            toggle();
        } else if (mOnExpandListener != null) {
            mOnExpandListener.onTextClick(this);
        }
    }

    private void toggle() {
        mCurrState = mCurrState == STATE_EXPAND ? STATE_SHRINK : STATE_EXPAND;
        render();
        if (mOnExpandListener != null) {
            if (mCurrState == STATE_EXPAND) {
                mOnExpandListener.onExpand(this);
            } else {
                mOnExpandListener.onShrink(this);
            }
        }
    }

    /** Told when the toggle or the rest of the text is tapped. */
    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);

        void onTextClick(ExpandableTextView view);
    }
}
