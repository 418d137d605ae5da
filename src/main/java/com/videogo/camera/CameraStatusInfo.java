/*
 * Plain holder for the status the server sends with a camera. Gson fills channelSerial,
 * globalStatus and infraredLightStatus by their @SerializedName names, and the setters change
 * arming and infrared state in place. The arming plan is kept apart from that data.
 */
package com.videogo.camera;

import com.google.gson.annotations.SerializedName;
import com.videogo.restful.bean.resp.DefencePlanInfo;

import java.io.Serializable;

import unnamed.Alias;

/**
 * Status of one camera (channel) as the server sends it under "statusInfo": arming, the arming
 * plan and the infrared light.
 */
@Alias
public class CameraStatusInfo implements Serializable {
    @SerializedName("channelSerial") @Alias("channelSerial")
    private String channelSerial;
    /** Arming: 1 on, 0 off. */
    @SerializedName("globalStatus") @Alias("globalStatus")
    private int globalStatus;
    @SerializedName("infraredLightStatus") @Alias("infraredLightStatus")
    private int infraredLightStatus;
    /**
     * Transient, so neither Gson nor Java serialization carries it; it is null after either until
     * setDefencePlan is called.
     */
    private transient DefencePlanInfo defencePlan;

    public String getChannelSerial() {
        return channelSerial;
    }

    public int getGlobalStatus() {
        return globalStatus;
    }

    public void setGlobalStatus(int globalStatus) {
        this.globalStatus = globalStatus;
    }

    public int getInfraredLightStatus() {
        return infraredLightStatus;
    }

    public void setInfraredLightStatus(int infraredLightStatus) {
        this.infraredLightStatus = infraredLightStatus;
    }

    public DefencePlanInfo getDefencePlan() {
        return defencePlan;
    }

    public void setDefencePlan(DefencePlanInfo defencePlan) {
        this.defencePlan = defencePlan;
    }
}
