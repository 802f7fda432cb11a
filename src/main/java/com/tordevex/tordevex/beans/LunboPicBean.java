/*
 * Three read-only Strings, src, title and url, with getters but no setters.
 */
package com.tordevex.tordevex.beans;

import java.io.Serializable;

/**
 * 轮播图的类封装
 */
public class LunboPicBean implements Serializable{
	private String src;
	private String title;
	private String url;
	public String getSrc() {
		return src;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	
	
}
