/*
 * Serializable, read-only holder with getters only. ZhibohudongAdapter reads every field: the user
 * name and picture, the ask time and the question. It shows EXPERT_NAME together with ANSWER only
 * when ANSWER is neither null nor empty.
 */
package com.tordevex.tordevex.beans;

import java.io.Serializable;

/**
 * 互动直播的问题列表
 */
public class HudongzhiboBean implements Serializable{

    private String USER_NAME;
    private String USER_PICTURE;
    private String EXPERT_NAME;
    private String QUESTION;
    private String ANSWER;
    private String ASK_DATETIME;//发表时间

    public String getEXPERT_NAME() {
        return EXPERT_NAME;
    }

    public String getUSER_PICTURE() {
        return USER_PICTURE;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public String getQUESTION() {
        return QUESTION;
    }

    public String getANSWER() {
        return ANSWER;
    }

    public String getASK_DATETIME() {
        return ASK_DATETIME;
    }
}
