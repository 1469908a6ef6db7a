/*
 * Sends tagged debug and error messages to Android's Log, but only while the DEBUG constant is
 * true; as written both methods write nothing, though a null tag or message still throws first.
 */
package com.caldatia.funny.caldatia.util;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class AppLog {
    public static final AppLog instance = new AppLog();
    private static final boolean DEBUG = false;

    private AppLog() {
    }

    public final void debug(String tag, String msg) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public final void error(String tag, String msg) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

}
