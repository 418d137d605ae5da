/*
 * Answers the React Native SDK's requests for common request parameters. Each getter reads the
 * current host, session, client or hardware value from app singletons at the moment it is called,
 * so a new session id is picked up on the next call without registering anything again.
 */
package com.videogo.reactnative;

import com.videogo.ezhybridnativesdk.nativemodules.interfaces.PubParamsInterface;

import unnamed.AppSettings;
import unnamed.CloudSessionConfig;
import unnamed.VideoGoApi;

public class ImplPubParams implements PubParamsInterface {
    @Override
    public String getHost() {
        return AppSettings.getInstance().getBaseUrl(false);
    }

    @Override
    public String getSessionId() {
        return VideoGoApi.getInstance().sessionId;
    }

    @Override
    public String getClientType() {
        return CloudSessionConfig.getInstance().clientType;
    }

    @Override
    public String getClientVersion() {
        return CloudSessionConfig.getInstance().clientVersion;
    }

    @Override
    public String getNetType() {
        return CloudSessionConfig.getInstance().netType;
    }

    @Override
    public String getHardCode() {
        return AppSettings.getInstance().getHardwareCode();
    }

    @Override
    public String getUserPhone() {
        // No phone number is supplied; JS always receives an empty string rather than null.
        return "";
    }
}
