package com.tormevex.stubs;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Handlers of the daily lists (com.tormevex.ytool.ytata.TataDataMan), from stubs/data/tata.json:
 * all entries, the entries of one category code, and the view count of an entry. A baike entry
 * carries its article from baike.json as "target".
 */
public class IndexHandlers {

    /** Views counted since the start, by "type/id". */
    static final Map<String, Long> views = new HashMap<String, Long>();

    static void register() {
        // every entry, in the file's order
        StubServer.on("QueryTataDailyActicleHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                return entries(null);
            }
        });
        // the entries whose category is the code
        StubServer.on("QueryTataDailyActicleByCategoryHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                return entries(r.param("code", ""));
            }
        });
        // one more view of the entry id of the area source
        StubServer.on("TataTransferStatHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                String key = r.param("source") + "/" + r.longParam("id", 0);
                synchronized (views) {
                    Long n = views.get(key);
                    views.put(key, n == null ? 1L : n + 1);
                }
                return "{}";
            }
        });
    }

    static Map<String, Object> entries(String code) {
        List<Map<String, Object>> all = StubServer.data("tata.json", new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        List<Map<String, Object>> baike = CommentHandlers.records("baike.json");
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> entry : all) {
            if (code != null && !code.equals(entry.get("category"))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>(entry);
            long id = ((Number) entry.get("id")).longValue();
            Long counted;
            synchronized (views) {
                counted = views.get(entry.get("type") + "/" + id);
            }
            row.put("viewTimes", ((Number) entry.get("viewTimes")).longValue() + (counted == null ? 0 : counted));
            if ("baike".equals(entry.get("type"))) {
                for (Map<String, Object> article : baike) {
                    if (((Number) article.get("id")).longValue() == id) {
                        row.put("target", article);
                    }
                }
            }
            list.add(row);
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("datas", list);
        return reply;
    }
}
