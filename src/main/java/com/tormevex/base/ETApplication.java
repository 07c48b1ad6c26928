package com.tormevex.base;

import android.app.Application;

/**
 * The application: holds the one app context that helpers without a Context reach through
 * getInstance() (YTataApplication.getInstance() and AppContextHolder.getContext() hand on to it).
 */
public class ETApplication extends Application {

    private static ETApplication instance;

    public static ETApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
