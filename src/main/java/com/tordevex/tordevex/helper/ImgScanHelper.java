/*
 * Builds a full-screen picture viewer in code: a dialog holding a black FrameLayout, a ViewPager
 * of pictures and a white "n/N" label near the bottom. Each show() creates a new dialog and
 * adapter. The adapter makes one ImageView per page and hands the loading to the Universal Image
 * Loader singleton. One click listener, shared by the background and every picture, dismisses the
 * dialog. The URL list is kept by reference, so the page count and the label's total come from
 * that same list.
 */
package com.tordevex.tordevex.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Full-screen picture viewer: swipes through the given pictures from a start index, shows
 * "n/N", and closes on a tap.
 */
public class ImgScanHelper {

    private final Context mContext;
    private final List<String> mUrls;
    /**
     * Page shown first; ViewPager clamps an index outside the list to the nearest page, e.g. 7
     * with five URLs opens page 5 and the label reads "5/5".
     */
    private final int mStartIndex;

    public ImgScanHelper(Context context, List<String> urls, int startIndex) {
        mContext = context;
        mUrls = urls;
        mStartIndex = startIndex;
    }

    public void show() {
        // Full-screen theme without a title bar, so the pager fills the whole screen.
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };

        FrameLayout root = new FrameLayout(mContext);
        root.setBackgroundColor(Color.BLACK);
        root.setOnClickListener(close);

        ViewPager pager = new ViewPager(mContext);
        pager.setAdapter(new ImagePagerAdapter(close));
        root.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final TextView position = new TextView(mContext);
        position.setTextColor(Color.WHITE);
        position.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams positionParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 20dp turned into pixels: at density 3.0 the margin is 60 px.
        positionParams.bottomMargin = (int) (20 * mContext.getResources().getDisplayMetrics().density);
        root.addView(position, positionParams);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                position.setText((index + 1) + "/" + mUrls.size());
            }
        });
        pager.setCurrentItem(mStartIndex, false);
        // Set directly because selecting page 0 on a new pager fires no onPageSelected, which
        // would leave the label empty; reading getCurrentItem also shows the clamped page, e.g.
        // start 2 of 4 gives "3/4".
        position.setText((pager.getCurrentItem() + 1) + "/" + mUrls.size());

        dialog.setContentView(root);
        dialog.show();
    }

    /** One ImageView per URL; a tap on a picture closes the viewer. */
    private class ImagePagerAdapter extends PagerAdapter {

        private final View.OnClickListener mClose;

        ImagePagerAdapter(View.OnClickListener close) {
            mClose = close;
        }

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity is the
            // match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(mClose);
            container.addView(image, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader.getInstance().displayImage(mUrls.get(position), image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Drops pages the pager no longer keeps around the current one, so only a few
            // ImageViews exist at once.
            container.removeView((View) object);
        }
    }
}
