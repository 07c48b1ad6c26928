/*
 * Keeps one lazily created, synchronized singleton around a single-thread executor, so tasks
 * passed to executeTask run in submission order, one at a time, off the caller's thread.
 */
package com.tormevex.tbook.online;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs book tasks one after another on a background thread.
 */
public class TaskMgr {
    private static TaskMgr taskMgr;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized TaskMgr getTaskMgr() {
        if (taskMgr == null)
            taskMgr = new TaskMgr();
        return taskMgr;
    }

    public void executeTask(Runnable task) {
        executor.execute(task);
    }
}
