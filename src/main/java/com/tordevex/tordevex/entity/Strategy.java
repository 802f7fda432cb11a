/*
 * Holds one strategy's fields as Strings, numeric points and time included, so callers parse them
 * before calculating. Most fields pair a getter with a setter; professorId, strategyType and
 * stockId only have setters, so their values are read back only by reflection.
 */
package com.tordevex.tordevex.entity;

/**
 * 说明：策略列表的数据
 */

public class Strategy {
    private String strategyTime;   // 发表时间，格式为时间戳，秒为单位
    private String strategyBuyPoint;    // 建议买入点
    /**
     * Lowest and highest points are Strings, so comparing them as text orders "100" before "99";
     * parse first.
     */
    private String strategyLowestPoint; // 股票最低点
    private String strategyHighestPoint; // 股票最高点
    private String strategyTrend;   // 走势预判
    private String professorId;
    private String stockId; // 资产
    private String strategyType;
    private String stockName;

    public void setProfessorId(String professorId) {
        this.professorId = professorId;
    }

    public void setStrategyType(String strategyType) {
        this.strategyType = strategyType;
    }

    public String getStrategyTime() {
        return strategyTime;
    }

    /**
     * Stores the text as given, with no check that it is a numeric timestamp.
     */
    public void setStrategyTime(String strategyTime) {
        this.strategyTime = strategyTime;
    }

    public String getStrategyBuyPoint() {
        return strategyBuyPoint;
    }

    /**
     * Accepts any String, including null or empty, with no range check against the lowest and
     * highest points.
     */
    public void setStrategyBuyPoint(String strategyBuyPoint) {
        this.strategyBuyPoint = strategyBuyPoint;
    }

    public String getStrategyLowestPoint() {
        return strategyLowestPoint;
    }

    public void setStrategyLowestPoint(String strategyLowestPoint) {
        this.strategyLowestPoint = strategyLowestPoint;
    }

    public String getStrategyHighestPoint() {
        return strategyHighestPoint;
    }

    public void setStrategyHighestPoint(String strategyHighestPoint) {
        this.strategyHighestPoint = strategyHighestPoint;
    }

    public String getStrategyTrend() {
        return strategyTrend;
    }

    public void setStrategyTrend(String strategyTrend) {
        this.strategyTrend = strategyTrend;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }
}
