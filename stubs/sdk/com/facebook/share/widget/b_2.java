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
import com.facebook.share.a.f;
import com.facebook.share.c_2;

public class b_2 {
    private FacebookCallback<c_2.a_2> callback;

    public b_2(Activity activity) {
    }

    /** registerCallback. */
    public void a(CallbackManager callbackManager, FacebookCallback<c_2.a_2> callback) {
        this.callback = callback;
    }

    /** show. */
    public void b(final f content) {
        final FacebookCallback<c_2.a_2> target = callback;
        if (target == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (content == null || content.getContentUrl() == null) {
                target.onError(new com.facebook.j("The content has no link."));
            } else if (AccessToken.b()) {
                target.onSuccess(new c_2.a_2());
            } else {
                target.onCancel();
            }
        });
    }
}
