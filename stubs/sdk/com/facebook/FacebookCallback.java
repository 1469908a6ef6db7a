// Stand-in for Facebook's FacebookCallback (sign-in stand-in); written from this app's calls.
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
