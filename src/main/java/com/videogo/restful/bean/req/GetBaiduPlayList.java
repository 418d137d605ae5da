package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of GetBaiduPlayList; the wire keys are written by its request builder.
 */
public class GetBaiduPlayList extends BaseInfo {
    private String deviceid;
    private String st;
    private String et;

    public String getDeviceid() {
        return deviceid;
    }

    public String getSt() {
        return st;
    }

    public String getEt() {
        return et;
    }
}
