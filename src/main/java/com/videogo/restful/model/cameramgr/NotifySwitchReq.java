/*
 * Builds the parameters for the notify switch call at URL from a NotifySwitch bean: the shared
 * public parameters first, then reqType, serial and status.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.NotifySwitch;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName NotifySwitchReq
 */
public class NotifySwitchReq extends BaseRequest {
	public static final String URL = "/api/device/notify/switch";
	public static final String REQTYPE = "reqType";
	public static final String SERIAL = "serial";
	public static final String STATUS = "status";
	/**
	 * Holds the bean from the last buidParams call whose info was a NotifySwitch.
	 */
	private NotifySwitch notifySwitch;
	@Override
	public List<StringPair> buidParams(BaseInfo info) {
		addPublicParams(info);
        if (info instanceof NotifySwitch) {
        	notifySwitch = (NotifySwitch) info;
    		// Concatenation with an empty string turns the value into its text form, so 2 is sent
    		// as "2".
    		nvps.add(new StringPair(REQTYPE, notifySwitch.getReqType() + ""));
    		nvps.add(new StringPair(SERIAL, notifySwitch.getSerial()));
    		nvps.add(new StringPair(STATUS, notifySwitch.getStatus() + ""));
            return nvps;
         }
        // Reached when info is not a NotifySwitch; the public parameters were already added to
        // nvps before this check.
        return null;
	}

}
