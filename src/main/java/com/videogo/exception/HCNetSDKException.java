package com.videogo.exception;

/**
 * A failed device SDK call; the code is 330000 plus the SDK's last error.
 */
public class HCNetSDKException extends BaseException {

    public HCNetSDKException(String message, int errorCode) {
        super(message, errorCode);
    }
}
