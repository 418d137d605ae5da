package com.videogo.pre.http.bean.camera;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.device.VTMInfo;

/**
 * Gson bean: each field name is its JSON key.
 */
public class VTMInfoResp extends BaseRespV3 {
    public VTMInfo streamServerConfig;


}
