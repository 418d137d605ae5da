/*
 * Builds the pairs that set one detector's arming mode: device serial under "serial", detector
 * serial, safe mode and oper, appended after the shared public parameters. Input that is not a
 * DetectorModeConfig yields null.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DetectorModeConfig;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * 配置单个探测器布防模式请求
 *
 */
public class ConfigDetectorModeReq extends BaseRequest{

    public static final String URL = "/api/deviceSafeMode/configDetectorMode";
    public static final String DEVICE_SERIAL = "serial";
    public static final String DETECTOR_SERIAL = "detectorSerial";
    public static final String SAFE_MODE = "safeMode";
    public static final String OPER = "oper";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);

        if(baseInfo instanceof DetectorModeConfig) {
            DetectorModeConfig o = (DetectorModeConfig)baseInfo;
            nvps.add(new StringPair(DEVICE_SERIAL, o.getDeviceSerial()));
            nvps.add(new StringPair(DETECTOR_SERIAL, o.getDetectorSerial()));
            // The safe mode and oper values are turned into text by concatenation before being
            // sent, e.g. 2 becomes "2".
            nvps.add(new StringPair(SAFE_MODE, "" + o.getSafeMode()));
            nvps.add(new StringPair(OPER, "" + o.getOper()));
            return nvps;
        }
        return null;
    }
}
