package com.videogo.exception;

/**
 * A failed play SDK call; the code is 320000 plus the player's last error
 * (3299xx for the app's own player setup steps).
 */
public class PlaySDKException extends BaseException {

    public PlaySDKException(String message, int errorCode) {
        super(message, errorCode);
    }
}
