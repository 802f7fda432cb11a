package com.tordevex.tordevex.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that measures the full height of all its rows instead of scrolling, so it can sit
 * inside a ScrollView.
 */
public class NoslideListView extends ListView {

    public NoslideListView(Context context) {
        super(context);
    }

    public NoslideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoslideListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
