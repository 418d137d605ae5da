/*
 * Validates the detector-mode reply through paserCode, ignores its boolean result, and returns
 * null. The constructor sets the inherited mobileStatKey to 4216.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 配置单个探测器布防模式返回
 *
 */
public class ConfigDetectorModeResp extends BaseResponse {

    public ConfigDetectorModeResp() {
        this.mobileStatKey = 4216;
    }

    @Override
    public Object paser(String body) throws VideoGoNetSDKException, JSONException {
        paserCode(body);
        return null;
    }
}
