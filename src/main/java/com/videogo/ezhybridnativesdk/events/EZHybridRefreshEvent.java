package com.videogo.ezhybridnativesdk.events;

import com.facebook.react.bridge.WritableMap;

/** Posted on EventBus for the pages of one bundle (biz), e.g. {"loadBizModuleStatus": "1"}. */
public class EZHybridRefreshEvent {
    public final String biz;
    public final WritableMap params;

    public EZHybridRefreshEvent(String biz, WritableMap params) {
        this.biz = biz;
        this.params = params;
    }
}
