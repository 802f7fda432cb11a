package com.tordevex.tordevex.appContext;

import android.app.Application;
import android.content.Context;

/**
 * The application base: it keeps the application context for helpers that have none.
 */
public class BaseApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
