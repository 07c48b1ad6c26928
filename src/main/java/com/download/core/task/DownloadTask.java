package com.download.core.task;

/**
 * Stand-in for the app download service: what is to be downloaded; running once started.
 */
public class DownloadTask {

    final String url;
    final String name;
    boolean running;

    public DownloadTask(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public boolean isRunning() {
        return running;
    }
}
