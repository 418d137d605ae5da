/*
 * Builds the form parameters for the paged alarm-message query sent to URL. buidParams first adds
 * the shared public parameters to the inherited nvps list. Then, only when info is an
 * AlarmsGetPage, it appends the alarm filter and paging pairs and returns that list.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.AlarmsGetPage;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * 
 * 分页获取告警消息  
 *
 */

public class AlarmsGetPageReq extends BaseRequest {

	/**
	 * Endpoint path for this request. The constants below are the parameter names sent with it.
	 */
	public static final String URL = "/api/message/alarms/getPage";

	public static final String DEVICESERIAL = "deviceSerial";

	public static final String ALARMSTART = "alarmStart";

	public static final String ALARMEND = "alarmEnd";

	public static final String ALARMTYPE = "alarmType";

	public static final String CHECKSTATE = "checkState";

	public static final String PAGESTART = "pageStart";

	public static final String PAGESIZE = "pageSize";

	private AlarmsGetPage alarmGetPage;

	@Override
	public List<StringPair> buidParams(BaseInfo info) {
		addPublicParams(info);
		// addPublicParams has already run, so for any other info type the public pairs stay in
		// nvps while the method returns null.
		if (info instanceof AlarmsGetPage) {
			alarmGetPage = (AlarmsGetPage) info;
			nvps.add(new StringPair(DEVICESERIAL, alarmGetPage.getDeviceSerial()));
			nvps.add(new StringPair(ALARMSTART, alarmGetPage.getAlarmStart()));
			nvps.add(new StringPair(ALARMEND, alarmGetPage.getAlarmEnd()));
			// Values passed through String.valueOf are sent as their text form, so a page size of
			// 20 goes out as "20".
			nvps.add(new StringPair(ALARMTYPE, String.valueOf(alarmGetPage.getAlarmType())));
			nvps.add(new StringPair(CHECKSTATE, String.valueOf(alarmGetPage.getCheckState())));
			nvps.add(new StringPair(PAGESTART, String.valueOf(alarmGetPage.getPageStart())));
			nvps.add(new StringPair(PAGESIZE, String.valueOf(alarmGetPage.getPageSize())));
			return nvps;
		} else {
			return null;
		}
	}
}
