/*
 * Serializable record of five Strings, id, inputtime, appimg, fxs_name and fxs_pic, each exposed
 * only through a getter; JinrongInfo holds a list of these.
 */
package com.tordevex.tordevex.beans;

import java.io.Serializable;

public class JinRongBaiKe implements Serializable {

    private String id;
    private String inputtime;
    private String appimg;
    private String fxs_name;
    private String fxs_pic;

    public String getId() {
        return id;
    }

    public String getInputtime() {
        return inputtime;
    }

    public String getAppimg() {
        return appimg;
    }

    public String getFxs_name() {
        return fxs_name;
    }

    public String getFxs_pic() {
        return fxs_pic;
    }
}
