package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tordevex.tordevex.listener.EmoticonDisplayListener;

import java.util.List;

/**
 * The grid of one emoticon page. Each cell is an image in a 48dp-high box; with a delete key,
 * one more cell follows the emoticons. What a cell shows and what its click does are left to the
 * {@link EmoticonDisplayListener}.
 */
public class EmoticonsAdapter<T> extends BaseAdapter {

    /** Height of one cell in dp; the keyboard panel is sized for three rows of it. */
    public static final int ITEM_HEIGHT_DP = 48;
    private static final int ICON_SIZE_DP = 32;

    private Context mContext;
    private List<T> mData;
    private boolean mDelBtn;
    private EmoticonDisplayListener<T> mDisplayListener;

    /**
     * @param delBtn whether a delete key follows the emoticons as the last cell
     */
    public EmoticonsAdapter(Context context, List<T> data, boolean delBtn,
                            EmoticonDisplayListener<T> displayListener) {
        this.mContext = context;
        this.mData = data;
        this.mDelBtn = delBtn;
        this.mDisplayListener = displayListener;
    }

    @Override
    public int getCount() {
        return mData.size() + (mDelBtn ? 1 : 0);
    }

    /**
     * The emoticon at this cell, or null for the delete key.
     */
    @Override
    public T getItem(int position) {
        return position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            FrameLayout root = new FrameLayout(mContext);
            root.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(ITEM_HEIGHT_DP)));
            ImageView icon = new ImageView(mContext);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            root.addView(icon, new FrameLayout.LayoutParams(dp(ICON_SIZE_DP), dp(ICON_SIZE_DP),
                    Gravity.CENTER));
            holder.rootView = root;
            holder.ivEmoticon = icon;
            root.setTag(holder);
            convertView = root;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        boolean isDelBtn = mDelBtn && position == mData.size();
        mDisplayListener.onBindView(position, parent, holder, getItem(position), isDelBtn);
        return convertView;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    /**
     * The views of one cell: the cell itself and its image.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView ivEmoticon;
    }
}
