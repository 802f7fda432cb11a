/*
 * Serializable record of nine string fields plus a list of HistoryLanmuBean entries. The strings
 * have getters only, and the list is the only field with a setter. Values such as ClickNum and
 * cDate are kept as text, so any sorting or arithmetic needs parsing by the caller.
 */
package com.tordevex.tordevex.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class HistoryBean implements Serializable{
	private String ClickNum;
	private String faceyuan;
	private String cPathFile;
	private String cINFO;
	private String cDate;
	private String description;
	private String level;
	private String cFileName;
	private String nickname;
	/**
	 * Null until setHistoryLanmuBeans is called. The setter stores the given list itself, so later
	 * changes the caller makes to it show here too.
	 */
	private ArrayList<HistoryLanmuBean> historyLanmuBeans;
	public String getClickNum() {
		return ClickNum;
	}

	public String getFaceyuan() {
		return faceyuan;
	}

	public String getcFileName() {
		return cFileName;
	}

	public String getcINFO() {
		return cINFO;
	}

	public String getcPathFile() {
		return cPathFile;
	}

	public String getcDate() {
		return cDate;
	}

	public String getNickname() {
		return nickname;
	}

	public String getLevel() {
		return level;
	}

	public String getDescription() {
		return description;
	}

	public ArrayList<HistoryLanmuBean> getHistoryLanmuBeans() {
		return historyLanmuBeans;
	}

	public void setHistoryLanmuBeans(ArrayList<HistoryLanmuBean> historyLanmuBeans) {
		this.historyLanmuBeans = historyLanmuBeans;
	}
}
