/*
 * Builds parameters for /api/square/delete from a DeleteSquareShare: the public parameters, then
 * the camera id and the square id.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DeleteSquareShare;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName: DeleteSquareShareReq.java
 */
public class DeleteSquareShareReq extends BaseRequest{
	public static final String URL = "/api/square/delete";
	private static final String SQUARE_ID = "squareId";
	private static final String CAMERA_ID = "cameraId";
	
	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		
		// Any other BaseInfo type gets null back once the public parameters are in place.
		if(baseInfo instanceof DeleteSquareShare){
			DeleteSquareShare temp = (DeleteSquareShare)baseInfo;
			nvps.add(new StringPair(CAMERA_ID, temp.getCameraId()));
			// String.valueOf converts the square id, so its text form is what gets sent.
			nvps.add(new StringPair(SQUARE_ID, String.valueOf(temp.getSquareId())));
			
			return nvps;
		}
		
		return null;
	}

	
}
