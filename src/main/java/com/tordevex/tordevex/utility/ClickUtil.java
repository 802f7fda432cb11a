/*
 * Click listener that runs doSomeThing once, then ignores further clicks until a background thread
 * reopens the flag three seconds later.
 */
package com.tordevex.tordevex.utility;

import android.view.View;

public abstract class ClickUtil implements View.OnClickListener {

    /**
     * Volatile, so the UI thread sees the timer thread's reset.
     */
    private volatile boolean flag = true;

    private synchronized void setFlag() {
        this.flag = false;
    }



    @Override
    public void onClick(View v) {
        if (flag) {
            setFlag();
        } else {
            return;
        }

        doSomeThing();
        new TimeThread().start();

    }

    public abstract void doSomeThing();

    //3秒后恢复可点击
    private class TimeThread extends Thread {

        @Override
        public void run() {
            try {
                Thread.sleep(3000);
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
