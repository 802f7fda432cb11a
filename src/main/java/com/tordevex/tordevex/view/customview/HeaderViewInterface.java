/*
 * Base for list-header builders. fillView ignores null data or an empty List. For any other data
 * it stores the value in mEntity and lets the subclass inflate and attach its view through
 * getView. The boolean result tells the caller whether a header was added.
 */
package com.tordevex.tordevex.view.customview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ListView;

import java.util.List;

public abstract class HeaderViewInterface<T> {
    //上下文
    protected Activity mContext;
    //layout填充器
    protected LayoutInflater mInflate;
    //数据实体
    protected T mEntity;

    public HeaderViewInterface(Activity context) {
        mContext = context;
        mInflate = LayoutInflater.from(context);
    }

    /**
     * 填充view
     *
     * @return false 数据为空，未绑定
     * true  已绑定数据
     */
    public boolean fillView(T t, ListView listView) {
        // An empty ArrayList returns false, adds no header and leaves mEntity unchanged.
        if (t == null ||
                t instanceof List && ((List) t).size() == 0) {
            return false;
        } else {
            mEntity = t;
            getView(t, listView);
        }
        return true;
    }

    protected abstract void getView(T entity, ListView listView);

}
