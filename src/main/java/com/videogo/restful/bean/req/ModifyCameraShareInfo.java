package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of ModifyCameraShareInfo; the wire keys are written by its request builder.
 */
public class ModifyCameraShareInfo extends BaseInfo {
    private String uuid;
    private String beginTime;
    private String endTime;
    private String password;

    public String getUuid() {
        return uuid;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPassword() {
        return password;
    }
}
