/*
 * Reads a response's body text; a null response throws here.
 */
package com.tormevex.base.http;

public class HttpResponses {

    public static String asResponseString(DownloadResponse response) {
        return response.getBody();
    }
}
