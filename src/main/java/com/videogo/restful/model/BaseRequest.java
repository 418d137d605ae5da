/*
 * Builds the name/value pairs of a request: addPublicParams appends the six common client fields
 * to the nvps list, and each subclass's buidParams calls it first, then adds its own pairs and
 * returns the same list.
 */
package com.videogo.restful.model;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringPair;

public abstract class BaseRequest {
    /**
     * Belongs to one request instance and is never cleared here, so calling addPublicParams or
     * buidParams twice on the same instance repeats every pair.
     */
    public List<StringPair> nvps = new ArrayList<StringPair>();
    private static final String CLIENTTYPE = "clientType";
    private static final String CLIENTVERSION = "clientVersion";
    private static final String OSVERSION = "osVersion";
    private static final String NETTYPE = "netType";
    private static final String CLIENTNO = "clientNo";
    public static final String SESSIONID = "sessionId";

    public void addPublicParams(BaseInfo baseInfo) {
        LogUtil.debugLog("BaseRequest", "SESSIONID:" + baseInfo.getSessionId());
        nvps.add(new StringPair(SESSIONID, baseInfo.getSessionId()));
        nvps.add(new StringPair(CLIENTTYPE, baseInfo.getClientType()));
        nvps.add(new StringPair(OSVERSION, baseInfo.getOsVersion()));
        nvps.add(new StringPair(CLIENTVERSION, baseInfo.getClientVersion()));
        nvps.add(new StringPair(NETTYPE, baseInfo.getNetType()));
        nvps.add(new StringPair(CLIENTNO, baseInfo.getClientNo()));
    }

    public abstract List<StringPair> buidParams(BaseInfo baseInfo);

}
