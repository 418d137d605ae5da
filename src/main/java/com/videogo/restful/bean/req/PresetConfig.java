/*
 * Request bean for configuring a preset. Its four annotated fields are emitted by
 * `toNameValuePairs` ahead of the inherited BaseInfo fields, following the `getAllFields` order.
 * The int fields are never null, so they are always sent, as 0 if unset.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

import unnamed.FieldName;

public class PresetConfig extends BaseInfo {
    public static final String URL = "/api/device/preset/config";

    @FieldName("configPreset")
    private String configPreset;  // 预置状态
    
    @FieldName("channelNo")
    private int channelNo;
    
    @FieldName("subSerial")
    private String subSerial;

    @FieldName("index")
    private int index;  //预置位
    
    public String getConfigPreset() {
        return configPreset;
    }

    public void setConfigPreset(String configPreset) {
        this.configPreset = configPreset;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getSubSerial() {
        return subSerial;
    }

    public void setSubSerial(String subSerial) {
        this.subSerial = subSerial;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
