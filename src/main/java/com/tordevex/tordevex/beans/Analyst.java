/*
 * Serializable analyst record holding id, title, description, touxiang1, level, moshi and year
 * strings, a list of AnalystLanmuBean entries, and a live flag. Only isLiving has a setter. The
 * other fields have getters only, so they stay null unless something writes the fields directly.
 */
package com.tordevex.tordevex.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class Analyst implements Serializable {

    public boolean isLiving() {
        return isLiving;
    }

    public void setIsLiving(boolean isLiving) {
        this.isLiving = isLiving;
    }

    /**
     * Defaults to false until setIsLiving is called.
     */
    private boolean isLiving;
    private String id;
    private String title;
    /**
     * getCatinfo returns this list itself, and it may be null.
     */
    private ArrayList<AnalystLanmuBean> catinfo;
    private String description;
    private String touxiang1;
    private String level;
    private String moshi;
    private String year;


    public ArrayList<AnalystLanmuBean> getCatinfo() {
        return catinfo;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTouxiang1() {
        return touxiang1;
    }

    public String getLevel() {
        return level;
    }

    public String getMoshi() {
        return moshi;
    }

    public String getYear() {
        return year;
    }


}
