package com.tormevex.stubs;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handlers of the comment screens: comments on api-server.example/serviceapi, kept in memory from
 * stubs/data/comments.json on: posted comments are stored and listed (by target, latest, the
 * user's own, those to the user, another user's), counted, liked and unliked, deleted.
 */
public class CommentHandlers {

    private static final Set<String> NUMBERS = new HashSet<String>(Arrays.asList(
            "id", "createTime", "speakTime", "ups", "contentType", "replyCount", "length", "scores"));
    private static final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
    private static long nextId;

    static void register() {
        synchronized (comments) {
            comments.clear();
            comments.addAll(records("comments.json"));
            nextId = 1;
            for (Map<String, Object> c : comments) {
                nextId = Math.max(nextId, ((Number) c.get("id")).longValue() + 1);
            }
        }
        StubServer.on("QueryCommentHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                List<Map<String, Object>> list = onTarget(r);
                int from = Math.min(list.size(), r.intParam("from", 0));
                return datas(list.subList(from, Math.min(list.size(), from + r.intParam("size", 200))));
            }
        });
        StubServer.on("QueryLastestCommentHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                List<Map<String, Object>> list = onTarget(r);
                return datas(list.subList(Math.max(0, list.size() - r.intParam("size", 5)), list.size()));
            }
        });
        StubServer.on("QueryCommentSummaryHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                return Collections.singletonMap("count", onTarget(r).size());
            }
        });
        StubServer.on("InsertCommentHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                Map<String, Object> c = new LinkedHashMap<String, Object>();
                for (Map.Entry<String, String> e : r.params.entrySet()) {
                    if (e.getKey().equals("h") || e.getKey().equals("aid") || e.getKey().equals("imei")) {
                        continue;
                    }
                    c.put(e.getKey(), NUMBERS.contains(e.getKey()) ? (Object) Long.parseLong(e.getValue()) : e.getValue());
                }
                synchronized (comments) {
                    c.put("id", nextId++);
                    c.put("ups", 0L);
                    comments.add(c);
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("code", 200);
                reply.put("id", c.get("id"));
                return reply;
            }
        });
        StubServer.on("UpsCommentHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                Map<String, Object> c = byId(r.param("id"));
                if (c == null) {
                    return StubServer.Reply.status(404, "no comment " + r.param("id"));
                }
                synchronized (comments) {
                    long ups = ((Number) c.get("ups")).longValue() + ("minus".equals(r.param("type")) ? -1 : 1);
                    c.put("ups", Math.max(0, ups));
                }
                return Collections.singletonMap("ups", c.get("ups"));
            }
        });
        StubServer.on("DeleteCommentHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                synchronized (comments) {
                    comments.remove(byId(r.param("id")));
                }
                return Collections.singletonMap("code", 200);
            }
        });
        StubServer.on("QueryMyCommentHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                return datas(byUser(r.param("openId"), r.param("source")));
            }
        });
        StubServer.on("QueryHisCommentHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                return datas(byUser(r.param("userId"), r.param("source")));
            }
        });
        StubServer.on("QueryToMyCommentHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                Set<String> mine = new HashSet<String>();
                for (Map<String, Object> c : byUser(r.param("openId"), null)) {
                    mine.add(String.valueOf(c.get("id")));
                }
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> c : newestFirst()) {
                    if (mine.contains(String.valueOf(c.get("toTargetId")))) {
                        list.add(c);
                    }
                }
                return datas(list);
            }
        });
    }

    /** The comments on the request's targetId and source, oldest first. */
    private static List<Map<String, Object>> onTarget(StubServer.Request r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        synchronized (comments) {
            for (Map<String, Object> c : comments) {
                if (String.valueOf(c.get("targetId")).equals(r.param("targetId"))
                        && String.valueOf(c.get("source")).equals(r.param("source"))) {
                    list.add(c);
                }
            }
        }
        return list;
    }

    /** The comments written by userId, newest first; source, when given, is a comma list. */
    private static List<Map<String, Object>> byUser(String userId, String source) {
        List<String> sources = source == null || source.isEmpty() || source.equals("null") ? null
                : Arrays.asList(source.split(","));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : newestFirst()) {
            if (String.valueOf(c.get("fromId")).equals(userId)
                    && (sources == null || sources.contains(String.valueOf(c.get("source"))))) {
                list.add(c);
            }
        }
        return list;
    }

    private static List<Map<String, Object>> newestFirst() {
        List<Map<String, Object>> list;
        synchronized (comments) {
            list = new ArrayList<Map<String, Object>>(comments);
        }
        Collections.reverse(list);
        return list;
    }

    private static Map<String, Object> byId(String id) {
        synchronized (comments) {
            for (Map<String, Object> c : comments) {
                if (String.valueOf(c.get("id")).equals(id)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** A list reply of this area: {"datas": [...]}. */
    static Map<String, Object> datas(List<Map<String, Object>> list) {
        return Collections.<String, Object>singletonMap("datas", new ArrayList<Map<String, Object>>(list));
    }

    /** Reads stubs/data/name, a JSON list of records. */
    static List<Map<String, Object>> records(String name) {
        return StubServer.data(name, new TypeToken<List<Map<String, Object>>>() { }.getType());
    }
}
