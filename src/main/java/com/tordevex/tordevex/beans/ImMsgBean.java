/*
 * Holds one content string that can be set but has no getter in this class.
 */
package com.tordevex.tordevex.beans;

public class ImMsgBean {
    private String content;

    public void setContent(String content) {
        this.content = content;
    }

}
