// Stand-in for Facebook's FacebookCallback under the name the share code uses (com.facebook.h); written from this app's calls.
package com.facebook;

public interface h<T> extends FacebookCallback<T> {
    /** onSuccess. */
    void a(T result);

    /** onCancel. */
    void a();

    /** onError. */
    void a(j error);

    @Override
    default void onSuccess(T result) {
        a(result);
    }

    @Override
    default void onCancel() {
        a();
    }

    @Override
    default void onError(FacebookException error) {
        a(error instanceof j ? (j) error : new j(error.getMessage()));
    }
}
