/*
 * Holds one analyst's profile as plain strings with getters and setters. Nothing is checked or
 * converted, so each value reads back exactly as set, null included. Every field is a String, so
 * the bean serialises whole.
 */
package com.tordevex.tordevex.beans;

import java.io.Serializable;

/**
 * An analyst (professor) of the premium room, as listed by getProfessorInfoApp. It travels in
 * bundles, so it is Serializable.
 */
public class AnalystBean implements Serializable {

    /**
     * The analyst's key, kept as text.
     */
    private String professorId;
    private String name;
    private String position;
    private String style;
    private String headimg;
    /**
     * Update time kept as text; no date parsing happens here.
     */
    private String updatetime;

    public String getProfessorId() {
        return professorId;
    }

    public void setProfessorId(String professorId) {
        this.professorId = professorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
