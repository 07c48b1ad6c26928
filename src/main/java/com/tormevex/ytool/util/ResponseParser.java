package com.tormevex.ytool.util;

import com.tormevex.ytool.common.ResponseData;

import org.json.JSONObject;

/**
 * Reads a reply body as a JSON object; null when there is no reply or it is no JSON object.
 */
public class ResponseParser {

    public static JSONObject toJson(ResponseData responseData) {
        if (responseData == null || responseData.getBody() == null) {
            return null;
        }
        try {
            return new JSONObject(responseData.getBody());
        } catch (Exception e) {
            return null;
        }
    }
}
