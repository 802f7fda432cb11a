/*
 * Holds seven upper-case-named String fields, read through getters that return them unchanged and
 * null until filled reflectively.
 */
package com.tordevex.tordevex.entity;

/**
 * 说明：当前直播室老师信息
 */

public class NowLive {
    private String USER_NAME;//主持人老师名字
    private String UPDATE_DATE;
    /**
     * Kept as a String, so getISRED gives the raw text and callers test it themselves.
     */
    private String ISRED;
    private String EXPERT_PICTURE;//主持人老师头像
    private String CONTENT;
    private String THUMBNAIL;
    private String PICTURE;

    public String getISRED() { return ISRED;}

    public String getCONTENT() { return CONTENT; }

    public String getPICTURE() { return PICTURE; }

    public String getTHUMBNAIL() { return THUMBNAIL; }

    public String getUPDATE_DATE() { return UPDATE_DATE; }

    public String getUSER_NAME() { return USER_NAME; }

    public String getEXPERT_PICTURE() { return EXPERT_PICTURE; }
}
