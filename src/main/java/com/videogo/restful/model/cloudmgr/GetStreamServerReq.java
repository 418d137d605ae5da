/*
 * Builds the form parameters for the stream-server lookup at URL: the shared public parameters,
 * then "ispType" taken from a GetStreamServer request.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetStreamServer;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetStreamServerReq extends BaseRequest {

	public static final String URL = "/api/cloud/streamServer/get";
	public static final String ISPTYPE = "ispType";
	private GetStreamServer getStreamServer;

	@Override
	public List<StringPair> buidParams(BaseInfo req) {
		// Public parameters are added before the type check, so they are in nvps even when the
		// method returns null for another request type.
		addPublicParams(req);
		if (req instanceof GetStreamServer) {

			getStreamServer = (GetStreamServer) req;

			nvps.add(new StringPair(ISPTYPE, String
					.valueOf(getStreamServer.getISPType())));
			return nvps;
		}
		return null;
	}

}
