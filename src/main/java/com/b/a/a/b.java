package com.b.a.a;

import android.content.Context;

import com.download.core.task.DownloadRunner;

/**
 * Stand-in for the app download service; the same thing as DownloadRunner (a() is start()).
 */
public class b extends DownloadRunner {

    public b(Context context, com.b.a.a.a task) {
        super(context, task);
    }

    public void a() {
        start();
    }
}
