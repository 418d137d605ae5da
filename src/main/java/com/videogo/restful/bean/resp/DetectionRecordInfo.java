package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class DetectionRecordInfo {
    @Alias("faceToken") private String faceToken;
    @Alias("crypt") private int crypt;
    @Alias("checkSum") private String checkSum;
    @Alias("faceUrl") private String faceUrl;
    @Alias("memberData") private String memberData;

    public String getFaceToken() {
        return faceToken;
    }

    public int getCrypt() {
        return crypt;
    }

    public String getCheckSum() {
        return checkSum;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getMemberData() {
        return memberData;
    }
}
