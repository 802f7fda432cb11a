/*
 * Builds one grid cell per item from a shared layout and leaves the choice of fields to
 * subclasses. getView inflates a row or reuses one with its holder. It then asks the three
 * abstract getters for the cover, name and date of the item at that position, and hands the cover
 * URL to the shared image loader.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The grid under a playing video of the other videos or lessons: a cover, a name and a date for
 * each item. Subclasses say which fields of their item fill these three.
 */
public abstract class VideoGridAdapter<T> extends AdapterBase<T> {

    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Empty or failing cover URLs show the failure drawable. Images are cached in memory and on
     * disk, and each view is reset before loading so a reused cell does not show the earlier
     * cover.
     */
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_fail)
            .showImageOnFail(R.drawable.img_fail).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .resetViewBeforeLoading(true)
            .build();

    public VideoGridAdapter(Context context, List<T> list) {
        super(context, list);
    }

    /** The absolute URL of the item's cover. */
    protected abstract String getPicture(T item);

    /**
     * Text for the cell's name view, set exactly as returned.
     */
    protected abstract String getName(T item);

    /**
     * Text for the cell's date view, shown as returned with no date formatting here.
     */
    protected abstract String getTime(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_video_grid, parent, false);
            holder = new ViewHolder();
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_picture);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            // The holder rides on the row, so recycled rows skip the three view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        T item = mDataList.get(position);
        holder.name.setText(getName(item));
        holder.time.setText(getTime(item));
        // The image loader fetches the cover asynchronously, so the cell is returned before the
        // cover arrives.
        mImageLoader.displayImage(getPicture(item), holder.picture, mConfig);
        return convertView;
    }

    static class ViewHolder {
        ImageView picture;
        TextView name;
        TextView time;
    }
}
