package com.videogo.eventbus;

import com.videogo.restful.bean.resp.BellCallRecordInfo;

/**
 * EventBus event: a doorbell call record changed (read, picture decrypted).
 */
public class UpdateBellCallRecordEvent {
    public final BellCallRecordInfo bellCallRecordInfo;

    public UpdateBellCallRecordEvent(BellCallRecordInfo bellCallRecordInfo) {
        this.bellCallRecordInfo = bellCallRecordInfo;
    }
}
