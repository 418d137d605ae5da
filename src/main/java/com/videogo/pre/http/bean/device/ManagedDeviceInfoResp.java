package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * Gson bean: each field name is its JSON key.
 */
public class ManagedDeviceInfoResp extends BaseRespV3 {
    public ManagedDeviceInfo managedDeviceInfo;

    public static class ManagedDeviceInfo {
        public String deviceSerial;
        public String deviceName;
    }
}
