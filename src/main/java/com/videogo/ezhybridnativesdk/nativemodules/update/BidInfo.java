package com.videogo.ezhybridnativesdk.nativemodules.update;

/**
 * The update check's answer for one bundle: flag 1 means a newer version is to be downloaded
 * from url (zip, md5). expireTime (ms) is set on the device: fetch time plus the answer's maxage.
 */
public class BidInfo {
    private String bid;
    private String version;
    private int flag;
    private String url;
    private String md5;
    private long expireTime;

    public String getBid() {
        return bid;
    }

    public String getVersion() {
        return version;
    }

    public int getFlag() {
        return flag;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public String toString() {
        return "BidInfo{bid=" + bid + ", version=" + version + ", flag=" + flag + ", url=" + url + "}";
    }
}
