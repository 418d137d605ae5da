/*
 * Builds the parameters for deleting leave messages. After the public parameters, a DelLeaveMsg
 * info adds a single messageId pair carrying every id from getMessageId, joined by commas.
 */
package com.videogo.restful.model.msgmgr;

import android.text.TextUtils;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DelLeaveMsg;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class DelLeaveMsgReq extends BaseRequest {

	public static final String URL = "/api/message/leave/delete";

	public static final String MESSAGEID = "messageId";

	private DelLeaveMsg delLeaveMsg;

	@Override
	public List<StringPair> buidParams(BaseInfo info) {
		addPublicParams(info);
		if (info instanceof DelLeaveMsg) {
			delLeaveMsg = (DelLeaveMsg) info;
			// With ids ["m1","m2","m3"], the value sent is "m1,m2,m3". Other info types return
			// null, with the public pairs left in nvps.
			nvps.add(new StringPair(MESSAGEID, TextUtils.join(",", delLeaveMsg.getMessageId())));
			return nvps;
		} else {
			return null;
		}
	}

}
