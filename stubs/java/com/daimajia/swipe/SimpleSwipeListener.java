/*
 * Stand-in for the swipe-layout library (com.daimajia.swipe), which no registry here serves:
 * a swipe listener with empty methods, to override only what is needed.
 */
package com.daimajia.swipe;

/**
 * A {@link SwipeLayout.SwipeListener} that does nothing until a method is overridden.
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
