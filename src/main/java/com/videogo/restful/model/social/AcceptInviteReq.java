/*
 * Builds the parameter list for the /api/invite/accept call: the public parameters plus the invite
 * id taken from an InviteIdInfo.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.InviteIdInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName: AcceptInviteReq.java
 */
public class AcceptInviteReq extends BaseRequest {
	private static final String INVITE_ID = "inviteId";
	public static final String URL = "/api/invite/accept";
	
	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		// For any other BaseInfo type null is returned, although addPublicParams has already run.
		if (baseInfo instanceof InviteIdInfo) {
			InviteIdInfo temp = (InviteIdInfo) baseInfo;
			nvps.add(new StringPair(INVITE_ID, temp.getInviteId()));
			return nvps;
		}

		return null;
	}

}
