package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class StatReportConfigInfo {
    @Alias("gather") private int gather;
    @Alias("gatherInterval") private int gatherInterval;

    public void setGather(int gather) {
        this.gather = gather;
    }

    public void setGatherInterval(int gatherInterval) {
        this.gatherInterval = gatherInterval;
    }
}
