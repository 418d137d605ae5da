package com.videogo.exception;

/**
 * A failed CAS client call; the code is 380000 plus the client's last error.
 */
public class CASClientSDKException extends BaseException {

    public CASClientSDKException(String message, int errorCode) {
        super(message, errorCode);
    }
}
