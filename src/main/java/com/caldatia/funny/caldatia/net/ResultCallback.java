package com.caldatia.funny.caldatia.net;

/**
 * Callback of every repository call. The producers fire one name per event; callers override
 * that name or one of its synonyms. Firing a name that is not overridden runs its synonyms once,
 * so whichever one a caller overrides runs.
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
        onResult(data);
    }

    public void onResult(T data) {
    }

    /** The server refused the request with a message. */
    public void onFailure(String message) {
        forward(() -> onFail(message), () -> onError(message), () -> onFailure());
    }

    public void onFail(String message) {
        forward(() -> onFailure(message), () -> onError(message), () -> onFailure());
    }

    public void onError(String message) {
        forward(() -> onFailure(message), () -> onFail(message), () -> onFailure());
    }

    public void onFailure() {
    }

    /** The request failed on the way (transport or parsing). */
    public void onError(Throwable error) {
        forward(() -> onFailure(error), () -> onError());
    }

    public void onFailure(Throwable error) {
        forward(() -> onError(error), () -> onError());
    }

    public void onError() {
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

    /** No network: the request was not sent. */
    public void onNoNetwork() {
        forward(this::onNetworkUnavailable, this::onNotAvailable, this::onNetworkError);
    }

    public void onNetworkUnavailable() {
        forward(this::onNoNetwork, this::onNotAvailable, this::onNetworkError);
    }

    /** No network, or code 1002 (not available). */
    public void onNotAvailable() {
        forward(this::onNoNetwork, this::onNetworkUnavailable, this::onNetworkError);
    }

    public void onNetworkError() {
    }

    /** The request is over, whatever its outcome. */
    public void onFinish() {
        forward(this::hideLoading, this::onComplete);
    }

    public void hideLoading() {
        forward(this::onFinish, this::onComplete);
    }

    public void onComplete() {
    }

    /** Code 1010: access restricted. */
    public void onSessionExpired() {
        forward(this::onRestricted, this::onAccessRestricted);
    }

    public void onRestricted() {
    }

    public void onAccessRestricted() {
    }

    /** Code 1007: the balance is too low to play. */
    public void onPlayDenied() {
        forward(this::onInsufficientBalance, this::onBalanceInsufficient);
    }

    public void onInsufficientBalance() {
    }

    public void onBalanceInsufficient() {
    }
}
