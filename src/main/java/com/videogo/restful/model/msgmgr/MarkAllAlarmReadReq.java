/*
 * Builds the parameters for marking every alarm as read. Only the shared public parameters are
 * sent, so any BaseInfo subtype is accepted and the result is never null here.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class MarkAllAlarmReadReq extends BaseRequest {
	
	public final static String URL = "/api/message/alarm/readAll";

	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		return nvps;
	}

}
