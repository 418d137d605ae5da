package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.device.DeviceWhistle;

/**
 * Gson bean: each field name is its JSON key.
 */
public class GetWhistleByDeviceResp extends BaseRespV3 {
    public DeviceWhistle getWhistleStatusByDevice;


}
