/*
 * Holds thirteen String fields for one entry, each exposed by a getter that returns it unchanged;
 * with no constructor or setter, values stay null until filled reflectively.
 */
package com.tordevex.tordevex.entity;

/**
 * 说明：讲堂
 */

public class MJJT {
    /**
     * Unlike the others this name starts upper-case, so any mapping by field name must match
     * Popularity exactly, even though the getter is getPopularity.
     */
    private String Popularity;
    private String description;
    private String headimg;
    private String id;
    private String inputtime;
    private String intro;
    private String teachername;
    private String thumb_app;
    private String title;
    private String updatetime;
    private String video;
    private String video_img;
    private String zhicheng;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Times stay raw Strings; callers parse them before comparing.
     */
    public String getInputtime() {
        return inputtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getVideo_img() {
        return video_img;
    }

    public String getTeachername() {
        return teachername;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getIntro() {
        return intro;
    }

    public String getZhicheng() {
        return zhicheng;
    }

    public String getVideo() {
        return video;
    }

    public String getPopularity() {
        return Popularity;
    }

    public String getThumb_app() {
        return thumb_app;
    }
}
