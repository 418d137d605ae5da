/*
 * Holds the request values as private fields with getters only; the class has no setter and no
 * constructor that assigns them, so a new instance reads adType 0 and null for each of the twelve
 * Strings.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of AdvertisementRequestInfo; the wire keys are written by its request builder.
 */
public class AdvertisementRequestInfo extends BaseInfo {
    /**
     * adType is the only int here; the other twelve values are Strings, so this class applies no
     * number format or range to any of them.
     */
    private int adType;
    private String pt;
    private String w;
    private String h;
    private String sw;
    private String sh;
    private String tp;
    private String brd;
    private String sn;
    private String nop;
    private String tm;
    private String myFeatureCode;
    private String andid;

    public int getAdType() {
        return adType;
    }

    public String getPt() {
        return pt;
    }

    public String getW() {
        return w;
    }

    public String getH() {
        return h;
    }

    public String getSw() {
        return sw;
    }

    public String getSh() {
        return sh;
    }

    public String getTp() {
        return tp;
    }

    public String getBrd() {
        return brd;
    }

    public String getSn() {
        return sn;
    }

    public String getNop() {
        return nop;
    }

    public String getTm() {
        return tm;
    }

    public String getMyFeatureCode() {
        return myFeatureCode;
    }

    public String getAndid() {
        return andid;
    }
}
