/*
 * Responds to a Firebase token refresh by re-enabling push and registering tokens with the server.
 * It returns early when skipTokenRefresh is set or no session exists. Otherwise it starts the push
 * service if push was off, marks push enabled, reports the stored device token, and registers the
 * new Firebase token on the register pool.
 */
package com.oblatix.androidpn;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.androidpn.ServerRegisterUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import unnamed.AppSettings;

public class OblatixFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = "OblatixFirebaseInstanceIdService";

    @Override
    public void onTokenRefresh() {

        AppSettings settings = AppSettings.getInstance();
        if(settings.skipTokenRefresh){
            return;
        }

        if(!AppSettings.hasSession()){
            return;
        }

        if(!settings.enabled){
            // This check must run before setEnabled(true), which would otherwise hide that push
            // was off.
            AndroidpnUtils.startPushService(OblatixFirebaseInstanceIdService.this);
        }

        //更新消息推送状态
        settings.setEnabled(true);
        String deviceToken = AndroidpnUtils.getDeviceToken(OblatixFirebaseInstanceIdService.this);
        if (!TextUtils.isEmpty(deviceToken)) {
            ServerRegisterUtil.reportDeviceToken(deviceToken);
        }
        //注册token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        if(!TextUtils.isEmpty(refreshedToken)){

            LogUtil.infoLog(TAG, "new token received");

            // Registration runs off the main thread; a failure is only logged, with no retry here.
            ThreadManager.getRegisterPool().execute(new Runnable() {
                @Override
                public void run() {
                    if(ServerRegisterUtil.registerToken(refreshedToken)){
                        LogUtil.infoLog(TAG, "sendRegistrationToServer: register succeed");
                    }else{
                        LogUtil.errorLog(TAG, "sendRegistrationToServer: register failed");
                    }
                }
            });
        }else{
            LogUtil.warnLog(TAG,"onTokenRefresh: refreshedToken is null");
        }

    }
}
