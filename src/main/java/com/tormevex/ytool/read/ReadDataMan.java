/*
 * Provides read articles from the server and keeps some of them on the device through the
 * preferences of SuperDataMan. Each server call goes through handle() with the handler name in the
 * URL, an empty parameter map, and a converter that turns the JSON reply into objects before the
 * listener receives them. Lists are stored as JSON arrays under fixed keys, or under a prefix plus
 * the category code. The daily list is cached as soon as it converts; category lists are cached
 * only when the caller passes them to saveCacheByMenu. Favourites are changed by reading, editing
 * and saving back the whole stored list.
 */
package com.tormevex.ytool.read;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tormevex.ytool.GsonHolder;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.common.dta.IHttpJsonConvert;
import com.tormevex.ytool.common.dta.SuperDataMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Read articles: the daily list and the lists by category from the server, each cached on this
 * device; one article by id; the last article read and the favourites, kept on this device.
 */
public class ReadDataMan extends SuperDataMan {

    private static final String API = "http://api-server.example/serviceapi/api.s?";
    private static final String DAILY_CACHE = "read_daily_cache";
    /**
     * The prefix is joined with the category code, so each category gets its own cache key.
     */
    private static final String MENU_CACHE = "read_menu_cache_";
    private static final String LAST = "read_last_acticle";
    private static final String FAVORITES = "read_favorites";

    private static ReadDataMan readDataMan;

    private ReadDataMan() {
    }

    /**
     * synchronized, so concurrent first calls still share one instance.
     */
    public static synchronized ReadDataMan getReadDataMan() {
        if (readDataMan == null) {
            readDataMan = new ReadDataMan();
        }
        return readDataMan;
    }

    private static Gson gson() {
        return GsonHolder.getInstance().getGson();
    }

    /** A list reply is {"datas":[article, ...]}; an unreadable one gives null. */
    static List<ReadActicle> toList(String json) {
        try {
            JsonObject obj = gson().fromJson(json, JsonObject.class);
            // When "datas" is missing, obj.get gives null and Gson returns null for a null
            // element. Any parse exception also returns null.
            return gson().fromJson(obj.get("datas"), new TypeToken<ArrayList<ReadActicle>>() { }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Never returns null: an empty, missing or unreadable entry gives a new empty list, which
     * callers may change.
     */
    private static List<ReadActicle> load(String key) {
        List<ReadActicle> list = null;
        String json = getPref(key, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                list = gson().fromJson(json, new TypeToken<ArrayList<ReadActicle>>() { }.getType());
            } catch (Exception e) {
            }
        }
        return list == null ? new ArrayList<ReadActicle>() : list;
    }

    private static void save(String key, List<ReadActicle> list) {
        savePref(key, gson().toJson(list));
    }

    public List<ReadActicle> loadDailyCache() {
        return load(DAILY_CACHE);
    }

    /** The listener gets the day's List of ReadActicle, which is also cached for loadDailyCache. */
    public void listDailyActicle(HttpModuleHandleListener listener) {
        handle(API + "h=QueryDailyReadHandler", new HashMap<String, String>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<ReadActicle> list = toList(json);
                // Only a list that parsed overwrites the cache, so a bad reply keeps the previous
                // daily cache.
                if (list != null) {
                    save(DAILY_CACHE, list);
                }
                return list;
            }
        });
    }

    public List<ReadActicle> loadCacheByMenu(String code) {
        return load(MENU_CACHE + code);
    }

    public void listActicleByMenu(String code, HttpModuleHandleListener listener) {
        // The parsed list is not cached here; the caller decides by calling saveCacheByMenu.
        handle(API + "h=QueryReadByCategoryHandler&code=" + code, new HashMap<String, String>(), listener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String json) {
                        return toList(json);
                    }
                });
    }

    public void saveCacheByMenu(String code, List<ReadActicle> list) {
        if (list != null) {
            save(MENU_CACHE + code, list);
        }
    }

    /** One article by id; the reply is {"data": article}, and the listener gets a ReadActicle or null. */
    public void getActicle(Long id, HttpModuleHandleListener listener) {
        handle(API + "h=QueryReadHandler&id=" + id, new HashMap<String, String>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    // Reads the "data" member of the reply; a missing member or any parse error
                    // yields null.
                    return gson().fromJson(gson().fromJson(json, JsonObject.class).get("data"), ReadActicle.class);
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    public void saveLastActicle(ReadActicle acticle) {
        savePref(LAST, gson().toJson(acticle));
    }

    /** The article read last, or null. */
    public ReadActicle getLastActicle() {
        String json = getPref(LAST, "");
        return TextUtils.isEmpty(json) ? null : gson().fromJson(json, ReadActicle.class);
    }

    public List<ReadActicle> loadFavorites() {
        return load(FAVORITES);
    }

    public void saveFavorites(List<ReadActicle> list) {
        save(FAVORITES, list);
    }

    public boolean isFavorite(Long id) {
        // Reads and parses the whole stored list on every call.
        return indexOfFavorite(loadFavorites(), id) >= 0;
    }

    /** Adds the article to the favourites (newest first), or removes it if it is there; true when added. */
    public boolean toggleFavorite(ReadActicle acticle) {
        // Example: with favourites [A(5), B(7)], toggling 7 finds index 1, removes it and returns
        // false. Toggling a new C(9) instead gives [C, A, B] and returns true.
        List<ReadActicle> list = loadFavorites();
        int index = indexOfFavorite(list, acticle.getId());
        if (index >= 0) {
            list.remove(index);
        } else {
            list.add(0, acticle);
        }
        saveFavorites(list);
        return index < 0;
    }

    private static int indexOfFavorite(List<ReadActicle> list, Long id) {
        for (int i = 0; i < list.size(); i++) {
            // Entries whose id is null never match, and a null id passed in matches nothing.
            if (list.get(i).getId() != null && list.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
