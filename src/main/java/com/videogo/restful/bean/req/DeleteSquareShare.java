package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of DeleteSquareShare; the wire keys are written by its request builder.
 */
public class DeleteSquareShare extends BaseInfo {
    private String cameraId;
    private int squareId;

    public String getCameraId() {
        return cameraId;
    }

    public int getSquareId() {
        return squareId;
    }
}
