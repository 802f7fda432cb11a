/*
 * Serializable holiday record holding country, country flag, holiday name and detailed text, plus
 * an id. Every field has a setter, but id has no getter, so once written it cannot be read back
 * through this class. All values are plain strings and are stored without any checks.
 */
package com.tordevex.tordevex.beans;

import java.io.Serializable;

public class HolidayBean implements Serializable {
    /**
     * id : 0
     * country : 美国
     * holidayname : 阵亡将士悼念日
     * detailed : 周一是阵亡将士悼念日，美国多个交易所休市。
     */

    private String countryflag;

    private String id;
    private String country;
    private String holidayname;
    private String detailed;

    public String getCountryflag() {
        return countryflag;
    }

    public void setCountryflag(String countryflag) {
        this.countryflag = countryflag;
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

    public String getHolidayname() {
        return holidayname;
    }

    public void setHolidayname(String holidayname) {
        this.holidayname = holidayname;
    }

    public String getDetailed() {
        return detailed;
    }

    public void setDetailed(String detailed) {
        this.detailed = detailed;
    }
}
