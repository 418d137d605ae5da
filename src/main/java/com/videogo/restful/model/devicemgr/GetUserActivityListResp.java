/*
 * Parses a reply into a list of UserActivityInfo, one for each object in its "list" array, with
 * each filled by ReflectionUtils.populateFromJson. The return is null when paserCode returns
 * false; an accepted reply with an empty array gives an empty list.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.UserActivityInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserActivityListResp extends BaseResponse {

    private static final String LIST = "list";

    /**
     * The override narrows the return type to List<UserActivityInfo>, so callers holding this
     * class need no cast.
     */
    @Override
    public List<UserActivityInfo> paser(final String resp) throws VideoGoNetSDKException,
            JSONException {
        List<UserActivityInfo> activities = null;
        if (paserCode(resp)) {
            final JSONObject jsonObject = new JSONObject(resp);
            activities = new ArrayList<UserActivityInfo>();
            // getJSONArray throws JSONException when "list" is missing or is not an array.
            final JSONArray jsonArray = jsonObject.getJSONArray(LIST);
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                // Each element must be a JSON object, or getJSONObject throws and no list is
                // returned.
                final JSONObject activityObj = jsonArray.getJSONObject(i);
                final UserActivityInfo activity = new UserActivityInfo();
                ReflectionUtils.populateFromJson(activityObj, activity);
                activities.add(activity);
            }
        }
        return activities;

    }
}
