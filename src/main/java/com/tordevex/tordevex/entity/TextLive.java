/*
 * Holds one live-room listing as upper-case String fields plus two teacher entries, a and b, with
 * getters and setters for most fields. The class and its inner teacher both implement
 * Serializable, so a listing can be passed as a serialized object.
 */
package com.tordevex.tordevex.entity;

import java.io.Serializable;

/**
 * 说明：直播中的文字直播  和  课堂上 的 直播列表
 */
public class TextLive implements Serializable {
    /**
     * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
     * removing members changes it and stops older serialized copies from loading.
     */
    private String LESSON_ID; // 直播室ID
    private String ROOM_ID;//一对一老师ID
    private String ONE_START_TIME;
    private String ONE_END_TIME;
    private String VIEWPOINT;//一对一观点
    private String ROOM_NAME;
    private String POPULARITY;
    private String RECORD;
    private String TREND;// 多空倾向
    private String SUMPROFIT;

    public String getSUMPROFIT() {return SUMPROFIT;}

    public void setSUMPROFIT(String SUMPROFIT) {this.SUMPROFIT = SUMPROFIT;}

    private teacher a;   // 第一位老师

    /**
     * Non-static inner class, so each teacher holds a hidden reference to its TextLive, and
     * serializing a teacher also writes that enclosing object.
     */
    public class teacher implements Serializable{
        private String EXPERT_ID;   // 老师ID
        private String REAL_NAME;   // 老师名字
        private String EXPERT_PICTURE;  // 老师头像

        public String getEXPERT_ID() {return EXPERT_ID;}

        public String getREAL_NAME() {return REAL_NAME;}

        public String getEXPERT_PICTURE() {return EXPERT_PICTURE;}
    }

    private teacher b;   // 第二位老师

    public teacher getA() { return a; }

    /**
     * Stores the given teacher as is; one created under another TextLive still carries that outer
     * object when serialized.
     */
    public void setA(teacher a) { this.a = a; }

    public teacher getB() { return b; }

    public void setB(teacher b) { this.b = b; }

    /**
     * Returned as raw text; callers interpret it themselves.
     */
    public String getTREND() { return TREND; }

    public void setTREND(String TREND) { this.TREND = TREND; }

    public String getLESSON_ID() {
        return LESSON_ID;
    }

    public void setLESSON_ID(String LESSON_ID) {
        this.LESSON_ID = LESSON_ID;
    }

    public String getROOM_ID() {
        return ROOM_ID;
    }

    public void setROOM_ID(String ROOM_ID) {
        this.ROOM_ID = ROOM_ID;
    }

    public String getONE_START_TIME() {
        return ONE_START_TIME;
    }

    public void setONE_START_TIME(String ONE_START_TIME) {
        this.ONE_START_TIME = ONE_START_TIME;
    }

    public String getONE_END_TIME() {
        return ONE_END_TIME;
    }

    public void setONE_END_TIME(String ONE_END_TIME) {
        this.ONE_END_TIME = ONE_END_TIME;
    }

    public String getVIEWPOINT() {
        return VIEWPOINT;
    }

    public void setVIEWPOINT(String VIEWPOINT) {
        this.VIEWPOINT = VIEWPOINT;
    }

    public String getROOM_NAME() {
        return ROOM_NAME;
    }

    public void setROOM_NAME(String ROOM_NAME) {
        this.ROOM_NAME = ROOM_NAME;
    }

    public String getPOPULARITY() {
        return POPULARITY;
    }

    public void setPOPULARITY(String POPULARITY) {
        this.POPULARITY = POPULARITY;
    }

    public void setRECORD(String RECORD) {
        this.RECORD = RECORD;
    }

}
