package com.videogo.pre.http.bean.camera;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * Gson bean: each field name is its JSON key.
 */
public class CapacityInfoResp extends BaseRespV3 {

}
