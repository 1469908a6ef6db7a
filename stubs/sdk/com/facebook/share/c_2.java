// Stand-in for Facebook's Sharer (share stand-in); written from this app's calls.
package com.facebook.share;

public interface c_2 {
    /** Sharer.Result: the content was posted. */
    class a_2 {
    }
}
