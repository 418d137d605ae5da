/*
 * Builds parameters for deleting a camera share at /api/social/camera/share/delete: the public
 * parameters plus the share's uuid from a DeleteCameraShareInfo.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DeleteCameraShareInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName: DeleteCameraShareReq.java
 */
public class DeleteCameraShareReq extends BaseRequest {
	public static final String URL = "/api/social/camera/share/delete";
	public static final String UUID = "uuid";
	
	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		
		// Returns null for any other BaseInfo type, after the public parameters were already
		// added.
		if(baseInfo instanceof DeleteCameraShareInfo){
			DeleteCameraShareInfo temp = (DeleteCameraShareInfo)baseInfo;
			nvps.add(new StringPair(UUID, temp.getUuid()));
			return nvps;
		}
		
		return null;
	}

}
