/*
 * Serializable record holding title, input time, dianji, video4, and fxs_name, fxs_pos, fxs_des
 * and fxs_pic, plus a list of Guolongcaijing entries. The list is the only field with a setter.
 * Its accessors are named getGuolongcaijings and setGuolongcaijings, while the field itself is
 * named list.
 */
package com.tordevex.tordevex.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class GuolongInfo implements Serializable {

    private String video4;
    private String dianji;
    private String fxs_name;
    private String title;
    private String fxs_pos;
    private String inputtime;
    private String fxs_des;
    private String fxs_pic;

    /**
     * Held by reference: the getter returns the stored list directly, and it is null until set.
     */
    private ArrayList<Guolongcaijing> list;

    public String getDianji() {
        return dianji;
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

    public ArrayList<Guolongcaijing> getGuolongcaijings() {
        return list;
    }

    public void setGuolongcaijings(ArrayList<Guolongcaijing> guolongcaijings) {
        this.list = guolongcaijings;
    }

    public String getTitle() {
        return title;
    }

    public String getInputtime() {
        return inputtime;
    }

    public String getVideo4() {
        return video4;
    }
}
