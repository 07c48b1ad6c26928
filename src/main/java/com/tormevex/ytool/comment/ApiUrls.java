/*
 * Base addresses for the comment code: API_URL ends in "?" so callers append "h=Handler&..."
 * parameters to it, and UPLOAD_URL receives file uploads.
 */
package com.tormevex.ytool.comment;

public class ApiUrls {
    public static final String SERVER_URL = "http://api-server.example/";
    public static final String API_NAME = "serviceapi";
    public static final String API_URL = SERVER_URL + API_NAME + "/api.s?";
    public static final String FILE_SERVER_URL = "http://file-server.example/";
    public static final String UPLOAD_URL = FILE_SERVER_URL + "filesystem/file.s";
}
