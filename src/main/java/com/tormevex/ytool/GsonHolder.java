package com.tormevex.ytool;

import com.google.gson.Gson;

/**
 * The one Gson of the app (ETMan.getMananger().getGson() hands on to it).
 */
public class GsonHolder {

    private static final GsonHolder instance = new GsonHolder();

    private final Gson gson = new Gson();

    public static GsonHolder getInstance() {
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
