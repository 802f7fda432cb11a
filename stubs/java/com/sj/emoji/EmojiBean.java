/*
 * Stand-in for the sj emoji library (com.sj.emoji), which no registry here serves: the emoji
 * item whose text the chat keyboard inserts.
 */
package com.sj.emoji;

/**
 * One emoji; {@code emoji} is the text inserted into the input box.
 */
public class EmojiBean {
    public String emoji;
}
