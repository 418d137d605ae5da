/*
 * Builds the parameters for listing cameras bound to a detector at URL: public parameters, then
 * the device serial and peripheral serial of a BaseDetectorInfo request.
 */
package com.videogo.restful.model.deviceconnect;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.BaseDetectorInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetBindCameraListReq extends BaseRequest {

	public static final String URL = "/api/deviceConnect/ipcBindList";
	public static final String DEVICESERIAL = "deviceSerial";
	public static final String PERIPHERALRIAL = "peripheralSerial";
	
	private BaseDetectorInfo baseDetectorInfo;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.videogo.restful.model.BaseRequest#buidParams(com.videogo.restful
	 * .bean.BaseInfo)
	 */
	@Override
	public List<StringPair> buidParams(BaseInfo req) {
		addPublicParams(req);

		// Only BaseDetectorInfo requests yield the list. Other types return null, with just the
		// public parameters added to nvps.
		if (req instanceof BaseDetectorInfo) {
			baseDetectorInfo = (BaseDetectorInfo) req;

			nvps.add(new StringPair(DEVICESERIAL,
					baseDetectorInfo.getDeviceSerial()));
			nvps.add(new StringPair(PERIPHERALRIAL,
					baseDetectorInfo.getPeripheralSerial()));

			return nvps;
		}

		return null;
	}

}
