/*
 * Builds the pairs for the cloud activation URL from a StatusSwitch bean. After the shared public
 * parameters, it sends the device serial under "deviceid" and the enable value under "type".
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.StatusSwitch;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * 百度云打开关闭请求封装对象
 */
public class BaiduCloudSwitchReq extends BaseRequest {

	public static final String URL = "/api/baidu/cloud/active";
	public static final String DEVICEID = "deviceid";
	public static final String TYPE = "type";
	private StatusSwitch cloudSwitch;

	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {

		addPublicParams(baseInfo);
		if (baseInfo instanceof StatusSwitch) {
			cloudSwitch = (StatusSwitch) baseInfo;
			this.nvps.add(new StringPair(DEVICEID, cloudSwitch.getDeviceSerial()));
			// String.valueOf gives the enable value's text form, so the switch state travels under
			// the key "type".
			this.nvps.add(new StringPair(TYPE, String.valueOf(cloudSwitch.getEnable())));
			return this.nvps;
		}
		return null;
	}

}
