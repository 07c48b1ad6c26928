package com.tormevex.base;

import com.google.gson.Gson;
import com.tormevex.ytool.GsonHolder;

/**
 * Shared managers of the base package; its Gson is GsonHolder's.
 */
public class ETMan {

    private static final ETMan manager = new ETMan();

    public static ETMan getMananger() {
        return manager;
    }

    public Gson getGson() {
        return GsonHolder.getInstance().getGson();
    }
}
