/*
 * Builds the parameters for fetching the leave messages of one device. A GetLeavesBySerialInfo
 * info adds queryType, lastTime, pageSize, serial, leaveMessageType and senderType after the
 * public parameters. Any other info type makes buidParams return null, with the public pairs
 * already in nvps.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetLeavesBySerialInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetLeavesBySerialReq extends BaseRequest {

	public static final String URL = "/api/message/leaves/getBySerial";

	public static final String QUERYTYPE = "queryType";

	public static final String LASTTIME = "lastTime";

	public static final String PAGESIZE = "pageSize";

	public static final String SERIAL = "serial";

	public static final String LEAVEMESSAGETYPE = "leaveMessageType";

	public static final String SENDERTYPE = "senderType";

	private GetLeavesBySerialInfo getLeavesBySerialInfo;

	@Override
	public List<StringPair> buidParams(BaseInfo info) {
		addPublicParams(info);
		if (info instanceof GetLeavesBySerialInfo) {
			getLeavesBySerialInfo = (GetLeavesBySerialInfo) info;
			// Values converted with String.valueOf are sent as text, so a page size of 20 goes out
			// as "20". lastTime and serial are sent as their getters return them.
			nvps.add(new StringPair(QUERYTYPE, String.valueOf(getLeavesBySerialInfo.getQueryType())));
			nvps.add(new StringPair(LASTTIME, getLeavesBySerialInfo.getLastTime()));
			nvps.add(new StringPair(PAGESIZE, String.valueOf(getLeavesBySerialInfo.getPageSize())));
			nvps.add(new StringPair(SERIAL, getLeavesBySerialInfo.getSerial()));
			nvps.add(new StringPair(LEAVEMESSAGETYPE, String.valueOf(getLeavesBySerialInfo
					.getLeaveMessageType())));
			nvps.add(new StringPair(SENDERTYPE, String.valueOf(getLeavesBySerialInfo
					.getSenderType())));
			return nvps;
		} else {
			return null;
		}
	}
}
