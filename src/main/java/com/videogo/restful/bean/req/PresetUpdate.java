/*
 * Request bean for updating a preset. It carries channel, subSerial, index, name and an optional
 * image file, each marked with `FieldName`. These fields are emitted before the inherited BaseInfo
 * ones. Both int fields are always sent, as 0 when unset, while a null name, subSerial or image is
 * left out.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

import java.io.File;

import unnamed.FieldName;

public class PresetUpdate extends BaseInfo {
    public static final String URL = "/api/device/preset/update";
    
    @FieldName("channelNo")
    private int channelNo;
    
    @FieldName("subSerial")
    private String subSerial;

    @FieldName("index")
    private int index;  //预置位
    
    @FieldName("name")
    private String name;  // 预置位名称
    
    /**
     * An absent image stays null and is simply not emitted, so it can be left unset.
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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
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
