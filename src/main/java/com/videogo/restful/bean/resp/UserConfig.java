/*
 * Holds five per-user switches, each an int rather than a boolean, covering reverse direct
 * connection, three yibing variants and P2P. Callers read them through get methods and compare the
 * numbers themselves; an unset switch reads as 0.
 */
package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class UserConfig {
    @Alias("reverseDirectEnable") private int reverseDirectEnable;
    /**
     * The three yibing switches are independent fields; setting one leaves the others as they are.
     */
    @Alias("yibingUnencryptEnable") private int yibingUnencryptEnable;
    @Alias("yibingNewUnencryptEnable") private int yibingNewUnencryptEnable;
    @Alias("yibingProxyEnable") private int yibingProxyEnable;
    @Alias("p2pEnable") private int p2pEnable;

    public int getReverseDirectEnable() {
        return reverseDirectEnable;
    }

    public void setReverseDirectEnable(int reverseDirectEnable) {
        this.reverseDirectEnable = reverseDirectEnable;
    }

    public int getYibingUnencryptEnable() {
        return yibingUnencryptEnable;
    }

    public void setYibingUnencryptEnable(int yibingUnencryptEnable) {
        this.yibingUnencryptEnable = yibingUnencryptEnable;
    }

    public int getYibingNewUnencryptEnable() {
        return yibingNewUnencryptEnable;
    }

    public void setYibingNewUnencryptEnable(int yibingNewUnencryptEnable) {
        this.yibingNewUnencryptEnable = yibingNewUnencryptEnable;
    }

    public int getYibingProxyEnable() {
        return yibingProxyEnable;
    }

    public void setYibingProxyEnable(int yibingProxyEnable) {
        this.yibingProxyEnable = yibingProxyEnable;
    }

    public int getP2pEnable() {
        return p2pEnable;
    }
}
