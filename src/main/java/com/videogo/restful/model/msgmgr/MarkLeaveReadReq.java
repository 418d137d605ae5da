/*
 * Builds the form parameters for marking one leave message as read: the shared public parameters,
 * then the message id under "messageId".
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.MarkLeaveReadMsg;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class MarkLeaveReadReq extends BaseRequest {
	
	private MarkLeaveReadMsg markLeaveReadMsg;
	
	public final static String URL = "/api/message/leave/read", MESSAGEID = "messageId";

	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		// A BaseInfo of any other type returns null, while the public parameters stay in nvps. The
		// cast bean is also kept in a field, so it outlives the call.
		if (baseInfo instanceof MarkLeaveReadMsg) {
			markLeaveReadMsg = (MarkLeaveReadMsg) baseInfo;
			nvps.add(new StringPair(MESSAGEID, markLeaveReadMsg.getMessageId()));
		} else {
			return null;
		}
		return nvps;
	}

}
