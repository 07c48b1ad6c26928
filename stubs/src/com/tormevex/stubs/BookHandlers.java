package com.tormevex.stubs;

/**
 * Handlers of a5-books (online books: bookserver.example/api, server.example/api article handlers).
 * Register each with StubServer.on(name, handler) in register(); data files go in stubs/data.
 */
public class BookHandlers {

    static void register() {
    }
}
