/*
 * Holds the result of a third-party sign-in: the sign-in type, user id, access token, user name
 * and avatar. The sign-in type is fixed by the constructor, and the other fields are set one by
 * one and may stay null. The object travels in a Parcel, written and read back in one fixed field
 * order.
 */
package com.oblatix.open.common;

import android.os.Parcel;
import android.os.Parcelable;

/** What a third-party sign-in (OpenService.OAuthType) handed the app: its user id, token and profile. */
public class OpenAccessInfo implements Parcelable {

    /**
     * Only the constructor sets this, so it never changes after creation.
     */
    private final String authType;
    private String userId;
    private String accessToken;
    private String username;
    private String avatar;

    public OpenAccessInfo(String authType) {
        this.authType = authType;
    }

    public String getAuthType() {
        return authType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (type, user id, token, user name, avatar) must match the read order in
        // CREATOR. A mismatch would swap fields.
        dest.writeString(authType);
        dest.writeString(userId);
        dest.writeString(accessToken);
        dest.writeString(username);
        dest.writeString(avatar);
    }

    public static final Creator<OpenAccessInfo> CREATOR = new Creator<OpenAccessInfo>() {
        @Override
        public OpenAccessInfo createFromParcel(Parcel source) {
            // The first string read is the sign-in type, since the constructor needs it. The rest
            // follow in write order.
            OpenAccessInfo info = new OpenAccessInfo(source.readString());
            info.userId = source.readString();
            info.accessToken = source.readString();
            info.username = source.readString();
            info.avatar = source.readString();
            return info;
        }

        @Override
        public OpenAccessInfo[] newArray(int size) {
            // The Parcelable contract requires this; it returns an array of nulls of the given
            // size.
            return new OpenAccessInfo[size];
        }
    };
}
