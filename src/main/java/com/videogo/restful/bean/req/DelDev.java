/*
 * Adds a feature code and two int flags to BaseDevInfo through plain accessors. None of these
 * fields carries `FieldName`, so `toNameValuePairs` does not emit them.
 */
package com.videogo.restful.bean.req;

public class DelDev extends BaseDevInfo {
    private String featureCode;
    private int delCloudFlag;
    private int delCloudSubFlag;

    public String getFeatureCode() {
        return featureCode;
    }

    public void setFeatureCode(String featureCode) {
        this.featureCode = featureCode;
    }

    public int getDelCloudFlag() {
        return delCloudFlag;
    }

    public void setDelCloudFlag(int delCloudFlag) {
        this.delCloudFlag = delCloudFlag;
    }

    public int getDelCloudSubFlag() {
        return delCloudSubFlag;
    }

    public void setDelCloudSubFlag(int delCloudSubFlag) {
        this.delCloudSubFlag = delCloudSubFlag;
    }
}
