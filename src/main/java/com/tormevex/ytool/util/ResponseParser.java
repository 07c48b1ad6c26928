package com.tormevex.ytool.util;

import com.tormevex.ytool.common.ResponseData;

import org.json.JSONObject;

/**
 * Reads a reply body as a JSON object; hands on to JsonUtil.toJsonObject.
 */
public class ResponseParser {

    public static JSONObject toJson(ResponseData responseData) {
        return JsonUtil.toJsonObject(responseData);
    }
}
