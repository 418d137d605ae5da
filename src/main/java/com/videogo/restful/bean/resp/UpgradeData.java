/*
 * Carries upgrade data: a list of VersionItem entries, FTP details as an FtpInfo, and one more
 * VersionItem for the upgrade packet.
 */
package com.videogo.restful.bean.resp;

import java.util.List;
import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class UpgradeData {
    @Alias("versionItems") private List<VersionItem> versionItems;
    @Alias("ftpinfo") private FtpInfo ftpinfo;
    /**
     * Same type as the list elements, but held apart from versionItems and not taken from it.
     */
    @Alias("upgradePacketInfo") private VersionItem upgradePacketInfo;

    public List<VersionItem> getVersionItems() {
        return versionItems;
    }

    public void setVersionItems(List<VersionItem> versionItems) {
        this.versionItems = versionItems;
    }

    public void setFtpinfo(FtpInfo ftpinfo) {
        this.ftpinfo = ftpinfo;
    }

    public void setUpgradePacketInfo(VersionItem upgradePacketInfo) {
        this.upgradePacketInfo = upgradePacketInfo;
    }
}
