/*
 * Holds eight String fields read through plain getters; nothing here assigns them, so they stay
 * null until filled reflectively.
 */
package com.tordevex.tordevex.entity;

public class New {
    private String type;
    private String time;
    private String level;
    private String qianzhi;
    private String shiji;
    private String message;
    /**
     * Country and Influence keep upper-case initials, so any mapping by field name must use that
     * exact case.
     */
    private String Country;
    private String Influence;

    public String getType() { return type; }

    public String getTime() { return time; }

    public String getLevel() { return level; }

    public String getQianzhi() { return qianzhi; }

    public String getShiji() { return shiji; }

    public String getMessage() { return message; }

    public String getCountry() { return Country; }

    public String getInfluence() { return Influence; }
}
