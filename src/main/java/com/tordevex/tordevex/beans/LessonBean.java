/*
 * Holds one lesson's fields as strings and its related lessons as a list. Getters and setters
 * store and return values unchanged, so a related-lesson list passed in is the same list read
 * back.
 */
package com.tordevex.tordevex.beans;

import java.util.ArrayList;

/**
 * One online-classroom lesson with its video and the lessons related to it.
 */
public class LessonBean {

    private String catid;
    private String description;
    private String id;
    /**
     * Popularity is kept as text. Parse it before comparing counts, since as strings "9" sorts
     * after "10".
     */
    private String popularity;
    private String thumb;
    private String appimg;
    private String title;
    /**
     * The lesson's video reference as received; nothing here checks that it is set.
     */
    private String video;
    /**
     * Entries for the related-lesson grid; null until set.
     */
    private ArrayList<RelatedLesson> relatedLesson;

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPopularity() {
        return popularity;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public ArrayList<RelatedLesson> getRelatedLesson() {
        return relatedLesson;
    }

    public void setRelatedLesson(ArrayList<RelatedLesson> relatedLesson) {
        this.relatedLesson = relatedLesson;
    }
}
