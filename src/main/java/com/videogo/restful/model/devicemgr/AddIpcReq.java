/*
 * Turns an AddIpc bean into the pairs posted to the add-IPC URL: device serial, IPC serial,
 * channel number and IPC password, appended after the shared public parameters. DeleteIpcReq reads
 * the same bean.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.AddIpc;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * 添加关联IPC请求封装对象
 */
public class AddIpcReq extends BaseRequest {

	public static final String DEVICE_SERIAL = "deviceSerial";
	public static final String IPC_SERIAL = "ipcSerial";
	public static final String CHANNEL_NO = "channelNo";
	public static final String IPC_PASSWORD = "ipcPassword";

	public static final String URL = "/api/device/addIpc";
	private AddIpc addIpc;

	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {

		addPublicParams(baseInfo);
		if (baseInfo instanceof AddIpc) {
			addIpc = (AddIpc) baseInfo;

			this.nvps.add(new StringPair(DEVICE_SERIAL, addIpc.getDeviceSerial()));
			this.nvps.add(new StringPair(IPC_SERIAL, addIpc.getIpcSerial()));
			// The channel number is turned into text by string concatenation, e.g. 2 becomes "2".
			this.nvps.add(new StringPair(CHANNEL_NO, "" + addIpc.getChannelNo()));
			this.nvps.add(new StringPair(IPC_PASSWORD, addIpc.getIpcPassword()));
			return this.nvps;
		}
		return null;
	}

}
