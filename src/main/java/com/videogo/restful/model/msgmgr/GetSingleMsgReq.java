/*
 * Builds the parameters for fetching one leave message. A GetSingleMsg info adds one messageId
 * pair after the public parameters, and other info types return null.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetSingleMsg;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * 获取单条留言消息请求对象
 * 
 *
 */
public class GetSingleMsgReq extends BaseRequest {

	public static final String URL = "/api/message/leave/get";

	private GetSingleMsg  getSingleMsg;

	public static final String MESSAGEID = "messageId";

	@Override
	public List<StringPair> buidParams(BaseInfo info) {
		addPublicParams(info);
		if (info instanceof GetSingleMsg) {
			getSingleMsg = (GetSingleMsg) info;
			// A single id is sent as the getter returns it, not a comma-joined list as in
			// DelLeaveMsgReq.
			nvps.add(new StringPair(MESSAGEID, getSingleMsg.getMessageId()));
			return nvps;
		} else {
			return null;
		}
	}

}
