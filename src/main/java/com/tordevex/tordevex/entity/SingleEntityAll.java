package com.tordevex.tordevex.entity;

/**
 * A product of the full symbol list (codeclassinfo), kept in productAll_table for the search.
 * isSelfSelect is not part of that list; the search screen sets it from ProductDB.
 */
public class SingleEntityAll {

    private String symbol_code;
    private String symbol_name;
    private String exch_code;
    private boolean isSelfSelect;

    public SingleEntityAll() {
    }

    public String getSymbol_code() {
        return symbol_code;
    }

    public void setSymbol_code(String symbol_code) {
        this.symbol_code = symbol_code;
    }

    public String getSymbol_name() {
        return symbol_name;
    }

    public void setSymbol_name(String symbol_name) {
        this.symbol_name = symbol_name;
    }

    public String getExch_code() {
        return exch_code;
    }

    public void setExch_code(String exch_code) {
        this.exch_code = exch_code;
    }

    public boolean isSelfSelect() {
        return isSelfSelect;
    }

    public void setSelfSelect(boolean isSelfSelect) {
        this.isSelfSelect = isSelfSelect;
    }
}
