/*
 * Holds three DKdata records, each with buy and sell position rates as Strings; DKdata is a
 * non-static inner class, so a reflective builder needs an enclosing DuokongData.
 */
package com.tordevex.tordevex.entity;

/**
 * 说明：多空
 */

public class DuokongData {
    private DKdata Noncommercial, Commercial, Total;
    public DKdata getNoncommercial() { return Noncommercial; }
    public DKdata getCommercial() { return Commercial; }
    public DKdata getTotal() { return Total; }

    public class DKdata{
        private String BuyPositionRate, SellPositionRate;
        public String getBuyPositionRate() { return BuyPositionRate; }
        public String getSellPositionRate() { return SellPositionRate; }
    }
}
