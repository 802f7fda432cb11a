/*
 * Holds one in-app mail as five string fields, each with a plain getter and setter and no checks
 * or conversions.
 */
package com.tordevex.tordevex.entity;

/**
 * An in-app mail; status is "0" unread or "1" read, createtime is in epoch seconds.
 */
public class InSMS {

    private String id;
    private String title;
    private String content;
    /**
     * Seconds kept as text; multiply by 1000 before building a Date, e.g. "1476081015" becomes
     * 1476081015000 ms.
     */
    private String createtime;
    /**
     * Compared as text, so a reader must match "0" or "1" exactly; a null status matches neither.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
