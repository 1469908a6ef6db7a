/*
 * Stores the Application in the static instance field during onCreate, so code without a Context
 * can reach it through getContext() or the Companion; both return null until onCreate has run.
 */
package com.caldatia.funny.caldatia;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the app context for the static callers.
 */
public class MyApp extends Application {
    public static final Companion Companion = new Companion();
    public static MyApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    public static final class Companion {
        private Companion() {
        }

        public Context getContext() {
            return instance;
        }

        public MyApp getInstance() {
            return instance;
        }
    }
}
