package com.tordevex.tordevex.mykeyboard;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.tordevex.tordevex.adapte.EmoticonsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The function panel under the chat input bar: the emoticon pages, shown in place of the soft
 * keyboard. It starts hidden; its listeners hear when it pops up and when it closes.
 */
public class FuncLayout extends LinearLayout {

    /**
     * Told when the panel pops up (with its height in pixels) and when it closes.
     */
    public interface OnFuncKeyBoardListener {
        void OnFuncPop(int height);

        void OnFuncClose();
    }

    private final List<OnFuncKeyBoardListener> mListeners = new ArrayList<>();
    private final ViewPager mViewPager;
    private final int mPanelHeight;

    public FuncLayout(Context context) {
        this(context, null);
    }

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Three rows of emoticon cells plus a little room above and below.
        mPanelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                3 * EmoticonsAdapter.ITEM_HEIGHT_DP + 16, getResources().getDisplayMetrics());
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, mPanelHeight));
        setVisibility(GONE);
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        mListeners.add(listener);
    }

    public boolean isFuncShown() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Shows the panel and tells the listeners its height.
     */
    public void showFunc() {
        if (isFuncShown()) {
            return;
        }
        setVisibility(VISIBLE);
        for (OnFuncKeyBoardListener listener : mListeners) {
            listener.OnFuncPop(mPanelHeight);
        }
    }

    /**
     * Hides the panel and tells the listeners, if it was shown.
     */
    public void hideFunc() {
        if (!isFuncShown()) {
            return;
        }
        setVisibility(GONE);
        for (OnFuncKeyBoardListener listener : mListeners) {
            listener.OnFuncClose();
        }
    }
}
