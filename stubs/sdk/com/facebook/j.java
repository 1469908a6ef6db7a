// Stand-in for Facebook's FacebookException under the name the share code uses (com.facebook.j); written from this app's calls.
package com.facebook;

public class j extends FacebookException {
    public j(String message) {
        super(message);
    }
}
