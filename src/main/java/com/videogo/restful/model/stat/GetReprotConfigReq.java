/*
 * Builds the request for the gather configuration at URL; only the public parameters from
 * addPublicParams are sent, with no request-specific fields.
 */
package com.videogo.restful.model.stat;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetReprotConfigReq extends BaseRequest {
	
	public static final String URL = "/api/gather/config";

	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		return nvps;
	}

}
