/*
 * Serializable record of nine String fields describing one teacher's live state, each read through
 * a getter. Only istips has a setter, so the other eight can be given values only from inside the
 * class or by reflection. Flags such as islive stay as text, and an unset field reads as null.
 */
package com.tordevex.tordevex.beans;

import java.io.Serializable;

/**
 * 判断直播老师状态数据封装对象
 */

public class IsLivingBean implements Serializable{
    private String name;
    private String ID;
    private String nickname;
    private String dMonStart;
    private String eMonEnd;
    private String faceyuan;
    private String cStartChar;
    private String islive;
    private String istips;

    public String getName() {
        return name;
    }

    public String getID() {
        return ID;
    }

    public String getNickname() {
        return nickname;
    }

    public String getdMonStart() {
        return dMonStart;
    }

    public String geteMonEnd() {
        return eMonEnd;
    }

    public String getFaceyuan() {
        return faceyuan;
    }

    public String getcStartChar() {
        return cStartChar;
    }

    public String getIstips() {
        return istips;
    }

    /**
     * The only mutator, so istips is the one field callers can change after the object has been
     * filled in.
     */
    public void setIstips(String istips) {
        this.istips = istips;
    }

    public String getIslive() {
        return islive;
    }
}
