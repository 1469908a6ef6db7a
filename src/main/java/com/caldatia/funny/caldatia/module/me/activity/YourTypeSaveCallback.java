/*
 * Receives the result of saving your types, unboxes the untyped payload to a boolean and passes it
 * to onYourTypesSaved, whose body is empty.
 */
package com.caldatia.funny.caldatia.module.me.activity;

import com.caldatia.funny.caldatia.net.ResultCallback;

public final class YourTypeSaveCallback extends ResultCallback {
    YourTypeSaveCallback() {
    }

    @Override
    public void onSuccess(Object dataResponse) {
        onYourTypesSaved((boolean) dataResponse);
    }

    public void onYourTypesSaved(boolean success) {

    }
}
