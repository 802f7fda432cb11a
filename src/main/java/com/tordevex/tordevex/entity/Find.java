/*
 * Holds an int image value with a title and message, each set once by the only constructor.
 */
package com.tordevex.tordevex.entity;

/**
 * 说明：导航图
 */
public class Find {
    private int image;
    private String title;
    private String msg;

    public Find(int image, String title, String msg) {
        this.image = image;
        this.title = title;
        this.msg = msg;
    }
}
