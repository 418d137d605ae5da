/*
 * Builds the pairs for the delete-IPC URL from the same AddIpc bean that AddIpcReq uses. It sends
 * the device serial, IPC serial and channel number after the shared public parameters.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.AddIpc;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * 删除关联IPC请求封装对象
 */
public class DeleteIpcReq extends BaseRequest {

	public static final String DEVICE_SERIAL = "deviceSerial";
	public static final String IPC_SERIAL = "ipcSerial";
	public static final String CHANNEL_NO = "channelNo";
	public static final String IPC_PASSWORD = "ipcPassword";
	
	public static final String URL = "/api/device/deleteIpc";
	private AddIpc addIpc;

	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {

		addPublicParams(baseInfo);
		if (baseInfo instanceof AddIpc) {
			addIpc = (AddIpc) baseInfo;

			this.nvps.add(new StringPair(DEVICE_SERIAL, addIpc.getDeviceSerial()));
			this.nvps.add(new StringPair(IPC_SERIAL, addIpc.getIpcSerial()));
			// The channel number is concatenated into text, e.g. 3 becomes "3".
			this.nvps.add(new StringPair(CHANNEL_NO, "" + addIpc.getChannelNo()));
			return this.nvps;
		}
		return null;
	}

}
