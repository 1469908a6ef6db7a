/*
 * Test helpers around the backend replacement. start hands back a freshly reset instance, and
 * signIn writes a seed account's id, token and a fixed MAC into AppConfig, as a login would. await
 * spins the Robolectric main looper until a condition set by the app's replies holds.
 */
package com.caldatia.funny.caldatia;

import android.os.Looper;

import com.caldatia.funny.caldatia.account.AppConfig;

import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import backend.Backend;

/** The backend replacement on the port of the app's server setting, and waits for the app's replies. */
public final class TestBackend {
    private TestBackend() {
    }

    /** Starts (once) and re-seeds the backend replacement. */
    public static Backend start() {
        Backend backend = Backend.start();
        // reset runs on every call, not only when the backend is first started, so each test
        // begins from the same seed data.
        backend.reset();
        return backend;
    }

    /** Makes a seed account the signed-in user, as a login would. */
    public static void signIn(Backend backend, int userId) {
        AppConfig.INSTANCE.setUserId(userId);
        AppConfig.INSTANCE.setToken(backend.tokenOf(userId));
        AppConfig.INSTANCE.setMac("02:00:00:00:00:00");
    }

    /** Runs the main looper until the condition holds; fails after fifteen seconds. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling comes before the check, so callbacks already posted to the main thread run
            // first and can satisfy the condition on the very first pass.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                // The short sleep gives background threads, such as network replies, time to post
                // work before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
