// Stand-in for com.google.android.gms.auth.GoogleAuthUtil (account tokens from the phone's services app):
// there are no such services here, so every account is unauthenticated.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public class GoogleAuthUtil {

    public static String getAccountId(Context context, String accountName) throws GoogleAuthException, IOException {
        throw new GoogleAuthException("unauthenticated: " + accountName);
    }

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException, IOException {
        throw new GoogleAuthException("unauthenticated: " + accountName);
    }

    /** No token is ever handed out, so there is nothing to drop. */
    public static void invalidateToken(Context context, String token) {
    }
}
