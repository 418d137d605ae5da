// Stand-in for com.google.firebase.iid.FirebaseInstanceId (cloud messaging registration): no cloud, so no token.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The token the messaging cloud would hand out; none without it. */
    public String getToken() {
        return null;
    }
}
