/*
 * Builds the parameters for fetching the config list. Only the shared public parameters are sent,
 * whatever the BaseInfo subtype.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetConfigListReq extends BaseRequest {

	public final static String URL = "/api/config/list";

	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		return nvps;
	}

}
