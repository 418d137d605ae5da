/*
 * Reads the days that have cloud recordings. After paserCode accepts the result code, the dateList
 * entries are copied as plain strings in server order. The dates are not parsed or checked.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The days that have cloud recordings, {"dateList":["yyyy-MM-dd",...]}, as a list of strings.
 */
public class SearchCloudHasDateTimeResp extends BaseResponse {
    public static final String DATE_LIST = "dateList";

    @Override
    public Object paser(String result) throws VideoGoNetSDKException, JSONException {
        // A rejected code returns null, so callers must tell null (failure) apart from an empty
        // list (no days).
        if (!paserCode(result)) {
            return null;
        }
        List<String> days = new ArrayList<String>();
        // A missing or non-array dateList gives an empty list rather than null.
        JSONArray array = new JSONObject(result).optJSONArray(DATE_LIST);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                days.add(array.getString(i));
            }
        }
        return days;
    }
}
