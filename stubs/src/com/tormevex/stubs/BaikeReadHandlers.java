package com.tormevex.stubs;

/**
 * Handlers of a6-baike (baike, read articles, quanzi).
 * Register each with StubServer.on(name, handler) in register(); data files go in stubs/data.
 */
public class BaikeReadHandlers {

    static void register() {
    }
}
