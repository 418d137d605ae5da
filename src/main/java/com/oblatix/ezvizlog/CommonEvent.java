package com.oblatix.ezvizlog;

import com.google.gson.annotations.SerializedName;

/**
 * An event that also carries the time it was made.
 */
public class CommonEvent extends BaseEvent {

    @SerializedName("t")
    public long eventTime = System.currentTimeMillis();

    public CommonEvent(String systemName) {
        super(systemName);
    }
}
