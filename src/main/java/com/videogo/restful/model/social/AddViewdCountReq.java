/*
 * Builds parameters for the /api/square/addViewdCount call from an AddViewdCountInfo: the public
 * parameters plus its video id under "videoId".
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.AddViewdCountInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName: AddViewdCountReq.java
 */
public class AddViewdCountReq extends BaseRequest{
	public static final String URL = "/api/square/addViewdCount";
	private static final String VIDEO_ID = "videoId";
	
	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		
		// The unchecked cast throws ClassCastException for any other BaseInfo type.
		AddViewdCountInfo temp = (AddViewdCountInfo)baseInfo;
		// Concatenating with an empty string turns the id into its text form.
		nvps.add(new StringPair(VIDEO_ID, temp.getVideoId()+""));
		
		return nvps;
	}

	
}
