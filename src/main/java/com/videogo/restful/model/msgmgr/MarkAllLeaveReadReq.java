/*
 * Builds the parameters for marking every leave message as read. Only the shared public parameters
 * are sent, so any BaseInfo subtype is accepted here.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class MarkAllLeaveReadReq extends BaseRequest {
	
	public final static String URL = "/api/message/leaves/readAll";

	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		return nvps;
	}

}
