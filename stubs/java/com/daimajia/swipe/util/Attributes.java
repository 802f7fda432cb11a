/*
 * Stand-in for the swipe-layout library (com.daimajia.swipe), which no registry here serves:
 * the open mode of a list of swipe rows.
 */
package com.daimajia.swipe.util;

/**
 * Settings shared by the swipe adapters.
 */
public class Attributes {

    /**
     * Single: opening one row closes the others. Multiple: rows open independently.
     */
    public enum Mode {
        Single, Multiple
    }
}
