/*
 * Holds one product quote as doubles with a seconds timestamp, exposed through getters and setters
 * named for the quote rather than the short field names. Three getters derive figures from c,
 * yclose, high and low, and the time accessors convert between stored seconds and milliseconds.
 */
package com.tordevex.tordevex.entity;

import java.util.Date;

public class SingleEntity {

    /**
     * c : 1912.00 最新成交价
     * t : 1476081015 时间（时间戳按秒）
     * buy : 3.0 买价
     * sell : 2 卖价
     * yclose : 1908.20 昨收
     * o : 1908.10   开盘价
     * high : 1915.50 最高价
     * low : 1910.10 最底价
     * code : CHAG 商品代号
     * name : 伦敦银
     * v : 522977 总交易量，股票（如恒生指数，恒生
     * 国指数，台湾加权等指数不返回）
     * a : 232773 外汇/大宗商品交易量
     */

    private String code;
    private String marketCode;
    private String name;
    private double o;           // 开盘价
    private double high;           // 最高价
    private double low;            //最底价
    private double c;              //最新成交价
    private double a;           // 外汇/大宗商品交易量
    private double buy;             //买入价
    private double sell;            // 卖出价
    private double yclose;          // 昨收
    private double v;       // 交易量
    /**
     * Stored in whole seconds; every time accessor below scales by 1000, so sub-second parts are
     * lost on the way in.
     */
    private long t;          //时间（时间戳按秒）
    private boolean isSelfSelect;

    /**
     * 产品代码
     */
    public String getProductCode() {
        // The product code lives in the field code, so mapping by field name fills it under that
        // name, not productCode.
        return code;
    }

    public void setProductCode(String productCode) {
        this.code = productCode;
    }

    /**
     * 开盘价
     */
    public double getOpenPrice() {
        return o;
    }

    public void setOpenPrice(double openPrice) {
        this.o = openPrice;
    }

    /**
     * 最高价
     */
    public double getHighPrice() {
        return high;
    }

    public void setHighPrice(double highPrice) {
        this.high = highPrice;
    }

    /**
     * 最低价
     */
    public double getLowPrice() {
        return low;
    }

    public void setLowPrice(double lowPrice) {
        this.low = lowPrice;
    }

    /**
     * 最新价
     */
    public double getClosePrice() {
        return c;
    }

    public void setClosePrice(double closePrice) {
        this.c = closePrice;
    }

    /**
     * buy
     */
    public double getBuy() {
        return buy;
    }

    public void setBuy(double buy) {
        this.buy = buy;
    }

    /**
     * sell
     */
    public double getSell() {
        return sell;
    }

    public void setSell(double sell) {
        this.sell = sell;
    }

    public double getYclose() {
        return yclose;
    }

    public void setYclose(double yclose) {
        this.yclose = yclose;
    }

    /**
     * volume
     */
    public double getVolume() {
        return v;
    }

    /**
     * updateTime
     */
    public Date getUpdateTime() {
        // t is long, so t * 1000 is computed in long: 1476081015 becomes 1476081015000 ms for the
        // Date.
        return new Date(t * 1000);
    }

    public void setUpdateTime(long time) {
        // Integer division truncates: 1476081015999 is stored as 1476081015, and getTime then
        // returns 1476081015000.
        t = time / 1000;
    }

    public long getTime() {
        // Returns the same millisecond value getUpdateTime wraps, always a multiple of 1000.
        return t * 1000;
    }

    /**
     * productName
     */
    public String getProductName() {
        return name;
    }

    public void setProductName(String productName) {
        this.name = productName;
    }

    /**
     * marketCode
     */
    public String getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    /**
     * 获取产品的自选状态
     */
    public boolean isSelfSelect() {
        return isSelfSelect;
    }

    public void setSelfSelect(boolean selfSelect) {
        isSelfSelect = selfSelect;
    }

    /**
     * 涨跌点: priceChanged
     */
    public double getPriceChanged() {
        // Plain difference, e.g. 1912.00 - 1908.20 gives about 3.8; double rounding can leave
        // trailing digits, so format before display.
        return c - yclose;
    }

    /**
     * 涨跌幅: priceChangedRadio
     */
    public double getPriceChangedRadio() {
        // A fraction, not a percent: 3.8 / 1908.20 is about 0.00199. A yclose of 0 yields Infinity
        // or NaN instead of an exception.
        return (c - yclose) / yclose;
    }

    /**
     * 获取振幅
     */
    public double getStockAmplitude() {
        // Spread over yclose, e.g. (1915.50 - 1910.10) / 1908.20 is about 0.00283; a zero yclose
        // behaves as in getPriceChangedRadio.
        return (high - low) / yclose;
    }

    @Override
    public String toString() {
        // t is printed in raw seconds here, unlike getTime, which returns milliseconds.
        return "SingleEntity{" +
                "isSelfSelect=" + isSelfSelect +
                ", marketCode='" + marketCode + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", o=" + o +
                ", high=" + high +
                ", low=" + low +
                ", c=" + c +
                ", a=" + a +
                ", buy=" + buy +
                ", sell=" + sell +
                ", yclose=" + yclose +
                ", v=" + v +
                ", t=" + t +
                '}';
    }
}
