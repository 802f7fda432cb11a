/*
 * Serializable news row with String fields for ID, title, publish time, NickName, colid and
 * colName, plus an ArrayList of THUMBNAIL strings. Every field has a setter, and all but colName
 * have a getter.
 */
package com.tordevex.tordevex.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 新闻咨询ListView对应的数据封装Bean
 */
public class ZixunBean implements Serializable{
	
	private String ID;
	private String NEWS_TITLE;
	private String PUBLISH_TIME;
	private String NickName;
	private String colid;
	
	private String colName;
    
	public String getColid() {
		return colid;
	}
	public void setColid(String colid) {
		this.colid = colid;
	}
	
	
	public void setColName(String colName) {
		this.colName = colName;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getNEWS_TITLE() {
		return NEWS_TITLE;
	}
	public void setNEWS_TITLE(String nEWS_TITLE) {
		NEWS_TITLE = nEWS_TITLE;
	}
	public String getPUBLISH_TIME() {
		return PUBLISH_TIME;
	}
	public void setPUBLISH_TIME(String pUBLISH_TIME) {
		PUBLISH_TIME = pUBLISH_TIME;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
    private ArrayList<String> THUMBNAIL;
	public ArrayList<String> getTHUMBNAIL() {
		return THUMBNAIL;
	}
	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list show
	 * through getTHUMBNAIL.
	 */
	public void setTHUMBNAIL(ArrayList<String> tHUMBNAIL) {
		THUMBNAIL = tHUMBNAIL;
	}
	
	
	
	
	
}
