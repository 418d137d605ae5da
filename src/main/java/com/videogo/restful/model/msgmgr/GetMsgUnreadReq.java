/*
 * Builds the parameters for the unread-message count query. Only the public parameters are sent,
 * and info is used only by addPublicParams.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetMsgUnreadReq extends BaseRequest {
	public static final String URL = "/api/message/unreadCount";

	@Override
	public List<StringPair> buidParams(BaseInfo info) {
		addPublicParams(info);
		return nvps;
	}
}
