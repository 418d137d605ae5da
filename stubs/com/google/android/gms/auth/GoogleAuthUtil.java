// Stand-in for com.google.android.gms.auth.GoogleAuthUtil (account tokens from the phone's services app): the
// platform's users are those of stubs/platform-users.json ("google"); an account that isn't one is unauthenticated.
package com.google.android.gms.auth;

import android.content.Context;

import com.google.gson.JsonObject;

import java.io.IOException;

import standin.StandInData;

public class GoogleAuthUtil {

    public static String getAccountId(Context context, String accountName) throws GoogleAuthException, IOException {
        return user(accountName).get("id").getAsString();
    }

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException, IOException {
        return user(accountName).get("token").getAsString();
    }

    /** The platform keeps one token per user, so there is nothing to drop. */
    public static void invalidateToken(Context context, String token) {
    }

    private static JsonObject user(String accountName) throws GoogleAuthException {
        JsonObject user = accountName == null ? null : StandInData.platformUser("google", accountName);
        if (user == null) {
            throw new GoogleAuthException("unauthenticated: " + accountName);
        }
        return user;
    }
}
