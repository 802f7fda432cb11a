/*
 * Holds one warning record as Strings; the five-argument constructor sets levels and send flag,
 * leaving id and both times null.
 */
package com.tordevex.tordevex.entity;

import java.util.Date;

/**
 * 说明：预警推送
 */
public class SingleJPush extends EntityBase {
    private String id;              // id
    private String marketCode;      // market_code:市场代码
    private String productCode;     // product_code: 市场产品代码
    private String warningLevel;    // warning_level：警戒值
    private String FixedLevel;
    private String createtime;      // createtime: 创建时间（时间戳）
    private String updatetime;
    private String issend;

    public SingleJPush() {

    }

    public SingleJPush(String marketCode, String productCode, String warningLevel, String fixedLevel, String issend) {
        this.marketCode = marketCode;
        this.productCode = productCode;
        this.warningLevel = warningLevel;
        // No this. prefix is needed, since the parameter fixedLevel differs in case from the
        // field.
        FixedLevel = fixedLevel;
        this.issend = issend;
    }

    public String getId() { return id; }

    public String getMarketCode() {
        return marketCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getWarningLevel() {
        return warningLevel;
    }

    public String getFixedLevel() {
        return FixedLevel;
    }

    public String getCreatetime() {
        return createtime;
    }

    /**
     * Reads updatetime as seconds: "1476081015" becomes a Date at 1476081015000 ms; a null or
     * non-numeric value throws NumberFormatException.
     */
    public Date upDateTime() { return new Date(Long.valueOf(updatetime) * 1000); }

    /**
     * Only the exact text "1" counts as sent; a null issend, as after the no-argument constructor,
     * throws NullPointerException.
     */
    public boolean isSend() { return issend.equals("1"); }
}
