/*
 * Serializable comment record. id, professorId and commentId can only be written, through setters;
 * the other fields have both getters and setters. setUsertopic is the one setter that changes its
 * input: it prefixes a fixed host, so getUsertopic returns a full URL.
 */
package com.tordevex.tordevex.beans;

import java.io.Serializable;

public class HudongCommentBean implements Serializable{

	private String id;
	private String professorId;
	private String commentId;
	private String username;
	private String usertopic;
	private String comments;
	private String inputtime;
	private String isreply;
	private String replyname;

	public void setId(String id) {
		this.id = id;
	}

	public void setProfessorId(String professorId) {
		this.professorId = professorId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsertopic() {
		return usertopic;
	}

	// the server sends a relative path; prefix it with the site host
	public void setUsertopic(String usertopic) {
		// For example, "/u/1.jpg" is stored as the host followed by "/u/1.jpg". A null argument is
		// stored as the host followed by "null", so getUsertopic returns null only if this setter
		// was never called.
		this.usertopic = "http://www.site.example"+usertopic;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getInputtime() {
		return inputtime;
	}

	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}

	public String getIsreply() {
		return isreply;
	}

	public void setIsreply(String isreply) {
		this.isreply = isreply;
	}

	public String getReplyname() {
		return replyname;
	}

	public void setReplyname(String replyname) {
		this.replyname = replyname;
	}
}
