package com.videogo.restful.bean.req.push;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of PushSwitch; the wire keys are written by its request builder.
 */
public class PushSwitch extends BaseInfo {
    private String on;

    public String getOn() {
        return on;
    }
}
