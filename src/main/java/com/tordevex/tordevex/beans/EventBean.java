/*
 * Plain holder for one calendar event. Setters store values as given and check nothing, the
 * importance range included.
 */
package com.tordevex.tordevex.beans;

/**
 * A finance-calendar event; levelvalue (1 to 5) is its importance.
 */
public class EventBean {

    private String id;
    private String country;
    private String countryFlag;
    /**
     * Time kept as text and not parsed here.
     */
    private String time;
    private String detailed;
    /**
     * An int rather than text, so a bean whose value was never set reads as 0, which lies outside
     * the 1 to 5 range.
     */
    private int levelvalue;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryFlag() {
        return countryFlag;
    }

    public void setCountryFlag(String countryFlag) {
        this.countryFlag = countryFlag;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDetailed() {
        return detailed;
    }

    public void setDetailed(String detailed) {
        this.detailed = detailed;
    }

    public int getLevelvalue() {
        return levelvalue;
    }

    public void setLevelvalue(int levelvalue) {
        this.levelvalue = levelvalue;
    }
}
