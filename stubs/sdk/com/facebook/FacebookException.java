// Stand-in for Facebook's FacebookException (sign-in stand-in); written from this app's calls.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
