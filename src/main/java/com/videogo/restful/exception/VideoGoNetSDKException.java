package com.videogo.restful.exception;

import com.videogo.exception.BaseException;

/**
 * A failed call to the cloud service. Codes: 99991 I/O, 99993 JSON, 99995 other HTTP status,
 * 99997 session invalid, 99998 empty body, 100001/99997 bad input; server result codes arrive
 * as code + 100000 (or + 1000000 from 100000 up). The parsed response body can ride along as
 * the object.
 */
public class VideoGoNetSDKException extends BaseException {

    private Object object;

    public VideoGoNetSDKException() {
        this("Server Exception", 0);
    }

    public VideoGoNetSDKException(String message, int errorCode) {
        super(message, errorCode);
    }

    public VideoGoNetSDKException(String message, int errorCode, String resultDes) {
        super(message, errorCode, resultDes);
    }

    /**
     * @param resultType 1 when the object is the parsed response body
     */
    public VideoGoNetSDKException(String message, int errorCode, String resultDes, int resultType, Object object) {
        super(message, errorCode, resultDes);
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
