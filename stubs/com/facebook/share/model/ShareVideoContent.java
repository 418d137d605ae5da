// Stand-in for com.facebook.share.model.ShareVideoContent (a video post for the social network).
package com.facebook.share.model;

/**
 * Unlike the SDK class, it has no title, description or preview photo.
 */
public class ShareVideoContent {
    private final ShareVideo video;

    private ShareVideoContent(Builder builder) {
        this.video = builder.video;
    }

    public ShareVideo getVideo() {
        return video;
    }

    public static class Builder {
        private ShareVideo video;

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(this);
        }
    }
}
