package com.tormevex.ytata;

import com.tormevex.base.ETApplication;

/**
 * The manifest's application class; the same object as ETApplication.getInstance().
 */
public class YTataApplication extends ETApplication {

    public static YTataApplication getInstance() {
        return (YTataApplication) ETApplication.getInstance();
    }
}
