package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

/** Request parameters the host app gives the hybrid SDK (bundle update checks). */
public interface PubParamsInterface {
    String getHost();

    String getSessionId();

    String getClientType();

    String getClientVersion();

    String getNetType();

    String getHardCode();

    String getUserPhone();
}
