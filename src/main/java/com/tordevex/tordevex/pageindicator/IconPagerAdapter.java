/*
 * Supplies a drawable resource id for each page position of a pager indicator.
 */
package com.tordevex.tordevex.pageindicator;

public interface IconPagerAdapter {

    /**
     * 获取图标资源id
     */
    int getIconResId(int position);
}
