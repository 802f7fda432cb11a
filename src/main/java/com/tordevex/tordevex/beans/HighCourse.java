/*
 * Serializable holder of seven strings, ClickNum, PicImage, face, level, cFileName, nickname and
 * cINFO, with getters only. ClickNum is a string, so any numeric use needs parsing by the caller.
 */
package com.tordevex.tordevex.beans;

import java.io.Serializable;

public class HighCourse implements Serializable{
	private String ClickNum;
	private String PicImage;// 头像
	private String face;// 视频
	private String level;
	private String cFileName;
	private String nickname;// 昵称
	private String cINFO;

	public String getClickNum() {
		return ClickNum;
	}

	public String getcFileName() {
		return cFileName;
	}

	public String getcINFO() {
		return cINFO;
	}

	public String getNickname() {
		return nickname;
	}

	public String getFace() {
		return face;
	}

	public String getLevel() {
		return level;
	}

	public String getPicImage() {
		return PicImage;
	}

}
