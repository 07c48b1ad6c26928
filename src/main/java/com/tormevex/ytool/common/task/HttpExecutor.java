package com.tormevex.ytool.common.task;

import com.tormevex.ytool.common.RequestTask;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * The same executor under the name the update check uses; hands on to
 * com.tormevex.ytool.common.http.HttpExecutor.
 */
public class HttpExecutor {

    public static void execute(RequestTask task, HttpUriRequest... requests) {
        com.tormevex.ytool.common.http.HttpExecutor.execute(task, requests);
    }
}
