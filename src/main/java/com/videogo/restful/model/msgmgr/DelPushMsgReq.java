/*
 * Builds the parameters for deleting alarm messages of one device, using a different path from
 * DelAlarmReq's. A DelPushMsg info contributes serial, channelNo, alarmType and startTime pairs
 * after the public ones.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DelPushMsg;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class DelPushMsgReq extends BaseRequest {

	public static final String URL = "/api/message/alarm/delete";

	public static final String SERIAL = "serial";

	public static final String CHANNELNO = "channelNo";

	public static final String ALARMTYPE = "alarmType";

	public static final String STARTTIME = "startTime";

	private DelPushMsg delPushMsg;

	@Override
	public List<StringPair> buidParams(BaseInfo info) {
		addPublicParams(info);
		if (info instanceof DelPushMsg) {
			delPushMsg = (DelPushMsg) info;
			nvps.add(new StringPair(SERIAL, delPushMsg.getSerial()));
			// Concatenating with "" turns the channel number and alarm type into text, so channel
			// 1 is sent as "1".
			nvps.add(new StringPair(CHANNELNO, delPushMsg.getChannelNo() + ""));
			nvps.add(new StringPair(ALARMTYPE, delPushMsg.getAlarmType() + ""));
			nvps.add(new StringPair(STARTTIME, delPushMsg.getStartTime()));
			return nvps;
		} else {
			// Reached for any other info type, after addPublicParams has already filled nvps.
			return null;
		}
	}
}
