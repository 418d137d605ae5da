/*
 * Holds one bell call record from a JSON answer: the calling time, message and status, crypt and
 * checksum values, an analysis result with its type, a picture URL, the call id and the device
 * serial. Fields are read through getters. analysisData is the only field with a setter, so it is
 * the one value callers can replace after filling.
 */
package com.videogo.restful.bean.resp;

import com.videogo.alarm.AnalysisData;
import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class BellCallRecordInfo {
    /**
     * callingTime is text, and no date parsing happens in this class.
     */
    @Alias("callingTime") private String callingTime;
    @Alias("callingMessage") private String callingMessage;
    /**
     * An int status code; this class gives its values no meaning and returns them unchanged.
     */
    @Alias("callingStatus") private int callingStatus;
    /**
     * crypt and checksum arrive as separate fields; this class neither decrypts nor verifies
     * anything with them.
     */
    @Alias("crypt") private int crypt;
    @Alias("checksum") private String checksum;
    @Alias("analysisData") private AnalysisData analysisData;
    @Alias("analysisType") private int analysisType;
    @Alias("picUrl") private String picUrl;
    @Alias("callingId") private int callingId;
    @Alias("deviceSerial") private String deviceSerial;

    public String getCallingTime() {
        return callingTime;
    }

    public String getCallingMessage() {
        return callingMessage;
    }

    public int getCallingStatus() {
        return callingStatus;
    }

    public int getCrypt() {
        return crypt;
    }

    public String getChecksum() {
        return checksum;
    }

    public AnalysisData getAnalysisData() {
        return analysisData;
    }

    public void setAnalysisData(AnalysisData analysisData) {
        this.analysisData = analysisData;
    }

    public int getAnalysisType() {
        return analysisType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getCallingId() {
        return callingId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }
}
