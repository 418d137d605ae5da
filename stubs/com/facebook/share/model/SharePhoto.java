// Stand-in for com.facebook.share.model.SharePhoto (a photo to share on the social network).
package com.facebook.share.model;

import android.graphics.Bitmap;

public class SharePhoto {
    private final Bitmap bitmap;

    private SharePhoto(Builder builder) {
        this.bitmap = builder.bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Only a bitmap is kept; the SDK builder also takes an image URL and caption.
     */
    public static class Builder {
        private Bitmap bitmap;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
