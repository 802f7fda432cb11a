package com.tordevex.tordevex.listener;

import android.view.ViewGroup;

import com.tordevex.tordevex.adapte.EmoticonsAdapter;

public interface EmoticonDisplayListener<T> {

    /**
     * 展示表情的回调
     *
     * @param position      ViewHolder index 索引
     * @param parent        父容器
     * @param viewHolder    用于设置图片或文字的 ViewHolder
     * @param emoticonModel 该表情实体
     * @param isDelBtn      是否为删除按钮
     */
    public void onBindView(int position, ViewGroup parent,
                           EmoticonsAdapter.ViewHolder viewHolder, T emoticonModel, boolean isDelBtn);

}
