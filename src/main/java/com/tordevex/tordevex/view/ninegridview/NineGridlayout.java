package com.tordevex.tordevex.view.ninegridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Lays out two to nine pictures in a grid: three columns, or two for two and four pictures.
 * A tap on a picture reports its index.
 */
public class NineGridlayout extends ViewGroup {

    private static final int GAP_DP = 4;

    private int mGap;
    private int mColumns = 3;
    private int mRows;
    private OnImageItemClickListener mOnImageItemClickListener;

    public NineGridlayout(Context context) {
        super(context);
        init();
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mGap = (int) (GAP_DP * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The callers' name for setting the picture tap listener. */
    public void setOnShownListener(OnImageItemClickListener listener) {
        mOnImageItemClickListener = listener;
    }

    /** Shows one cell per URL, loaded through ImageLoader. */
    public void setImagesData(List<String> urls) {
        int count = urls == null ? 0 : urls.size();
        mColumns = (count == 2 || count == 4) ? 2 : 3;
        mRows = (count + mColumns - 1) / mColumns;
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            CustomImageView cell = new CustomImageView(getContext());
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int index = getChildCount();
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnImageItemClickListener != null) {
                        mOnImageItemClickListener.onItemClick(index);
                    }
                }
            });
            addView(cell);
        }
        for (int i = 0; i < count; i++) {
            ImageLoader.getInstance().displayImage(urls.get(i), (ImageView) getChildAt(i));
        }
        requestLayout();
    }

    /** Cells are sized as in a three-column grid, whatever the column count. */
    private int cellSize(int width) {
        return (width - getPaddingLeft() - getPaddingRight() - 2 * mGap) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int cell = Math.max(cellSize(width), 0);
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        int height = mRows == 0 ? 0 : mRows * cell + (mRows - 1) * mGap;
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = Math.max(cellSize(r - l), 0);
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % mColumns) * (cell + mGap);
            int top = getPaddingTop() + (i / mColumns) * (cell + mGap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    /** Told which picture was tapped. */
    public interface OnImageItemClickListener {
        void onItemClick(int position);
    }
}
