/*
 * Binds picture URLs to grid cells through the shared image loader. The caller's column count sets
 * each cell's height, and the load flag chooses between fetching each URL and showing the failure
 * drawable.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tordevex.tordevex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The picture grid of a news row. Each cell is as high as the screen width shared by the columns;
 * the pictures are fetched only when isLoadImage is set, else the placeholder shows.
 */
public class EaluationGvPicAdaper extends AdapterBase<String> {

    private final boolean mIsLoadImage;
    private final int mColumns;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Empty and failing URLs both show the placeholder. Resetting before loading keeps a recycled
     * cell from showing the previous picture while the new one loads.
     */
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_fail)
            .showImageOnFail(R.drawable.img_fail)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .build();

    public EaluationGvPicAdaper(Context context, ArrayList<String> urls, boolean isLoadImage, int columns) {
        super(context, urls);
        mIsLoadImage = isLoadImage;
        mColumns = columns;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_gv_pic, parent, false);
            ImageView cell = (ImageView) convertView.findViewById(R.id.iv_pic);
            // Done only on first inflation, since recycled rows keep their layout params. On a
            // screen 1080 pixels wide with 3 columns, each cell is 360 pixels high. Columns must
            // be above zero, because the width is divided by it.
            cell.getLayoutParams().height = mContext.getResources().getDisplayMetrics().widthPixels / mColumns;
        }
        ImageView picture = (ImageView) convertView.findViewById(R.id.iv_pic);
        if (mIsLoadImage) {
            mImageLoader.displayImage(mDataList.get(position), picture, mConfig);
        } else {
            // Without loading, every cell shows the failure drawable whatever its URL.
            picture.setImageResource(R.drawable.img_fail);
        }
        return convertView;
    }
}
