/*
 * Holds the AndroidVer and androidUrl Strings, read-only and null until filled reflectively; the
 * version stays text, so comparisons need parsing.
 */
package com.tordevex.tordevex.entity;

/**
 * 说明：更新的实体类
 */

public class UpdateInfoEntity {
    private String AndroidVer;
    private String androidUrl;

    public String getAndroidVer() {
        return AndroidVer;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }
}
