/*
 * Records which ResultCallback events a repository call fires, as strings in the order they
 * arrive. Success keeps its data and failure keeps its message; the other events record only their
 * name. await() polls through the test backend until something arrives and returns the first
 * event.
 */
package com.caldatia.funny.caldatia.net;

import com.caldatia.funny.caldatia.TestBackend;

import java.util.ArrayList;
import java.util.List;

/** Records which event of a repository call reached its callback. */
public class Outcome<T> extends ResultCallback<T> {
    /**
     * Every event is appended, so a call that wrongly fires twice shows up as a second entry.
     */
    public final List<String> events = new ArrayList<>();
    public T data;
    public String message;

    @Override
    public void onSuccess(T data) {
        this.data = data;
        events.add("success");
    }

    @Override
    public void onFailure(String message) {
        this.message = message;
        events.add("failure");
    }

    @Override
    public void onError(Throwable error) {
        // The throwable itself is not kept, only the fact that an error arrived.
        events.add("error");
    }

    @Override
    public void onEmpty() {
        events.add("empty");
    }

    @Override
    public void onRestricted() {
        events.add("restricted");
    }

    @Override
    public void onPlayDenied() {
        events.add("denied");
    }

    @Override
    public void onNotAvailable() {
        events.add("not available");
    }

    /** Waits for the call's outcome and returns its first event. */
    public String await() {
        TestBackend.await(() -> !events.isEmpty());
        // Only the first event is returned; any later ones stay in events for the test to check.
        return events.get(0);
    }
}
