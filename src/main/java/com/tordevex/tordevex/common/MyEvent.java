package com.tordevex.tordevex.common;

/**
 * The EventBus message between screens: a text and a numeric code (1007 close the room, 1008 no
 * permission, 1012 close the analyst screens, and so on).
 */
public class MyEvent {

    private String msg;
    private int flag;

    public MyEvent(String msg, int flag) {
        this.msg = msg;
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public int getFlag() {
        return flag;
    }
}
