package com.videogo.reactnative;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.NotificationModuleInterface;

import org.greenrobot.eventbus.EventBus;

import unnamed.MapHolder;

/**
 * Notifications posted by hybrid pages go to the app's EventBus as a MapHolder
 * {"type": name, "params": {...}}, the shape RNActivityUtils.postSessionUpdate uses.
 */
public class ImplNotificationModule implements NotificationModuleInterface {
    @Override
    public void postNotification(String name, ReadableMap params) {
        WritableMap result = Arguments.createMap();
        result.putString("type", name);
        if (params != null) {
            result.putMap("params", params);
        }
        EventBus.getDefault().post(new MapHolder(result));
    }
}
