package com.videogo.androidpn;

import com.videogo.restful.bean.req.push.PushRegist;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.push.RegistPushReq;
import com.videogo.restful.model.push.RegistPushResp;
import com.videogo.util.LogUtil;

import unnamed.AppSettings;
import unnamed.RestfulUtils;

/** Registers the messaging cloud's token of this phone with the server, for the signed-in account. */
public final class ServerRegisterUtil {

    private static final String TAG = "ServerRegisterUtil";

    private ServerRegisterUtil() {
    }

    /** True when the server took the token. */
    public static boolean registerToken(String token) {
        PushRegist info = new PushRegist();
        info.setToken(token);
        info.setUserName(AppSettings.getInstance().userName);
        try {
            return RestfulUtils.postForm(new RegistPushReq().buidParams(info), RegistPushReq.URL,
                    new RegistPushResp()) != null;
        } catch (VideoGoNetSDKException e) {
            LogUtil.errorLog(TAG, "registerToken failed: " + e.getErrorCode());
            return false;
        }
    }

    /** Reports the stored token again (after push was switched back on). */
    public static void reportDeviceToken(String deviceToken) {
        registerToken(deviceToken);
    }
}
