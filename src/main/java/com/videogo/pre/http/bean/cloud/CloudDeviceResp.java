package com.videogo.pre.http.bean.cloud;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Gson bean: each field name is its JSON key.
 */
public class CloudDeviceResp extends BaseResp {

}
