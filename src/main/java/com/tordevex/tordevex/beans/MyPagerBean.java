/*
 * Read-only Serializable record of one question-and-answer item: user picture and name, ask and
 * answer content, update date, and expert name and picture.
 */
package com.tordevex.tordevex.beans;

import java.io.Serializable;

/**
 * 行情界面中专家观点的ViewPager的数据封装
 */
public class MyPagerBean implements Serializable {
    /**
     * One declaration creates all seven private String fields; each has a same-named getter and
     * none has a setter.
     */
    private String
            USER_PICTURE,
            ASK_CONTENT,
            ANSWER_CONTENT,
            UPDATE_DATE,
            EXPERT_NAME,
            EXPERT_PICTURE,
            USER_NAME;

    public String getUSER_PICTURE() {
        return USER_PICTURE;
    }

    public String getASK_CONTENT() {
        return ASK_CONTENT;
    }

    public String getANSWER_CONTENT() {
        return ANSWER_CONTENT;
    }

    public String getUPDATE_DATE() {
        return UPDATE_DATE;
    }

    public String getEXPERT_NAME() {
        return EXPERT_NAME;
    }

    public String getEXPERT_PICTURE() {
        return EXPERT_PICTURE;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }
}
