package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of DeleteCameraShareInfo; the wire keys are written by its request builder.
 */
public class DeleteCameraShareInfo extends BaseInfo {
    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
