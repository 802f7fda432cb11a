/*
 * Stand-in for the pdfview library (com.joanzapata.pdfview), which no registry here serves:
 * the callback for drawing over a shown page.
 */
package com.joanzapata.pdfview.listener;

import android.graphics.Canvas;

/**
 * Called after a page has been drawn, so the caller can draw on top of it.
 */
public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
