/*
 * Holds an int img with title and msg Strings, exposed read-only through getters.
 */
package com.tordevex.tordevex.entity;

/**
 * 说明：权限-组成的实体类
 */

public class QuanXian {
    private int img;
    private String title;
    private String msg;

    /**
     * Leaves img at 0 and both Strings null.
     */
    public QuanXian() {

    }

    public QuanXian(int img, String title, String msg) {
        this.img = img;
        this.title = title;
        this.msg = msg;
    }

    public int getImg() { return img; }

    public String getTitle() { return title; }

    public String getMsg() { return msg; }
}
