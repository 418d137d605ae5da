// Stand-in for com.facebook.share.model.ShareVideo (a video to share on the social network).
package com.facebook.share.model;

import android.net.Uri;

/**
 * Unlike the SDK's ShareMedia subclass, it holds only the local URL.
 */
public class ShareVideo {
    private final Uri localUrl;

    private ShareVideo(Builder builder) {
        this.localUrl = builder.localUrl;
    }

    public Uri getLocalUrl() {
        return localUrl;
    }

    public static class Builder {
        private Uri localUrl;

        public Builder setLocalUrl(Uri localUrl) {
            this.localUrl = localUrl;
            return this;
        }

        public ShareVideo build() {
            return new ShareVideo(this);
        }
    }
}
