package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of GetStreamServer; the wire keys are written by its request builder.
 */
public class GetStreamServer extends BaseInfo {
    private boolean ISPType;

    public boolean getISPType() {
        return ISPType;
    }
}
