package com.videogo.exception;

/**
 * A failed stream client (live view, playback, talk) call.
 */
public class EZStreamClientException extends BaseException {

    public EZStreamClientException(String message, int errorCode) {
        super(message, errorCode);
    }

    /**
     * Turns a detail code of the stream client into the app's play-fail code. The client reports
     * its codes in the app's ranges already (24xxxx/26xxxx stream, 33xxxx device, 36xxxx/38xxxx
     * CAS), so they pass unchanged; a code that names no error becomes the generic stream failure.
     */
    public static int convertErrorCode(int detailErrorCode) {
        return detailErrorCode > 0 ? detailErrorCode : STREAM_ERROR;
    }

    /** Generic stream failure (the code the player reports when it runs out of memory). */
    private static final int STREAM_ERROR = 269999;
}
