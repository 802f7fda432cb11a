/*
 * Callbacks from RealTimeDailog on close: the toggle's checked state first, then a mode of 0 or 1.
 */
package com.tordevex.tordevex.dialog;

public interface RealTimeListener {
	public void onModleSelect(boolean mode);
	 public void onDataSelect(int mode);
}
