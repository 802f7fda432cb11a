/*
 * Serializable record of one data item: country, country flag, publish text, time, previous value,
 * forecast, message, a numeric level and a published flag. Everything except the level and the
 * flag is a string, so callers parse values themselves before comparing them. The id can be set
 * but has no getter.
 */
package com.tordevex.tordevex.beans;

import java.io.Serializable;

public class CaijingDataBean implements Serializable{

    public boolean isPublish() {
        return isPublish;
    }

    public void setIsPublish(boolean isPublish) {
        this.isPublish = isPublish;
    }


    /**
     * id : 1
     * country : 法国
     * publish : 10-11 14：30
     * beforevalue : 63.4
     * forecast : 63.5
     * levelvalue : 1
     * message : 法国10月PMI
     */

    private String id;
    private String country;
    private String publish;
    private String beforevalue;
    private String forecast;
    private String countryFlag;
    private String time;
    private String message;
    /**
     * An int, so when unset it is 0, while the string fields default to null.
     */
    private int levelvalue;
    /**
     * False until setIsPublish is called; it is set independently of the publish string and never
     * derived from it.
     */
    private boolean isPublish;
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCountryFlag() {
        return countryFlag;
    }

    public void setCountryFlag(String countryFlag) {
        this.countryFlag=countryFlag;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBeforevalue() {
        return beforevalue;
    }

    public void setBeforevalue(String beforevalue) {
        this.beforevalue = beforevalue;
    }

    public String getForecast() {
        return forecast;
    }

    public void setForecast(String forecast) {
        this.forecast = forecast;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }


    public int getLevelvalue() {
        return levelvalue;
    }

    public void setLevelvalue(int levelvalue) {
        this.levelvalue = levelvalue;
    }
}
