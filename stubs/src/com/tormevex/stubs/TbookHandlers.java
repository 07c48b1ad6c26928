package com.tormevex.stubs;

/**
 * Handlers of a7-tbook (dushu API on api.example/dushuapi).
 * Register each with StubServer.on(name, handler) in register(); data files go in stubs/data.
 */
public class TbookHandlers {

    static void register() {
    }
}
