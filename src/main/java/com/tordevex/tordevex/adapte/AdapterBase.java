package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.text.DecimalFormat;
import java.util.List;

/**
 * A list adapter over the list it is given; the screens change that list and then call
 * notifyDataSetChanged.
 */
public abstract class AdapterBase<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDataList;
    private LayoutInflater mInflater;
    protected DecimalFormat format = new DecimalFormat("#0.00");
    /** The flash behind a price that just fell (green) or rose (red), as in the quote colours. */
    protected static final int COLOR_GREENS = 0xFF11B736;
    protected static final int COLOR_REDS = 0xFFFF0202;

    public AdapterBase(Context context, List<T> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Made when a row is first drawn: a screen's late result may build an adapter it never shows. */
    protected LayoutInflater getLayoutInflater() {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(mContext);
        }
        return mInflater;
    }
}
