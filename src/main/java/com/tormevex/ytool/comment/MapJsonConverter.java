/*
 * Parses an insert response with the shared Gson into a HashMap of its top-level keys. Malformed
 * JSON gives an empty map instead of an exception, so a parse error reaches the listener as an
 * empty map.
 */
package com.tormevex.ytool.comment;

import com.tormevex.ytool.GsonHolder;
import com.tormevex.ytool.common.dta.IHttpJsonConvert;

import java.util.HashMap;
import java.util.Map;

class MapJsonConverter implements IHttpJsonConvert {

    final CommentDataMan manager;

    public MapJsonConverter(CommentDataMan manager){
        this.manager = manager;
    }

    @Override
    public Object convert(String jsonResult) {
        Map<String, Object> result = null;
        try {
            result = (Map<String, Object>) GsonHolder.getInstance().getGson()
                    .fromJson(jsonResult, HashMap.class);
        } catch (Exception e) {
            result = new HashMap<String, Object>();
        }
        return result;
    }

}
