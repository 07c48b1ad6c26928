package com.tormevex.stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Handlers of the baike and read screens: baike articles by id (stubs/data/baike.json), and read articles
 * (stubs/data/read.json) of the day, by category code and by id.
 */
public class BaikeReadHandlers {

    static void register() {
        final List<Map<String, Object>> baike = CommentHandlers.records("baike.json");
        final List<Map<String, Object>> reads = CommentHandlers.records("read.json");
        StubServer.on("QueryBaikeHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                return data(byId(baike, r.param("id")));
            }
        });
        StubServer.on("QueryReadHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                return data(byId(reads, r.param("id")));
            }
        });
        StubServer.on("QueryDailyReadHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                return CommentHandlers.datas(reads);
            }
        });
        StubServer.on("QueryReadByCategoryHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> m : reads) {
                    if (String.valueOf(m.get("code")).equals(r.param("code"))) {
                        list.add(m);
                    }
                }
                return CommentHandlers.datas(list);
            }
        });
    }

    private static Map<String, Object> byId(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> m : list) {
            if (String.valueOf(m.get("id")).equals(id)) {
                return m;
            }
        }
        return null;
    }

    private static Map<String, Object> data(Map<String, Object> record) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("data", record);
        return reply;
    }
}
