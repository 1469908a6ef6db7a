// Stand-in for Facebook's Profile (sign-in stand-in); written from this app's calls.
package com.facebook;

public class Profile {
    private static Profile current;

    private final String name;

    public Profile(String name) {
        this.name = name;
    }

    /** Makes profile the signed-in one (null: none) and tells the trackers. */
    public static void setCurrentProfile(Profile profile) {
        Profile old;
        synchronized (Profile.class) {
            old = current;
            current = profile;
        }
        if (old != profile) ProfileTracker.profileChanged(old, profile);
    }

    public String getName() {
        return name;
    }
}
