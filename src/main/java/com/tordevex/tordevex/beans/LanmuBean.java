/*
 * Mutable Serializable pair of an ID and a colName string, each with a getter and setter; both
 * read as null until set.
 */
package com.tordevex.tordevex.beans;

import java.io.Serializable;

public class LanmuBean implements Serializable{
	
	/**
	 * 本类用于封装列表的名称与ID
	 */
	private String ID;
	private String colName;
	//------getter and setter------
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getColName() {
		return colName;
	}
	public void setColName(String colName) {
		this.colName = colName;
	}
	
	
}
