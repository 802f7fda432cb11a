/*
 * Stand-in for the pdfview library (com.joanzapata.pdfview), which no registry here serves:
 * the callback for a change of the shown page.
 */
package com.joanzapata.pdfview.listener;

/**
 * Called when another page is shown, with its 1-based number and the page count.
 */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
