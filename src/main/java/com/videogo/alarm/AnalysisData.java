package com.videogo.alarm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What the picture analysis found in a doorbell call record ("analysisData"): the face and the
 * avatar cut from it.
 */
public class AnalysisData implements Serializable {
    @SerializedName("faceRect")
    private FaceRect faceRect;
    @SerializedName("avatar")
    private String avatar;

    public FaceRect getFaceRect() { return faceRect; }
    public String getAvatar() { return avatar; }
}
