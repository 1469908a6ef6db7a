// Stand-in for Facebook's ShareDialog (a plain share stand-in written from this app's calls): content
// without a link is an error; the signed-in account, if any, posts it (success); with nobody signed in
// the dialog reports cancel. Results arrive on the main thread.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private FacebookCallback<Sharer.Result> callback;

    /**
     * activity and callbackManager go unused here: no share screen opens, and results skip the
     * manager that Facebook's dialog answers through.
     */
    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(final ShareLinkContent content) {
        final FacebookCallback<Sharer.Result> target = callback;
        if (target == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (content == null || content.getContentUrl() == null) {
                target.onError(new FacebookException("The content has no link."));
            } else if (AccessToken.isCurrentAccessTokenActive()) {
                target.onSuccess(new Sharer.Result());
            } else {
                target.onCancel();
            }
        });
    }
}
