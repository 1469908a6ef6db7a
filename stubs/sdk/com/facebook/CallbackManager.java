// Stand-in for Facebook's CallbackManager (sign-in stand-in); written from this app's calls.
package com.facebook;

import android.content.Intent;

/** Routes activity results to Facebook callbacks; this stand-in starts no Facebook screen. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            // No Facebook screen is ever started, so no activity result is Facebook's.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
