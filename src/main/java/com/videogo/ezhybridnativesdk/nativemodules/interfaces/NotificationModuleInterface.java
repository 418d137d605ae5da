package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

import com.facebook.react.bridge.ReadableMap;

/** Receives the notifications that hybrid pages post to the host. */
public interface NotificationModuleInterface {
    void postNotification(String name, ReadableMap params);
}
