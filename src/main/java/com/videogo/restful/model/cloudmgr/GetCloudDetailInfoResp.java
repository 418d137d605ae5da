/*
 * Parses the hikCloudFiles array into a list of CloudFile, filling each by reflection and marking
 * it as a cloud file, in array order.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCloudDetailInfoResp extends BaseResponse {

    private static final String INITCLOUDFILES = "hikCloudFiles";

    @Override
    public Object paser(String json) throws VideoGoNetSDKException,JSONException {

        // Returns null when paserCode rejects the response, and getJSONArray throws JSONException
        // if hikCloudFiles is missing. GetCloudFilesResp reads the same key but reverses the
        // order.
        List<CloudFile> list = null;
        if (paserCode(json)) {

            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray(INITCLOUDFILES);
            list = new ArrayList<CloudFile>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonAll = jsonArray.getJSONObject(i);
                CloudFile cloudFile = new CloudFile();
                ReflectionUtils.populateFromJson(jsonAll, cloudFile);
                cloudFile.setCloud(true);
                list.add(cloudFile);
            }

        }

        return list;
    }
}
