/*
 * Base for a ViewPager page that can produce its own view. Callers store a root view and may
 * install a PageViewInstantiateListener. instantiateItem hands the work to that listener when one
 * is set, passing this page as the entity, and otherwise returns the stored root view. Either
 * setRootView or the listener must be supplied first, or instantiateItem returns null.
 */
package com.tordevex.tordevex.beans;

import android.view.View;
import android.view.ViewGroup;

import com.tordevex.tordevex.listener.PageViewInstantiateListener;

/**
 * ViewPager页面实体父类，提供页面视图的实例化
 */
public class PageEntity<T extends PageEntity> implements PageViewInstantiateListener<T> {

    protected View mRootView;
    protected PageViewInstantiateListener mPageViewInstantiateListener;

    /**
     * 设置视图实例化接口
     *
     * @param pageViewInstantiateListener
     */
    public void setIPageViewInstantiateItem(PageViewInstantiateListener pageViewInstantiateListener) {
        this.mPageViewInstantiateListener = pageViewInstantiateListener;
    }

    /**
     * 获取ViewPager的ItemView
     *
     * @return
     */
    public View getRootView() {
        return mRootView;
    }

    public void setRootView(View rootView) {
        this.mRootView = rootView;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position, T entity) {
        return mPageViewInstantiateListener != null ?
                mPageViewInstantiateListener.instantiateItem(container, position, this) :
                getRootView();
    }

}
