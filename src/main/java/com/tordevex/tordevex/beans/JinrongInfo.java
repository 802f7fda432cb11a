/*
 * Serializable record of nine String fields plus an ArrayList of JinRongBaiKe entries, with a
 * getter for each. ArrayList and JinRongBaiKe are both Serializable, so the whole object graph can
 * be written with Java serialization. Only list has a setter.
 */
package com.tordevex.tordevex.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class JinrongInfo implements Serializable{

    private String title;
    private String inputtime;
    private String dianji;
    private String appimg;
    private String fxs_name;
    private String video4;
    private String fxs_pic;
    private String fxs_pos;
    private String fxs_des;
    private ArrayList<JinRongBaiKe> list;

    public ArrayList<JinRongBaiKe> getList() {
        return list;
    }

    /**
     * Keeps the caller's list object itself, not a copy; null is accepted, and getList then
     * returns null.
     */
    public void setList(ArrayList<JinRongBaiKe> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public String getInputtime() {
        return inputtime;
    }

    public String getDianji() {
        return dianji;
    }

    public String getAppimg() {
        return appimg;
    }

    public String getVideo4() {
        return video4;
    }

    public String getFxs_name() {
        return fxs_name;
    }

    public String getFxs_pic() {
        return fxs_pic;
    }

    public String getFxs_pos() {
        return fxs_pos;
    }

    public String getFxs_des() {
        return fxs_des;
    }
}
