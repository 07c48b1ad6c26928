package com.b.a.a;

import com.download.core.task.DownloadTask;

/**
 * Stand-in for the app download service; the same thing as DownloadTask (e() is isRunning()).
 */
public class a extends DownloadTask {

    public a(String url, String name) {
        super(url, name);
    }

    public boolean e() {
        return isRunning();
    }
}
