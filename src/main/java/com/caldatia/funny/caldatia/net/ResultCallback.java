package com.caldatia.funny.caldatia.net;

/**
 * Callback of every repository call, with one method per event that the producers fire and
 * callers override.
 */
public abstract class ResultCallback<T> {
    /** Success with the reply's data. */
    public void onSuccess(T data) {
    }

    /** The server refused the request with a message. */
    public void onFailure(String message) {
    }

    /** The request failed on the way (transport or parsing). */
    public void onError(Throwable error) {
    }

    /** Code 1001: no data, or the end of the pages. */
    public void onEmpty() {
    }

    /** No network when the request starts (it is still sent), or code 1002 (not available). */
    public void onNotAvailable() {
    }

    /** The request is over, whatever its outcome; not every producer fires it. */
    public void onFinish() {
    }

    /** Code 1010: access restricted. */
    public void onRestricted() {
    }

    /** Code 1007: the balance is too low to play. */
    public void onPlayDenied() {
    }
}
