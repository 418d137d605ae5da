package com.videogo.exception;

/**
 * A failed input check on the client (41xxxx codes, e.g. 410017 empty confirmation,
 * 410018 passwords differ).
 */
public class ExtraException extends BaseException {

    public ExtraException(String message, int errorCode) {
        super(message, errorCode);
    }
}
