package com.tordevex.tordevex.listener;

/**
 * 表情被点击时回调
 */
public interface EmoticonClickListener<T> {

    /**
     * 表情被点击时回调
     *
     * @param emoticonModel 点击的表情
     * @param actionType  动作类型
     * @param isDelBtn    是否为删除按钮
     */
    public void onEmoticonClick(T emoticonModel, int actionType, boolean isDelBtn);

}
