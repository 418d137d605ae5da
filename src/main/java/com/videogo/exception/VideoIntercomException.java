package com.videogo.exception;

/**
 * A failed video intercom (door bell) command; the code is the device's result code rc
 * (1 is success, so it is never 1), or -10001 when the answer can't be read.
 */
public class VideoIntercomException extends BaseException {

    public VideoIntercomException(int rc) {
        super("video intercom error " + rc, rc);
    }
}
