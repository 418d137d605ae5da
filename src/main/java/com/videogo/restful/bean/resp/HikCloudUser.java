/*
 * Holds one user's cloud account record: cover type, userEnable value, user id and name, size and
 * day totals, and create, update and expire times kept as strings.
 */
package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class HikCloudUser {
    @Alias("coverType") private int coverType;
    @Alias("createTime") private String createTime;
    @Alias("expireTime") private String expireTime;
    /**
     * totalDays, totalSize and usedSize are all longs here, so a ratio such as usedSize 3 over
     * totalSize 4 is integer division and gives 0 unless one side is cast to double first.
     */
    @Alias("totalDays") private long totalDays;
    @Alias("totalSize") private long totalSize;
    @Alias("updateTime") private String updateTime;
    @Alias("usedSize") private long usedSize;
    @Alias("userEnable") private int userEnable;
    @Alias("userId") private String userId;
    @Alias("userName") private String userName;

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setTotalDays(long totalDays) {
        this.totalDays = totalDays;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUsedSize(long usedSize) {
        this.usedSize = usedSize;
    }

    public void setUserEnable(int userEnable) {
        this.userEnable = userEnable;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
