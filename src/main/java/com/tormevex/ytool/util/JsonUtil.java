package com.tormevex.ytool.util;

import com.tormevex.ytool.common.HttpResult;

import org.json.JSONObject;

/**
 * A reply body as a JSON object; null when there is no reply or it is no JSON object.
 */
public class JsonUtil {

    public static JSONObject toJsonObject(HttpResult result) {
        if (result == null || result.getBody() == null) {
            return null;
        }
        try {
            return new JSONObject(result.getBody());
        } catch (Exception e) {
            return null;
        }
    }
}
