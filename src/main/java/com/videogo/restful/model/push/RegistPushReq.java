/*
 * Builds the parameters that register a client for push. buidParams calls addPublicParams, then
 * appends nine pairs from a PushRegist to nvps and returns the list. The pairs are device type,
 * token, user name, app type, SIM, hard code, longitude, latitude and tag.
 */
package com.videogo.restful.model.push;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.push.PushRegist;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class RegistPushReq extends BaseRequest {

    public static final String URL = "/api/push/regist";

    private static final String TOKEN = "token";
    private static final String USER_NAME = "userName";
    private static final String APP_TYPE = "appType";
    private static final String DEVICE_TYPE = "deviceType";
    private static final String SIM = "sim";
    private static final String HARD_CODE = "hardCode";
    private static final String LONGITUDE = "longitude";
    private static final String LATITUDE = "latitude";
    private static final String TAG = "tag";

    /**
     * Only a PushRegist is filled in, and anything else returns null. Device type is the only
     * value passed through String.valueOf.
     */
    @Override
    public List<StringPair> buidParams(BaseInfo info) {
        addPublicParams(info);
        // 封装
        if (info instanceof PushRegist) {
            // The cast input is held in the field below until the next call replaces it.
            pushRegist = (PushRegist) info;
            nvps.add(new StringPair(DEVICE_TYPE, String.valueOf(pushRegist.getDeviceType())));
            nvps.add(new StringPair(TOKEN, pushRegist.getToken()));
            nvps.add(new StringPair(USER_NAME, pushRegist.getUserName()));
            nvps.add(new StringPair(APP_TYPE, pushRegist.getAppType()));
            nvps.add(new StringPair(SIM, pushRegist.getSim()));
            nvps.add(new StringPair(HARD_CODE, pushRegist.getHardCode()));
            // Longitude and latitude are sent as their getters return them, with no formatting
            // done here.
            nvps.add(new StringPair(LONGITUDE, pushRegist.getLongitude()));
            nvps.add(new StringPair(LATITUDE, pushRegist.getLatitude()));
            nvps.add(new StringPair(TAG, pushRegist.getTag()));
            return nvps;
        }
        return null;
    }

    private PushRegist pushRegist;

}
