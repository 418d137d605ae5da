package com.oblatix.ezvizlog;

import com.google.gson.annotations.SerializedName;

/**
 * An event for the data-collection log: its type ("systemName") and the fields of the subclass,
 * sent as JSON under their SerializedName keys.
 */
public class BaseEvent {

    @SerializedName("systemName")
    public final String systemName;

    public BaseEvent(String systemName) {
        this.systemName = systemName;
    }
}
