/*
 * Builds the form parameters for marking one alarm as read: the shared public parameters, then the
 * alarm's id under "alarmId".
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.MarkAlarmRead;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class MarkAlarmReadReq extends BaseRequest {
	
	private MarkAlarmRead markAlarmRead;
	
	public final static String URL = "/api/message/alarm/read", ALARMID = "alarmId";

	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		// Any other BaseInfo type makes the method return null, even though nvps already holds the
		// public parameters added above.
		if (baseInfo instanceof MarkAlarmRead) {
			markAlarmRead = (MarkAlarmRead) baseInfo;
			nvps.add(new StringPair(ALARMID, markAlarmRead.getAlarmId()));
		} else {
			return null;
		}
		return nvps;
	}

}
