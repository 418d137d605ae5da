/*
 * Holds the common parameters that request beans inherit. At construction it copies the session id
 * and the client details from application-wide singletons. Each field carries `FieldName`, so
 * `ReflectionUtils.toNameValuePairs` sends them along with the subclass's own fields.
 */
package com.videogo.restful.bean;

import android.text.TextUtils;

import unnamed.CloudSessionConfig;
import unnamed.FieldName;
import unnamed.VideoGoApi;

public class BaseInfo {
    /**
     * Captured when the object is created, so it may still be empty if no session existed yet.
     */
    @FieldName("sessionId")
    private String sessionId = VideoGoApi.getInstance().sessionId;

    @FieldName("clientType")
    private String clientType;

    @FieldName("osVersion")
    private String osVersion;

    @FieldName("clientVersion")
    private String clientVersion;

    @FieldName("netType")
    private String netType;

    @FieldName("clientNo")
    private String clientNo;

    /**
     * Takes a snapshot of the config. Later changes to the config do not reach instances that
     * already exist.
     */
    public BaseInfo() {
        CloudSessionConfig config = CloudSessionConfig.getInstance();
        clientType = config.clientType;
        osVersion = config.osVersion;
        clientVersion = config.clientVersion;
        netType = config.netType;
        clientNo = config.clientNo;
    }

    /**
     * Re-reads the session id when it is empty, so a bean built before the session existed picks
     * it up later. Reflection reads the field directly and does not go through this getter.
     */
    public String getSessionId() {
        if(TextUtils.isEmpty(sessionId)){
            sessionId = VideoGoApi.getInstance().sessionId;
        }
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getClientType() {
        return clientType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getNetType() {
        return netType;
    }

    public String getClientNo() {
        return clientNo;
    }
}
