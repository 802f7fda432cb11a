/*
 * Serializable holder of five strings, nickname, iWeek, dMonStart, eMonEnd and faceyuan, each with
 * a getter and a setter. The accessor names keep the field's lowercase first letter, as in
 * getiWeek and seteMonEnd, so callers must use those exact names.
 */
package com.tordevex.tordevex.beans;

import java.io.Serializable;

public class CourseBean implements Serializable{
	private String nickname;

	private String iWeek;
	private String dMonStart;
	private String eMonEnd;
	private String faceyuan;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getiWeek() {
		return iWeek;
	}

	public void setiWeek(String iWeek) {
		this.iWeek = iWeek;
	}

	public String getdMonStart() {
		return dMonStart;
	}

	public void setdMonStart(String dMonStart) {
		this.dMonStart = dMonStart;
	}

	public String geteMonEnd() {
		return eMonEnd;
	}

	public void seteMonEnd(String eMonEnd) {
		this.eMonEnd = eMonEnd;
	}

	public String getFaceyuan() {
		return faceyuan;
	}

	public void setFaceyuan(String faceyuan) {
		this.faceyuan = faceyuan;
	}
}
