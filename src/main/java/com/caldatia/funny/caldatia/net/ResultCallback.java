package com.caldatia.funny.caldatia.net;

/**
 * Callback of every repository call, with one method per event that the producers fire and
 * callers override. Only code 1001 still has synonyms: firing one of onEmpty, onNoData and
 * onTokenInvalid that is not overridden runs the other synonyms once, so whichever one a caller
 * overrides runs.
 */
public abstract class ResultCallback<T> {
    private boolean forwarding;

    private void forward(Runnable... synonyms) {
        if (forwarding) {
            return;
        }
        forwarding = true;
        try {
            for (Runnable synonym : synonyms) {
                synonym.run();
            }
        } finally {
            forwarding = false;
        }
    }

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
        forward(this::onNoData, this::onTokenInvalid, this::onNoMoreData, this::onDataEmpty, this::onStart);
    }

    public void onNoData() {
        forward(this::onEmpty, this::onTokenInvalid, this::onNoMoreData, this::onDataEmpty, this::onStart);
    }

    public void onTokenInvalid() {
        forward(this::onEmpty, this::onNoData, this::onNoMoreData, this::onDataEmpty, this::onStart);
    }

    public void onNoMoreData() {
    }

    public void onDataEmpty() {
    }

    public void onStart() {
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
