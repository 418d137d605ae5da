/*
 * Builds the parameters for marking a pushed alarm as read. The alarm is identified by device
 * serial, channel number, alarm type and start time, all appended after the shared public
 * parameters in that order.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.MarkPushAlarmRead;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class MarkPushAlarmReadReq extends BaseRequest {
	
	private MarkPushAlarmRead markPushAlarmRead;
	
	public final static String URL = "/api/message/alarm/readPush", DEVICESERIAL = "deviceSerial", 
			CHANNELNO = "channelNo", ALARMTYPE = "alarmType", ALARMSTARTTIME = "alarmStartTime";

	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		// Anything but a MarkPushAlarmRead returns null instead of a list.
		if (baseInfo instanceof MarkPushAlarmRead) {
			markPushAlarmRead = (MarkPushAlarmRead) baseInfo;
			nvps.add(new StringPair(DEVICESERIAL, markPushAlarmRead.getDeviceSerial()));
			// Channel number and alarm type become text by concatenation with an empty string; for
			// example, channel 1 is sent as "1".
			nvps.add(new StringPair(CHANNELNO, markPushAlarmRead.getChannelNo() + ""));
			nvps.add(new StringPair(ALARMTYPE, markPushAlarmRead.getAlarmType() + ""));
			nvps.add(new StringPair(ALARMSTARTTIME, markPushAlarmRead.getAlarmStartTime()));
		} else {
			return null;
		}
		return nvps;
	}

}
