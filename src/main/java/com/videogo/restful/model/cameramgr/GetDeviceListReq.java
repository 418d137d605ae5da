/*
 * Builds the parameters for the device list call at URL. It sends only the shared public
 * parameters that addPublicParams places in the inherited nvps.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName GetDeviceListReq
 */
public class GetDeviceListReq extends BaseRequest {
	
	public static final String URL = "/api/device/list";

	@Override
	public List<StringPair> buidParams(BaseInfo info) {
		addPublicParams(info);
		return nvps;
	}

}
