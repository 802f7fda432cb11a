/*
 * Carries one analyst post between screens: string fields plus a list of pictures. It can travel
 * as a Serializable extra in an Intent or Bundle. toString returns the post text, so anything that
 * prints the bean, such as an ArrayAdapter row, shows the comment itself. No field is checked or
 * converted.
 */
package com.tordevex.tordevex.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One analyst post: a live comment (commentId, professorId) or, through FocusBean, the pinned
 * post (id, inputtime, status). userid is the text "null" when the user has not liked it.
 */
public class InteractiveLiveCommentBean implements Serializable {

    /**
     * Every field is a String or an ArrayList of String, all Serializable, so the whole bean
     * serialises without extra work.
     */
    private String commentId;
    private String professorId;
    private String id;
    private String commentType;
    private String comment;
    private String commentTime;
    private String inputtime;
    private String readed;
    private String comments;
    /**
     * liked and isred are strings as received, not booleans, so compare them as text.
     */
    private String liked;
    private String isred;
    /**
     * Test this with equals against the text; a reference null check does not catch the not-liked
     * case.
     */
    private String userid;
    private String status;
    /**
     * Picture URLs of the post. The field is null until set, and the getter hands out this same
     * list.
     */
    private ArrayList<String> pic;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getProfessorId() {
        return professorId;
    }

    public void setProfessorId(String professorId) {
        this.professorId = professorId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getReaded() {
        return readed;
    }

    public void setReaded(String readed) {
        this.readed = readed;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public String getIsred() {
        return isred;
    }

    public void setIsred(String isred) {
        this.isred = isred;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<String> getPic() {
        return pic;
    }

    public void setPic(ArrayList<String> pic) {
        this.pic = pic;
    }

    /** The row text is the post itself. */
    @Override
    public String toString() {
        // Returns null when no comment has been set.
        return comment;
    }
}
