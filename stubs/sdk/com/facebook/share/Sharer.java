// Stand-in for Facebook's Sharer (share stand-in); written from this app's calls.
package com.facebook.share;

/**
 * Result is empty here; Facebook's Result gives getPostId.
 */
public interface Sharer {
    /** The content was posted. */
    class Result {
    }
}
