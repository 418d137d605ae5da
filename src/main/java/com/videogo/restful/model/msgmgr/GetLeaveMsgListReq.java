/*
 * Builds the parameters for the leave-message list query. A GetLeaveList info adds queryType,
 * lastTime, pageSize and senderType after the public parameters. Any other info returns null, with
 * the public pairs already in nvps.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetLeaveList;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetLeaveMsgListReq extends BaseRequest {

	public static final String URL = "/api/message/leaves/get";

	public static final String QUERYTYPE = "queryType";

	public static final String LASTTIME = "lastTime";

	public static final String PAGESIZE = "pageSize";

	public static final String SENDERTYPE = "senderType";

	private GetLeaveList getLeaveList;

	@Override
	public List<StringPair> buidParams(BaseInfo info) {
		addPublicParams(info);
		if (info instanceof GetLeaveList) {
			getLeaveList = (GetLeaveList) info;
			// queryType, pageSize and senderType go through String.valueOf and are sent as text,
			// while lastTime is passed as the getter returns it.
			nvps.add(new StringPair(QUERYTYPE, String.valueOf(getLeaveList.getQueryType())));
			nvps.add(new StringPair(LASTTIME, getLeaveList.getLastTime()));
			nvps.add(new StringPair(PAGESIZE, String.valueOf(getLeaveList.getPageSize())));
			nvps.add(new StringPair(SENDERTYPE, String.valueOf(getLeaveList.getSenderType())));
			return nvps;
		} else {
			return null;
		}
	}
}
