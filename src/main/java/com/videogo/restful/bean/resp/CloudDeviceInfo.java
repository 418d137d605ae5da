/*
 * Holds one device channel's cloud storage record as the server reports it: sizes, day counts,
 * several time strings, plan text and int status values. Most fields can be set from outside, but
 * only serial, channelNo, totalDays, status, validDate, freeCloud and tryCloud have getters, so
 * the other values cannot be read outside the class. Each setter stores its argument unchanged.
 */
package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class CloudDeviceInfo {
    @Alias("id") private long id;
    @Alias("serial") private String serial;
    @Alias("channelNo") private int channelNo;
    @Alias("ownerId") private String ownerId;
    /**
     * totalSize is a long while usedSize and lockedSize are doubles, so any sum or ratio across
     * them is done in double; for example, totalSize 10 and usedSize 2.5 give a ratio of 0.25.
     */
    @Alias("totalSize") private long totalSize;
    @Alias("usedSize") private double usedSize;
    @Alias("lockedSize") private double lockedSize;
    @Alias("totalDays") private int totalDays;
    @Alias("coverType") private int coverType;
    @Alias("enable") private int enable;
    /**
     * All times here are kept as strings and currentTime is the only long, so comparing any of
     * them against currentTime needs a conversion first.
     */
    @Alias("createTime") private String createTime;
    @Alias("updateTime") private String updateTime;
    @Alias("expireTime") private String expireTime;
    /**
     * expireTime and expireDate are separate keys, each stored as given; setting one does not
     * change the other.
     */
    @Alias("expireDate") private String expireDate;
    @Alias("cloudType") private int cloudType;
    @Alias("serviceType") private String serviceType;
    @Alias("recordPlan") private String recordPlan;
    @Alias("recordPlanDisplay") private String recordPlanDisplay;
    @Alias("status") private int status;
    @Alias("validDate") private int validDate;
    @Alias("firstFileDate") private String firstFileDate;
    @Alias("uuid") private String uuid;
    @Alias("currentTime") private long currentTime;
    @Alias("freeCloud") private int freeCloud;
    @Alias("tryCloud") private int tryCloud;

    /**
     * The setters only store the value; none checks ranges or nulls, so a null serial or a
     * negative size is kept as is.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setUsedSize(double usedSize) {
        this.usedSize = usedSize;
    }

    public void setLockedSize(double lockedSize) {
        this.lockedSize = lockedSize;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setRecordPlan(String recordPlan) {
        this.recordPlan = recordPlan;
    }

    public void setRecordPlanDisplay(String recordPlanDisplay) {
        this.recordPlanDisplay = recordPlanDisplay;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getValidDate() {
        return validDate;
    }

    public void setValidDate(int validDate) {
        this.validDate = validDate;
    }

    public void setFirstFileDate(String firstFileDate) {
        this.firstFileDate = firstFileDate;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public int getFreeCloud() {
        return freeCloud;
    }

    public void setFreeCloud(int freeCloud) {
        this.freeCloud = freeCloud;
    }

    public int getTryCloud() {
        return tryCloud;
    }

    public void setTryCloud(int tryCloud) {
        this.tryCloud = tryCloud;
    }
}
