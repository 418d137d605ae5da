package com.oblatix.open.common;

import android.app.Activity;
import android.content.Intent;

import com.oblatix.R;

/** A third-party platform the user signs in with; the screens forward their activity results to it. */
public abstract class OpenService {

    public enum OAuthType {
        FACEBOOK("facebook", R.string.facebook),
        GOOGLE("google", R.string.google_plus);

        private final String key;
        private final int textResId;

        OAuthType(String key, int textResId) {
            this.key = key;
            this.textResId = textResId;
        }

        public String getKey() {
            return key;
        }

        public int getTextResId() {
            return textResId;
        }

        /** The type whose key is the given one (case ignored), null for none. */
        public static OAuthType getOAuthType(String key) {
            for (OAuthType type : values()) {
                if (type.key.equalsIgnoreCase(key)) {
                    return type;
                }
            }
            return null;
        }
    }

    protected final Activity activity;
    protected final OAuthType type;

    protected OpenService(Activity activity, OAuthType type) {
        this.activity = activity;
        this.type = type;
    }

    public static OpenService createOpenService(Activity activity, OAuthType type) {
        return new PlatformAccountService(activity, type);
    }

    public abstract void loadOnActivityResult(int requestCode, int resultCode, Intent data);
}
