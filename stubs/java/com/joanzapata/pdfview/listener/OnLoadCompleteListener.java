/*
 * Stand-in for the pdfview library (com.joanzapata.pdfview), which no registry here serves:
 * the callback for a finished document load.
 */
package com.joanzapata.pdfview.listener;

/**
 * Called once the document is open, with its number of pages.
 */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
