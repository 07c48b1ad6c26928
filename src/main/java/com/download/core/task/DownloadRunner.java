package com.download.core.task;

import android.content.Context;
import android.util.Log;

import com.tormevex.ytool.util.ToastUtil;

/**
 * Stand-in for the app download service: records the download that was asked for (a log line
 * and a toast) and downloads nothing.
 */
public class DownloadRunner {

    private final Context context;
    private final DownloadTask task;

    public DownloadRunner(Context context, DownloadTask task) {
        this.context = context;
        this.task = task;
    }

    public void start() {
        task.running = true;
        Log.i("DownloadRunner", "download " + task.name + " " + task.url);
        ToastUtil.show(context, "下载 " + task.name);
    }
}
