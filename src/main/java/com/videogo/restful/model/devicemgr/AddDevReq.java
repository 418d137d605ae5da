/*
 * Turns an AddDev bean into the name/value pairs posted to the device-add URL, appending the
 * device serial and validate code after the shared public parameters.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.AddDev;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * 添加设备请求封装对象
 */
public class AddDevReq extends BaseRequest {

	public static final String DEVICESERIAL = "deviceSerialNo";
	public static final String VALIDATECODE = "validateCode";
	public static final String URL = "/api/device/add";
	private AddDev addDev;

	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {

		addPublicParams(baseInfo);
		// Anything but an AddDev yields null, though the public parameters were already added to
		// nvps.
		if (baseInfo instanceof AddDev) {
			addDev = (AddDev) baseInfo;

			this.nvps.add(new StringPair(DEVICESERIAL, addDev.getDeviceSerial()));
			this.nvps.add(new StringPair(VALIDATECODE, addDev.getValidateCode()));
			return this.nvps;
		}
		return null;
	}

}
