package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.restful.bean.resp.DeviceChannelNetInfo;

import java.util.List;

/**
 * Gson bean: each field name is its JSON key.
 */
public class DeviceChanelNetInfoResp extends BaseResp {
    /** The signal of each channel (camera) of the device. */
    public List<DeviceChannelNetInfo> status;


}
