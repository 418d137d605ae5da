/*
 * Holds one config list entry; Parceler copies its four public fields directly, and with getters
 * only, values come from deserialization or direct field writes.
 */
package com.videogo.pre.model.device;

import org.parceler.Parcel;

/**
 * Gson bean: each field name is its JSON key.
 */
@Parcel(Parcel.Serialization.FIELD)
public class DeviceBaseCofigVoListBean {
    public String sn;
    public String desc;
    public int hidden;
    public String fileUrl;

    public String getSn() {
        return sn;
    }

    public String getDesc() {
        return desc;
    }

    public int getHidden() {
        return hidden;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
