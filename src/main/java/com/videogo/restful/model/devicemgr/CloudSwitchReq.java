/*
 * Builds the pairs for the cloud enable URL from a StatusSwitch bean: device serial, enable value
 * and channel number, appended after the shared public parameters. CloudSwitchResp reads the
 * reply.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.StatusSwitch;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * 云打开关闭请求封装对象
 */
public class CloudSwitchReq extends BaseRequest {

	public static final String DEVICESERIAL = "deviceSerial";
	public static final String ENABLE = "enable";
	public static final String CHANNELNO = "channelNo";
	public static final String URL = "/api/cloud/device/enable";
	private StatusSwitch cloudSwitch;

	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {

		addPublicParams(baseInfo);
		if (baseInfo instanceof StatusSwitch) {
			cloudSwitch = (StatusSwitch) baseInfo;

			this.nvps.add(new StringPair(DEVICESERIAL, cloudSwitch.getDeviceSerial()));
			// The enable value and channel are sent as text built by concatenation, e.g. channel 1
			// becomes "1".
			this.nvps.add(new StringPair(ENABLE, "" + cloudSwitch.getEnable()));
			this.nvps.add(new StringPair(CHANNELNO, "" + cloudSwitch.getChannel()));
			return this.nvps;
		}
		return null;
	}

}
