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
    @Alias("memberData") private MemberData memberData;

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

    public MemberData getMemberData() {
        return memberData;
    }

    /** The family member a detected face was matched to. */
    @Alias
    public static class MemberData implements java.io.Serializable {
        @Alias("memberId") private String memberId;

        public String getMemberId() {
            return memberId;
        }
    }
}
