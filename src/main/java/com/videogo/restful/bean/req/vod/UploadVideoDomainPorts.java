package com.videogo.restful.bean.req.vod;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of UploadVideoDomainPorts; the wire keys are written by its request builder.
 */
public class UploadVideoDomainPorts extends BaseInfo {
    private int serverType;

    public int getServerType() {
        return serverType;
    }
}
