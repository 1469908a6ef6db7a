/*
 * Receives the result of saving interests, unboxes the untyped payload to a boolean and passes it
 * to onInterestSaved, whose body is empty.
 */
package com.caldatia.funny.caldatia.module.me.activity;

import com.caldatia.funny.caldatia.net.ResultCallback;

public final class InterestSaveCallback extends ResultCallback {
    InterestSaveCallback() {
    }

    @Override
    public void onSuccess(Object dataResponse) {
        onInterestSaved((boolean) dataResponse);
    }

    public void onInterestSaved(boolean success) {

    }
}
