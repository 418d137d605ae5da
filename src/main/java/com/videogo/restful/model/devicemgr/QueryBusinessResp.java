/*
 * Returns the "deviceBusinessInfo" object of a reply as a DeviceBusinessInfo filled by
 * ReflectionUtils. When paserCode returns false, or the key is missing or not an object, the
 * result is null.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DeviceBusinessInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryBusinessResp extends BaseResponse {

    private static final String DEVICE_BUSINESS_INFO = "deviceBusinessInfo";

    @Override
    public DeviceBusinessInfo paser(final String resp) throws VideoGoNetSDKException, JSONException {
        if (paserCode(resp)) {
            // Parsing and lookup are chained together; new JSONObject still throws JSONException
            // if the reply text is not a JSON object.
            final JSONObject object = new JSONObject(resp)
                    .optJSONObject(DEVICE_BUSINESS_INFO);
            if (object != null) {
                final DeviceBusinessInfo businessInfo = new DeviceBusinessInfo();
                ReflectionUtils.populateFromJson(object, businessInfo);
                return businessInfo;
            }
        }
        return null;
    }
}
