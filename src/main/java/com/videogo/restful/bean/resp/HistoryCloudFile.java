package com.videogo.restful.bean.resp;

import java.util.List;
import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class HistoryCloudFile {
    @Alias("headTime") private long headTime;
    @Alias("headDate") private String headDate;
    @Alias("cloudFileList") private List<CloudFile> cloudFileList;

    public void setHeadTime(long headTime) {
        this.headTime = headTime;
    }

    public void setHeadDate(String headDate) {
        this.headDate = headDate;
    }

    public void setCloudFileList(List<CloudFile> cloudFileList) {
        this.cloudFileList = cloudFileList;
    }
}
