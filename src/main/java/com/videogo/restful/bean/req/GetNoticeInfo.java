package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of GetNoticeInfo; the wire keys are written by its request builder.
 */
public class GetNoticeInfo extends BaseInfo {
    private String clientRatio;

    public String getClientRatio() {
        return clientRatio;
    }

    public GetNoticeInfo(String clientRatio) {
        this.clientRatio = clientRatio;
    }
}
