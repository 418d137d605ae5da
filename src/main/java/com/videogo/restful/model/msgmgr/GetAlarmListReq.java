/*
 * Builds the parameters for the alarm list query. A GetAlarmList info adds queryType, lastTime and
 * pageSize after the public parameters, and any other info yields null.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetAlarmList;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetAlarmListReq extends BaseRequest {

	public static final String URL = "/api/message/alarms/get";

	public static final String QUERYTYPE = "queryType";
	public static final String LASTTIME = "lastTime";
	public static final String PAGESIZE = "pageSize";

	private GetAlarmList getAlarmList;
	@Override
	public List<StringPair> buidParams(BaseInfo info) {
		addPublicParams(info);
		if (info instanceof GetAlarmList) {
			getAlarmList = (GetAlarmList) info;
			// queryType and pageSize become text by concatenation with "". lastTime is passed
			// through as the getter returns it.
			nvps.add(new StringPair(QUERYTYPE, getAlarmList.getQueryType() + ""));
			nvps.add(new StringPair(LASTTIME, getAlarmList.getLastTime()));
			nvps.add(new StringPair(PAGESIZE, getAlarmList.getPageSize() + ""));
			return nvps;
		} else {
			return null;
		}
	}
}
