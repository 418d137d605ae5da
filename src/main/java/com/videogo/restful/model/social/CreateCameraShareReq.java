/*
 * Builds the parameters for creating a camera share at /api/social/camera/share/create from a
 * CreateCameraShareInfo: the public parameters, then begin time, end time, device serial, channel
 * number and password, in that order.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CreateCameraShareInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName: CreateCameraShareReq.java
 * @Description:创建分享
 */
public class CreateCameraShareReq extends BaseRequest {
	public static final String BEGINTIME = "beginTime";
	public static final String ENDTIME = "endTime";
	public static final String DEVICESN = "deviceSN";
	public static final String CHANNELNO = "channelNo";
	public static final String PASSWORD = "password";
	
	public static final String URL = "/api/social/camera/share/create";
	
	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		// Any other BaseInfo type yields null after addPublicParams has already run.
		if(baseInfo instanceof CreateCameraShareInfo){
			CreateCameraShareInfo temp = (CreateCameraShareInfo)baseInfo;
			nvps.add(new StringPair(BEGINTIME, temp.getBeginTime()));
			nvps.add(new StringPair(ENDTIME, temp.getEndTime()));
			nvps.add(new StringPair(DEVICESN, temp.getDeviceSN()));
			// Only the channel number needs converting; the other values are passed exactly as the
			// getters return them.
			nvps.add(new StringPair(CHANNELNO, String.valueOf(temp.getChannelNo())));
			nvps.add(new StringPair(PASSWORD, temp.getPassword()));
			
			return nvps;
		}
		
		return null;
	}

}
