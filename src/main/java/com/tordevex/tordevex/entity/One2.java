/*
 * Holds a consultation, its time as a String, and a Comment carrying one proComment String;
 * Comment is non-static, so it needs an enclosing One2 when built reflectively.
 */
package com.tordevex.tordevex.entity;

/**
 * 说明：   问答
 */

public class One2 {
    private String consultTime;
    private String consultation;
    private Comment comment;

    public String getConsultation() { return consultation; }

    public String getConsultTime() { return consultTime; }

    public Comment getComment() { return comment; }

    public class Comment{
        private String proComment;
        public String getProComment() { return proComment; }
    }
}
