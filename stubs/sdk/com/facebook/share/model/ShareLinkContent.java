// Stand-in for Facebook's ShareLinkContent (share stand-in); written from this app's calls.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    public static class Builder {
        private Uri contentUrl;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl);
        }
    }

    private final Uri contentUrl;

    ShareLinkContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }
}
