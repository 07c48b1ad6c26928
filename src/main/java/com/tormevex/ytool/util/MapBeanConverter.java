package com.tormevex.ytool.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormevex.ytool.GsonHolder;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns maps and JSON (e.g. a reply parsed into a Map, where numbers are Doubles) into beans by
 * their field names, and beans into form pairs. A reply's list is under the key "datas".
 */
public class MapBeanConverter {

    public static <T> T toBean(Class<T> cls, Map map) {
        if (map == null) {
            return null;
        }
        return GsonHolder.getInstance().getGson().fromJson(GsonHolder.getInstance().getGson().toJsonTree(map), cls);
    }

    public static <T> T toBean(Class<T> cls, JSONObject json) {
        if (json == null) {
            return null;
        }
        return GsonHolder.getInstance().getGson().fromJson(JsonParser.parseString(json.toString()), cls);
    }

    /** The beans of the list under "datas"; empty when there is none. */
    public static <T> List<T> toBeanList(Class<T> cls, Map map) {
        List<T> list = new ArrayList<T>();
        Object datas = map == null ? null : map.get("datas");
        if (datas instanceof List) {
            for (Object item : (List) datas) {
                list.add(item instanceof Map ? toBean(cls, (Map) item) : (T) item);
            }
        }
        return list;
    }

    public static List convertList(Class cls, Map map) {
        return toBeanList(cls, map);
    }

    /**
     * A list of pairs is taken as it is; a String or null gives none; a bean or a map gives one
     * pair per non-null field or entry.
     */
    public static List<NameValuePair> toNameValuePairs(Object obj) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (obj instanceof List) {
            for (Object item : (List) obj) {
                if (item instanceof NameValuePair) {
                    pairs.add((NameValuePair) item);
                }
            }
            return pairs;
        }
        if (obj == null || obj instanceof String) {
            return pairs;
        }
        JsonElement tree = GsonHolder.getInstance().getGson().toJsonTree(obj);
        if (tree.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : ((JsonObject) tree).entrySet()) {
                JsonElement v = e.getValue();
                if (!v.isJsonNull()) {
                    pairs.add(new BasicNameValuePair(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString()));
                }
            }
        }
        return pairs;
    }
}
