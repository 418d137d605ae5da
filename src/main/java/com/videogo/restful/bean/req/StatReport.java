package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of StatReport; the wire keys are written by its request builder.
 */
public class StatReport extends BaseInfo {
    private String data;

    public String getData() {
        return data;
    }
}
