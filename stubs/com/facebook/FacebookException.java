// Stand-in for com.facebook.FacebookException (social network SDK error).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
