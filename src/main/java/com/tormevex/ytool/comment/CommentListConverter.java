/*
 * Converts a comment list reply by parsing it to a JSON object, taking its "datas" element and
 * reading that as Comment objects with Gson. A missing key or any parse error gives null. A
 * "datas" of JSON null or an empty array gives an empty list, so callers can tell a bad reply from
 * an empty one.
 */
package com.tormevex.ytool.comment;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tormevex.ytool.GsonHolder;
import com.tormevex.ytool.common.dta.IHttpJsonConvert;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a comment list reply, {"datas":[comment, ...]}, into a List of Comment; an unreadable
 * reply gives null.
 */
class CommentListConverter implements IHttpJsonConvert {

    final CommentDataMan manager;

    public CommentListConverter(CommentDataMan manager) {
        this.manager = manager;
    }

    @Override
    public Object convert(String jsonResult) {
        return toList(jsonResult);
    }

    static List<Comment> toList(String jsonResult) {
        try {
            JsonObject obj = GsonHolder.getInstance().getGson().fromJson(jsonResult, JsonObject.class);
            if (obj == null || !obj.has("datas")) {
                return null;
            }
            List<Comment> list = GsonHolder.getInstance().getGson().fromJson(obj.get("datas"),
                    new TypeToken<ArrayList<Comment>>() { }.getType());
            return list == null ? new ArrayList<Comment>() : list;
        } catch (Exception e) {
            // Any exception, such as a "datas" that isn't an array of comments, turns into null.
            return null;
        }
    }
}
