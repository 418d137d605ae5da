/*
 * Builds the parameters for clearing all alarm messages. Only the public parameters are sent, info
 * is used only by addPublicParams, and null is never returned.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class DelAllAlarmReq extends BaseRequest {

	public static final String URL = "/api/message/alarms/empty";

	@Override
	public List<StringPair> buidParams(BaseInfo info) {
		addPublicParams(info);
		return nvps;
	}

}
