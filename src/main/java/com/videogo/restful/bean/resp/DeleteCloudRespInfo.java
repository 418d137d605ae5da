/*
 * Holds the outcome of a cloud delete request: a result code, an error code, a description and the
 * list of ids under the failids key.
 */
package com.videogo.restful.bean.resp;

import java.util.List;
import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class DeleteCloudRespInfo {
    @Alias("resultCode") private int resultCode;
    @Alias("failids") private List<String> failids;
    @Alias("desc") private String desc;
    @Alias("errorCode") private int errorCode;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<String> getFailids() {
        return failids;
    }

    public void setFailids(List<String> failids) {
        this.failids = failids;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
