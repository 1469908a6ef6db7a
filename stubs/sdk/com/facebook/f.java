// Stand-in for Facebook's CallbackManager under the name the share code uses (com.facebook.f); written from this app's calls.
package com.facebook;

import android.content.Intent;

public interface f extends CallbackManager {
    /** onActivityResult. */
    default boolean a(int requestCode, int resultCode, Intent data) {
        return onActivityResult(requestCode, resultCode, data);
    }

    /** CallbackManager.Factory. */
    final class a_2 {
        private a_2() {
        }

        /** create. */
        public static f a() {
            // No Facebook screen is ever started, so no activity result is Facebook's.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
