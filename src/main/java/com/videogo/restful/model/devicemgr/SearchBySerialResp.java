/*
 * Parses a device search reply into a SearchDevice even when paserCode throws. The failure is held
 * back while the whole reply is mapped onto the SearchDevice. The exception is then rethrown with
 * that device attached through setObject.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.SearchDevice;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchBySerialResp extends BaseResponse {

    public SearchBySerialResp() {
        super();
        // Sets the inherited mobileStatKey to 4200 for this reply type.
        this.mobileStatKey = 4200;
    }

    @Override
    public Object paser(final String resp) throws VideoGoNetSDKException, JSONException {
        VideoGoNetSDKException exception = null;
        try {
            // The boolean result is ignored; only a thrown VideoGoNetSDKException counts as a
            // failure here.
            paserCode(resp);
        } catch (VideoGoNetSDKException e) {
            exception = e;
        }

        // the device is parsed even on an error code and handed over with the exception
        final JSONObject jsonObject = new JSONObject(resp);
        // If the reply is not valid JSON, new JSONObject on the line above throws JSONException,
        // and any held VideoGoNetSDKException is dropped.
        final SearchDevice serialDevice = new SearchDevice();
        ReflectionUtils.populateFromJson(jsonObject, serialDevice);
        if (exception != null) {
            exception.setObject(serialDevice);
            // The thrown exception carries the device that was set just above.
            throw exception;
        }
        return serialDevice;

    }
}
