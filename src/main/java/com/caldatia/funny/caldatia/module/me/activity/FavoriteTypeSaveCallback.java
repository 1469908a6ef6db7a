/*
 * Receives the result of saving favorite types, unboxes the untyped payload to a boolean and
 * passes it to onFavoriteTypesSaved, whose body is empty.
 */
package com.caldatia.funny.caldatia.module.me.activity;

import com.caldatia.funny.caldatia.net.ResultCallback;

public final class FavoriteTypeSaveCallback extends ResultCallback {
    FavoriteTypeSaveCallback() {
    }

    @Override
    public void onSuccess(Object dataResponse) {
        onFavoriteTypesSaved((boolean) dataResponse);
    }

    public void onFavoriteTypesSaved(boolean success) {

    }
}
