/*
 * Validates the safe-mode configuration reply through paserCode, ignores its boolean result, and
 * returns null. The constructor sets mobileStatKey to 4220.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 配置防区布防模式返回对象
 *
 */
public class ConfigSafeModeResp extends BaseResponse {

    public ConfigSafeModeResp() {
        this.mobileStatKey = 4220;
    }

    @Override
    public Object paser(String body) throws VideoGoNetSDKException, JSONException {
        paserCode(body);
        return null;
    }
}
