package com.caldatia.funny.caldatia;

import backend.Backend;

/** Starts the backend replacement and points the app's server setting at it. */
public final class TestBackend {
    private TestBackend() {
    }

    public static Backend start() {
        Backend backend = Backend.start();
        System.setProperty("app.baseUrl", backend.baseUrl());
        backend.reset();
        return backend;
    }
}
