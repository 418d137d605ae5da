package com.videogo.exception;

/**
 * An error with a numeric code. The code ranges tell the source apart: 99xxx client-side
 * network errors, 1xxxxx server errors, 32xxxx play SDK, 33xxxx device SDK, 38xxxx CAS,
 * 40xxxx the app's own checks, 41xxxx input checks.
 */
public class BaseException extends Exception {

    private final int errorCode;

    private String resultDes;

    /** How often the failed operation was retried before this error (0: not retried). */
    private int retryCount;

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public BaseException(String message, int errorCode, String resultDes) {
        this(message, errorCode);
        this.resultDes = resultDes;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * The description the server (or SDK) gave with the code, or null when it gave none.
     */
    public String getResultDes() {
        return resultDes;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
