// Stand-in for Facebook's ProfileTracker (sign-in stand-in); written from this app's calls.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

/** Tracks the signed-in profile from creation until stopped. */
public abstract class ProfileTracker {
    private static final List<ProfileTracker> tracking = new ArrayList<>();

    protected ProfileTracker() {
        synchronized (ProfileTracker.class) {
            tracking.add(this);
        }
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        synchronized (ProfileTracker.class) {
            tracking.remove(this);
        }
    }

    static void profileChanged(Profile oldProfile, Profile currentProfile) {
        List<ProfileTracker> trackers;
        synchronized (ProfileTracker.class) {
            trackers = new ArrayList<>(tracking);
        }
        // Trackers are called on the caller's thread here; Facebook's SDK delivers changes through
        // a local broadcast.
        for (ProfileTracker tracker : trackers) tracker.onCurrentProfileChanged(oldProfile, currentProfile);
    }
}
