/*
 * Serializable entry of five strings, cDate, nickname, faceyuan, cFileName and ID, with getters
 * only; HistoryBean holds a list of these.
 */
package com.tordevex.tordevex.beans;

import java.io.Serializable;

public class HistoryLanmuBean implements Serializable{
	private String cDate;
	private String nickname;
	private String faceyuan;
	private String cFileName;
	private String ID;


	public String getFaceyuan() {
		return faceyuan;
	}

	public String getcFileName() {
		return cFileName;
	}

	public String getcDate() {
		return cDate;
	}

	public String getNickname() {
		return nickname;
	}

	public String getID() {
		return ID;
	}
}
