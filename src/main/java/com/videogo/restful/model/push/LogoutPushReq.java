/*
 * Builds the form pairs for a push logout. buidParams calls addPublicParams, then appends device
 * type, token, user name and app type from a PushLogout to nvps and returns the list.
 */
package com.videogo.restful.model.push;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.push.PushLogout;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class LogoutPushReq extends BaseRequest {

    public static final String URL = "/api/push/logout";

    private static final String TOKEN = "token";
    private static final String USER_NAME = "userName";
    private static final String APP_TYPE = "appType";
    private static final String DEVICE_TYPE = "deviceType";

    /**
     * Any BaseInfo that is not a PushLogout yields null, after addPublicParams has already run.
     */
    @Override
    public List<StringPair> buidParams(BaseInfo info) {
        addPublicParams(info);
        // 封装
        if (info instanceof PushLogout) {
            // The cast input stays in the field below until the next call.
            pushLogout = (PushLogout) info;
            nvps.add(new StringPair(DEVICE_TYPE, String.valueOf(pushLogout.getDeviceType())));
            nvps.add(new StringPair(TOKEN, pushLogout.getToken()));
            nvps.add(new StringPair(USER_NAME, pushLogout.getUserName()));
            nvps.add(new StringPair(APP_TYPE, pushLogout.getAppType()));
            return nvps;
        }
        return null;
    }

    private PushLogout pushLogout;

}
