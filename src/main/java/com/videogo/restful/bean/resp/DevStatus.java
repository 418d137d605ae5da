/*
 * Carries a device's status as six int values (defence, disk, online, private, upgrade progress
 * and upgrade status). Each has a getter and a setter, so code can read them or change them after
 * parsing.
 */
package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class DevStatus {
    @Alias("defence") private int defence;
    @Alias("diskStatus") private int diskStatus;
    @Alias("onlineStatus") private int onlineStatus;
    @Alias("privateStatus") private int privateStatus;
    /**
     * upgradeProgress is a plain int with no range check; the setter stores whatever is given, and
     * a new instance holds 0 in every field until set.
     */
    @Alias("upgradeProgress") private int upgradeProgress;
    @Alias("upgradeStatus") private int upgradeStatus;

    public int getDefence() {
        return defence;
    }

    public void setDefence(int defence) {
        this.defence = defence;
    }

    public int getDiskStatus() {
        return diskStatus;
    }

    public void setDiskStatus(int diskStatus) {
        this.diskStatus = diskStatus;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public int getPrivateStatus() {
        return privateStatus;
    }

    public void setPrivateStatus(int privateStatus) {
        this.privateStatus = privateStatus;
    }

    public int getUpgradeProgress() {
        return upgradeProgress;
    }

    public void setUpgradeProgress(int upgradeProgress) {
        this.upgradeProgress = upgradeProgress;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }
}
