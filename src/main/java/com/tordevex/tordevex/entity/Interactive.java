package com.tordevex.tordevex.entity;

/**
 * A message of the live room chat, as the room's msgs call lists it: who wrote it, the text and
 * when (epoch seconds).
 */
public class Interactive {

    private String username;
    private String msg;
    private String time;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
