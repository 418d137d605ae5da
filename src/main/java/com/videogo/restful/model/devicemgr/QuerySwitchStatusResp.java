/*
 * Turns the "statusList" array of a reply into DeviceSwitchStatus objects through
 * optDeviceSwitchStatusList. That method is public and static, so it works on any array. paser
 * returns null when paserCode returns false, and an empty list when "statusList" is missing.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DeviceSwitchStatus;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuerySwitchStatusResp extends BaseResponse {
    public static final String STATUS_LIST = "statusList";
    public static final String TYPE = "type";
    public static final String STATUS = "status";

    public QuerySwitchStatusResp() {
        super();
        // Sets the inherited mobileStatKey to 4219 for this reply type.
        mobileStatKey = 4219;
    }

    @Override
    public Object paser(final String resp) throws VideoGoNetSDKException, JSONException {
        if (paserCode(resp)) {
            final JSONObject jsonObject = new JSONObject(resp);
            // optJSONArray yields null for a missing key, and the helper below accepts null.
            final JSONArray jsonArray = jsonObject.optJSONArray(STATUS_LIST);
            return optDeviceSwitchStatusList(jsonArray);
        }

        return null;

    }

    /**
     * Accepts a null array and returns an empty list instead of null, so a missing key and an
     * empty array look the same. Each element must be a JSON object, or getJSONObject throws
     * JSONException.
     */
    public static List<DeviceSwitchStatus> optDeviceSwitchStatusList(final JSONArray jsonArray)
            throws JSONException {
        List<DeviceSwitchStatus> list = new ArrayList<DeviceSwitchStatus>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonStatus = jsonArray.getJSONObject(i);
                final DeviceSwitchStatus status = new DeviceSwitchStatus();
                ReflectionUtils.populateFromJson(jsonStatus, status);
                list.add(status);
            }
        }
        return list;
    }

}
