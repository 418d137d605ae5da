package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of DeclarePageInfo; the wire keys are written by its request builder.
 */
public class DeclarePageInfo extends BaseInfo {
    private String type;

    public String getType() {
        return type;
    }
}
