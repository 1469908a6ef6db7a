// Stand-in for Facebook's AccessToken (sign-in stand-in); written from this app's calls.
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    /** Signs token in, or signs out with null. */
    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    /** Whether someone is signed in. */
    public static synchronized boolean isCurrentAccessTokenActive() {
        // Only null counts as inactive here; Facebook's SDK also treats an expired token as
        // inactive.
        return current != null;
    }

    public String getUserId() {
        return userId;
    }
}
