/*
 * Request bean for setting a preset, with channel, subSerial, name and an optional image file.
 * Null fields, such as an absent image, are skipped by `toNameValuePairs`. The int channel is
 * always sent.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

import java.io.File;

import unnamed.FieldName;

public class PresetSet extends BaseInfo {
    public static final String URL = "/api/device/preset/set";
    
    @FieldName("channelNo")
    private int channelNo;
    
    @FieldName("subSerial")
    private String subSerial;

    @FieldName("name")
    private String name;  // 预置位名称
    
    /**
     * The File object is passed into its pair as is; `NameValue` converts only Date values.
     */
    @FieldName("Filedata")
    private File Filedata; // 预置位图像 可空
    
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public File getFiledata() {
        return Filedata;
    }

    public void setFiledata(File filedata) {
        Filedata = filedata;
    }
}
