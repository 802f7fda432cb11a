/*
 * Carries one push message as nine string fields, each with a plain getter and setter and no
 * checks or conversions.
 */
package com.tordevex.tordevex.entity;

/**
 * A push message kept in message_table. Gson fills type, pcode, mcode, title and URL from the
 * push extras; msg_key, content, read ("0"/"1") and time (epoch millis) are set on receipt.
 */
public class Message {

    /**
     * With Gson's default field naming, each push extras key must match its field name exactly,
     * case included, so keys "pcode" and "URL" fill these fields; renaming a field changes which
     * key fills it.
     */
    private String pcode;
    private String msg_key;
    private String type;
    private String mcode;
    private String title;
    private String content;
    /**
     * Text, not boolean, so an unread test must compare with "0".
     */
    private String read;
    private String URL;
    /**
     * Milliseconds as text, unlike InSMS createtime in seconds: "1476081015000" here and
     * "1476081015" there mark the same instant.
     */
    private String time;

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getMsg_key() {
        return msg_key;
    }

    public void setMsg_key(String msg_key) {
        this.msg_key = msg_key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMcode() {
        return mcode;
    }

    public void setMcode(String mcode) {
        this.mcode = mcode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
