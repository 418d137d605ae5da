/*
 * Holds one defence plan's values with getters only; with no setters, a new instance has
 * enablePlan false and every String null.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of DefencePlan; the wire keys are written by its request builder.
 */
public class DefencePlan extends BaseInfo {
    private String subSerial;
    /**
     * The times and the period are Strings, so their format is set by whoever fills the fields and
     * is not checked here.
     */
    private String startTime;
    private String stopTime;
    private String defencePeriod;
    private boolean enablePlan;
    private String actor;

    public String getSubSerial() {
        return subSerial;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public String getDefencePeriod() {
        return defencePeriod;
    }

    public boolean getEnablePlan() {
        return enablePlan;
    }

    public String getActor() {
        return actor;
    }
}
