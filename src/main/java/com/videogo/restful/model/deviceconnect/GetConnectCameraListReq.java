/*
 * Builds the parameters for listing cameras connected to a device at URL: public parameters, then
 * the device serial of a BaseDevInfo request.
 */
package com.videogo.restful.model.deviceconnect;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.BaseDevInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetConnectCameraListReq extends BaseRequest {

	public static final String URL = "/api/deviceConnect/ipcList";
	public static final String DEVICESERIAL = "deviceSerial";

	private BaseDevInfo baseDevInfo;
	
	
	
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

		// Other request types return null, but the public parameters were still added to nvps.
		if (req instanceof BaseDevInfo) {
			baseDevInfo = (BaseDevInfo) req;

			nvps.add(new StringPair(DEVICESERIAL, baseDevInfo
							.getDeviceSerial()));

			return nvps;
		}
		return null;
	}

}
