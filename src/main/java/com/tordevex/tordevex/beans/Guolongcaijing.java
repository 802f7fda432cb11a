/*
 * Serializable entry holding four strings, id, fxs_name, inputtime and fxs_pic. Each has a getter
 * and none has a setter, so values stay null unless written directly to the fields.
 */
package com.tordevex.tordevex.beans;

import java.io.Serializable;

/**
 * 过龙财经底部推荐列表 类
 */
public class Guolongcaijing implements Serializable{

    private String id;  //视频id
    private String fxs_name;    //分析师名字
    private String inputtime;   //发布时间
    private String fxs_pic; //分析师头像

    public String getFxs_name() {
        return fxs_name;
    }

    public String getFxs_pic() {
        return fxs_pic;
    }

    public String getId() {
        return id;
    }

    public String getInputtime() {
        return inputtime;
    }
}
