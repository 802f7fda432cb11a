/*
 * Two int codes, 1 and 2, that tell a text click from a big-image click.
 */
package com.tordevex.tordevex.constants;

/**
 * 系统常量
 */
public class Constants {
    //聊天页面点击内容的类型
    public static int EMOTICON_CLICK_TEXT = 1;

    public static int EMOTICON_CLICK_BIGIMAGE = 2;
}
