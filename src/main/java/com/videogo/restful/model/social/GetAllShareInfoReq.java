/*
 * Builds the parameters for /api/social/camera/share/getAll, which takes only the public
 * parameters; the BaseInfo is used for nothing else here.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName: GetAllShareInfoReq.java
 */
public class GetAllShareInfoReq extends BaseRequest {
	public static final String URL = "/api/social/camera/share/getAll";
	
	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);

		return nvps;
	}

}
