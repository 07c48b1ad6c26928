package com.tormevex.base;

import com.tormevex.base.http.HttpModuleHandleListener;

/**
 * Stand-in for the ad service: there are no ad configurations to load, and no ad is shown.
 */
public class AdMgr {

    private static final AdMgr adMgr = new AdMgr();

    public static AdMgr getAdMgr() {
        return adMgr;
    }

    public void loadAdConfigsFromServer(HttpModuleHandleListener listener) {
    }
}
