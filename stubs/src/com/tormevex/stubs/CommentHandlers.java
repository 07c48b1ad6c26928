package com.tormevex.stubs;

/**
 * Handlers of a6-baike (comments on api-server.example/serviceapi).
 * Register each with StubServer.on(name, handler) in register(); data files go in stubs/data.
 */
public class CommentHandlers {

    static void register() {
    }
}
