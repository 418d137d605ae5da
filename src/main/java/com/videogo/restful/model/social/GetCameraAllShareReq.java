/*
 * Builds the parameters for /api/social/camera/share/getAllShare from a CameraShareInfo: the
 * public parameters, then camera id, device serial and channel number.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CameraShareInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName: GetCameraAllShareReq.java
 */
public class GetCameraAllShareReq extends BaseRequest {
	private static final String CAMERAID = "cameraId";
	/**
	 * The field named DEVICESN carries the key "deviceSerial".
	 */
	private static final String DEVICESN = "deviceSerial";
    private static final String CHANNELNO = "channelNo";
	public static final String URL = "/api/social/camera/share/getAllShare";
	
	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		// Any other BaseInfo type gets null back, with the public parameters already added.
		if(baseInfo instanceof CameraShareInfo){
			CameraShareInfo temp = (CameraShareInfo)baseInfo;
			nvps.add(new StringPair(CAMERAID, temp.getCameraId()));
			nvps.add(new StringPair(DEVICESN, temp.getDeviceSN()));
            nvps.add(new StringPair(CHANNELNO, String.valueOf(temp.getChannelNo())));
			return nvps;
		}
		
		return null;
	}

}
