package com.videogo.alarm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What the picture analysis found in a doorbell call record ("analysisData"): the face, the
 * avatar cut from it and the family member or blacklist entry it matched.
 */
public class AnalysisData implements Serializable {
    @SerializedName("faceRect")
    private FaceRect faceRect;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("faceToken")
    private String faceToken;
    @SerializedName("memberId")
    private String memberId;
    @SerializedName("memberName")
    private String memberName;
    /** Name of the blacklist entry the face matched. */
    @SerializedName("blName")
    private String blName;

    public FaceRect getFaceRect() { return faceRect; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getFaceToken() { return faceToken; }
    public void setMemberId(String memberId) { this.memberId = memberId; }
    public String getMemberName() { return memberName; }
    public void setMemberName(String memberName) { this.memberName = memberName; }
    public String getBlName() { return blName; }
    public void setBlName(String blName) { this.blName = blName; }
}
