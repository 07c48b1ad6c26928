/*
 * Fetches one baike article through SuperDataMan.handle, with a converter that unwraps the reply's
 * "data" object into a BaikeActicle.
 */
package com.tormevex.ytool.baike;

import com.google.gson.JsonObject;
import com.tormevex.ytool.GsonHolder;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.common.dta.IHttpJsonConvert;
import com.tormevex.ytool.common.dta.SuperDataMan;

import java.util.HashMap;

/**
 * Baike articles from the server.
 */
public class BaikeDataMan extends SuperDataMan {

    private static BaikeDataMan baikeDataMan;

    private BaikeDataMan() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized BaikeDataMan getBaikeDataMan() {
        if (baikeDataMan == null) {
            baikeDataMan = new BaikeDataMan();
        }
        return baikeDataMan;
    }

    /** One article by id; the reply is {"data": article}, and the listener gets a BaikeActicle or null. */
    public void listArticle(Long id, HttpModuleHandleListener listener) {
        String url = "http://api-server.example/serviceapi/api.s?h=QueryBaikeHandler&id=" + id;
        // The parameter map is empty; the id travels in the query string.
        handle(url, new HashMap<String, String>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                // A reply without "data" gives null. Any exception, such as malformed JSON, is
                // caught and also gives null, so the listener must handle a null result.
                try {
                    JsonObject obj = GsonHolder.getInstance().getGson().fromJson(json, JsonObject.class);
                    return GsonHolder.getInstance().getGson().fromJson(obj.get("data"), BaikeActicle.class);
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }
}
