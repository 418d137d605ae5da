package com.videogo.pre.http.bean.share;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Gson bean: each field name is its JSON key.
 */
public class ShareDeviceListResp extends BaseResp {

}
