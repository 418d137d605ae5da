package com.videogo.restful.bean.resp;

import java.util.List;
import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class ShareCameraInfo {
    @Alias("serverTime") private String serverTime;
    @Alias("list") private List<ShareCameraItem> list;

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setList(List<ShareCameraItem> list) {
        this.list = list;
    }
}
