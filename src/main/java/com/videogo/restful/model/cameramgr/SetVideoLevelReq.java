/*
 * Builds the parameters for changing a camera's video level at URL from a SetVideoLevel bean: the
 * public parameters first, then device serial, camera id, channel number and level. Any other info
 * type gets null.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SetVideoLevel;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName SetVideoLevelReq
 */
public class SetVideoLevelReq  extends BaseRequest {
	public static final String URL = "/api/camera/setVideoLevel";
	public static final String DEVICESERIAL = "deviceSerialNo";
	public static final String CAMERAID = "cameraId";
	public static final String CHANNELNO = "channelNo";
	public static final String VIDEOLEVEL = "videoLevel";
	private SetVideoLevel setVideoLevel;

	@Override
	public List<StringPair> buidParams(BaseInfo info) {
		addPublicParams(info);
		if (info instanceof SetVideoLevel) {
			setVideoLevel = (SetVideoLevel) info;
			nvps.add(new StringPair(DEVICESERIAL, setVideoLevel.getDeviceSerial()));
			nvps.add(new StringPair(CAMERAID, setVideoLevel.getCameraID()));
			// String.valueOf gives the text form of the number, so a channel number of 1 is sent
			// as "1".
			nvps.add(new StringPair(CHANNELNO, String.valueOf(setVideoLevel.getChannelNo())));
			nvps.add(new StringPair(VIDEOLEVEL, String.valueOf(setVideoLevel.getVideoLevel())));
			return nvps;
		}
		return null;
	}

}
