/*
 * Mutable pair of strings, a content value and an icon URI, each with a getter and a setter;
 * unlike the beans beside it, it is not Serializable.
 */
package com.tordevex.tordevex.beans;

public class EmoticonEntity {
	private String mContent;
	private String mIconUri;

	public String getIconUri() {
		return mIconUri;
	}

	public void setIconUri(String iconUri) {
		this.mIconUri = iconUri;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		this.mContent = content;
	}

}
