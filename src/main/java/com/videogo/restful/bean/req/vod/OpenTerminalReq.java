package com.videogo.restful.bean.req.vod;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of OpenTerminalReq; the wire keys are written by its request builder.
 */
public class OpenTerminalReq extends BaseInfo {
    private String status;
    private String featureCode;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setFeatureCode(String featureCode) {
        this.featureCode = featureCode;
    }
}
