/*
 * Wraps a BackThreadListener in a Runnable and passes it to HttpExecutor.run, the runner
 * DownloadRunnableBackTask also uses; no result comes back.
 */
package com.tormevex.base.http;

import com.tormevex.ytool.common.http.HttpExecutor;

/**
 * Runs work off the main thread.
 */
public class ThreadHelper {

    public interface BackThreadListener {
        public void background();
    }

    public static void run(final BackThreadListener listener) {
        HttpExecutor.run(new Runnable() {
            @Override
            public void run() {
                listener.background();
            }
        });
    }
}
