package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetLeavesBySerialInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.LoginParam;

public class GetLeavesBySerialReq extends BaseRequest {

	public static final String URL = "/api/message/leaves/getBySerial";

	public static final String QUERYTYPE = "queryType";

	public static final String LASTTIME = "lastTime";

	public static final String PAGESIZE = "pageSize";

	public static final String SERIAL = "serial";

	public static final String LEAVEMESSAGETYPE = "leaveMessageType";

	public static final String SENDERTYPE = "senderType";

	private GetLeavesBySerialInfo getLeavesBySerialInfo;

	/**
	 * Sends the same fields as GetLeaveMsgListReq plus serial and leaveMessageType. Returns null,
	 * after addPublicParams has already run, when info is not a GetLeavesBySerialInfo.
	 */
	@Override
	public List<LoginParam> buidParams(BaseInfo info) {
		addPublicParams(info);
		if (info instanceof GetLeavesBySerialInfo) {
			getLeavesBySerialInfo = (GetLeavesBySerialInfo) info;
			nvps.add(new LoginParam(QUERYTYPE, String.valueOf(getLeavesBySerialInfo.getQueryType())));
			nvps.add(new LoginParam(LASTTIME, getLeavesBySerialInfo.getLastTime()));
			nvps.add(new LoginParam(PAGESIZE, String.valueOf(getLeavesBySerialInfo.getPageSize())));
			nvps.add(new LoginParam(SERIAL, getLeavesBySerialInfo.getSerial()));
			nvps.add(new LoginParam(LEAVEMESSAGETYPE, String.valueOf(getLeavesBySerialInfo
					.getLeaveMessageType())));
			nvps.add(new LoginParam(SENDERTYPE, String.valueOf(getLeavesBySerialInfo
					.getSenderType())));
			return nvps;
		} else {
			return null;
		}
	}
}
