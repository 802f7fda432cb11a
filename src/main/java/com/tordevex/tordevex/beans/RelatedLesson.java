/*
 * Plain fields of one related lesson, stored and returned as given with no checks.
 */
package com.tordevex.tordevex.beans;

/**
 * An entry of the related-lessons grid under a lesson.
 */
public class RelatedLesson {

    private String id;
    private String title;
    private String inputtime;
    /**
     * Two picture fields. CourseAdapter reads thumb as the grid cover, and appimg is kept but not
     * read by that adapter.
     */
    private String thumb;
    private String appimg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getAppimg() {
        return appimg;
    }

    public void setAppimg(String appimg) {
        this.appimg = appimg;
    }
}
