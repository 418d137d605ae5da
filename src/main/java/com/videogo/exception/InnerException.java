package com.videogo.exception;

/**
 * A failed precondition inside the app (40xxxx codes, e.g. 400001 a missing object,
 * 400002 a bad parameter or state).
 */
public class InnerException extends BaseException {

    /** The code of an inner error that names no code of its own. */
    public static final int INNER_ERROR = 400000;

    public InnerException(String message) {
        this(message, INNER_ERROR);
    }

    public InnerException(String message, int errorCode) {
        super(message, errorCode);
    }
}
