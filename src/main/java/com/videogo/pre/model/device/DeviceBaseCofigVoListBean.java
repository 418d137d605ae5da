package com.videogo.pre.model.device;

/**
 * Gson bean: each field name is its JSON key.
 */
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
