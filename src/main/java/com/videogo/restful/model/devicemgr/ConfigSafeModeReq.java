/*
 * Builds the pairs that configure a zone's arming plan from a ConfigSafeMode bean. It sends the
 * device serial under "serial" and the safe mode plan, after the shared public parameters.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.ConfigSafeMode;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * 配置防区布防模式请求
 *
 */
public class ConfigSafeModeReq extends BaseRequest {

    public static final String URL = "/api/deviceSafeMode/configSafeMode";
    public static final String SAFEMODE_PLAN = "safeModePlan";
    public static final String DEVICESERIAL = "serial";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        if (baseInfo instanceof ConfigSafeMode) {
            ConfigSafeMode o = (ConfigSafeMode) baseInfo;
            nvps.add(new StringPair(DEVICESERIAL, o.getDeviceSerial()));
            // The plan goes out as one value, exactly as the bean returns it; nothing here formats
            // or checks it.
            nvps.add(new StringPair(SAFEMODE_PLAN, o.getSafeModePlan()));
            return this.nvps;
        }
        return null;
    }
}
