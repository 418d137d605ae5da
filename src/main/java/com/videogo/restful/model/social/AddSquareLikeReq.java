/*
 * Builds parameters for the /api/square/addLike call: the public parameters, then the device
 * serial and channel number of a BaseCameraInfo.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.BaseCameraInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName: AddSquareLikeReq.java
 */
public class AddSquareLikeReq extends BaseRequest {
	private static final String DEVICE_SERIAL = "deviceSerial";
	private static final String CHANNEL_NO = "channelNo";
	public static final String URL = "/api/square/addLike";
	
	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);

		// There is no type check here: any BaseInfo that is not a BaseCameraInfo makes this cast
		// throw ClassCastException.
		BaseCameraInfo temp = (BaseCameraInfo) baseInfo;
		nvps.add(new StringPair(DEVICE_SERIAL, temp.getDeviceSerial()));
		// The channel number is sent as its decimal text, so channel 1 becomes "1".
		nvps.add(new StringPair(CHANNEL_NO, String.valueOf(temp
				.getChannelNo())));

		return nvps;
	}

}
