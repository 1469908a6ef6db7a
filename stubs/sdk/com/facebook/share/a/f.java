// Stand-in for Facebook's ShareLinkContent (share stand-in); written from this app's calls.
package com.facebook.share.a;

import android.net.Uri;

public class f {
    /** ShareLinkContent.Builder. */
    public static class a_2 {
        private Uri contentUrl;

        /** setContentUrl. */
        public a_2 a(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        /** build. */
        public f a() {
            return new f(contentUrl);
        }
    }

    private final Uri contentUrl;

    f(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }
}
