/*
 * Holds ten String fields for one listed item, filled reflectively since no constructor or setter
 * assigns them; catid and updatetime have no getter and surface only in toString.
 */
package com.tordevex.tordevex.entity;

/**
 * 说明：  资讯数据
 */

public class FeiNong {
    private String id;          // id
    private String catid;       // 分类
    private String title;
    private String thumb;       // 缩略图
    private String description; // 描述
    private String inputtime;   // 创建时间
    private String updatetime;  // 更新时间
    private String url;        // 在线访问地址
    private String app_furl;    // 下载地址
    /**
     * Kept as text, so getIstuijian returns it raw and callers compare Strings.
     */
    private String istuijian;   // 是否推荐 1 推荐，0不推荐

    public String getIstuijian() { return istuijian; }

    public String getId() { return id; }

    public String getTitle() { return title; }

    public String getThumb() { return thumb; }

    public String getDescription() { return description;}

    public String getInputtime() {
        return inputtime;
    }

    public String getUrl() {
        return url;
    }

    public String getApp_furl() {
        return app_furl;
    }

    @Override
    public String toString() {
        // Prints url under the label furl and leaves out app_furl and istuijian, so the output
        // does not cover every field.
        return "FeiNong{" +
                "id='" + id + '\'' +
                ", catid='" + catid + '\'' +
                ", title='" + title + '\'' +
                ", thumb='" + thumb + '\'' +
                ", description='" + description + '\'' +
                ", inputtime='" + inputtime + '\'' +
                ", updatetime='" + updatetime + '\'' +
                ", furl='" + url + '\'' +
                '}';
    }
}
