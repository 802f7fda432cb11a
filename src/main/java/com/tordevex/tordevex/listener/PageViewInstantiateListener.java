package com.tordevex.tordevex.listener;

import android.view.View;
import android.view.ViewGroup;

import com.tordevex.tordevex.beans.PageEntity;

/**
 * 表情页集合 ViewPager 页卡的状态监听器
 */
public interface PageViewInstantiateListener<T extends PageEntity> {

    /**
     * 创建 ViewPager 中的页卡
     *
     * @return 页卡对应的 View
     */
    View instantiateItem(ViewGroup container, int position, T pageEntity);

}
