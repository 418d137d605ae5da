/*
 * Builds the parameters for binding a detector peripheral to a camera at URL. After the public
 * parameters it adds the device serial, peripheral serial, camera serial and operation, read from
 * the request as a DetectorBindDevice.
 */
package com.videogo.restful.model.deviceconnect;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.BaseDetectorInfo;
import com.videogo.restful.bean.req.DetectorBindDevice;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class DetectorBindDeviceReq extends BaseRequest {

	public static final String URL = "/api/deviceConnect/ipcBind";
	public static final String DEVICESERIAL = "deviceSerial";
	public static final String PERIPHERALRIAL = "peripheralSerial";
	public static final String IPCSERIAL = "ipcSerial";
	public static final String OPERATION = "operation";

	private DetectorBindDevice detectorBindDevice;

	@Override
	public List<StringPair> buidParams(BaseInfo req) {
		addPublicParams(req);

		// A request that is not a BaseDetectorInfo returns null, after public parameters have
		// already been added.
		if (req instanceof BaseDetectorInfo) {
			detectorBindDevice = (DetectorBindDevice) req;
			nvps.add(new StringPair(DEVICESERIAL,
					detectorBindDevice.getDeviceSerial()));
			nvps.add(new StringPair(PERIPHERALRIAL,
					detectorBindDevice.getPeripheralSerial()));
			nvps.add(new StringPair(IPCSERIAL, detectorBindDevice
					.getIpcSerial()));
			// The operation value is sent as its String.valueOf text.
			nvps.add(new StringPair(OPERATION,String.valueOf(
					detectorBindDevice.getOperation())));

			return nvps;
		}

		return null;
	}
}
