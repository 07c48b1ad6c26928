package com.tormevex.base.http;

import com.tormevex.ytool.common.ResponseData;

/**
 * The reply of a request run by DownloadRunnableBackTask.
 */
public class DownloadResponse extends ResponseData {

    public DownloadResponse(ResponseData data) {
        super(data.getUrl(), data.getCode(), data.getBody());
    }
}
