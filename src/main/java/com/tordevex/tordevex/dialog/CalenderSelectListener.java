/*
 * Host activities implement this to receive the date that CalDialog formats as yyyy-MM-dd.
 */
package com.tordevex.tordevex.dialog;

public interface CalenderSelectListener {
    public void onDateSelect(String date);
}
