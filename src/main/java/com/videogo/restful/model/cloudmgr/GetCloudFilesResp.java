/*
 * Parses the hikCloudFiles array of a file-list response into CloudFile objects, each filled by
 * reflection and flagged as a cloud file.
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

/**
 * @ClassName: GetCloudFilesResp
 * @Description: 返回设备的云文件列表
 */
public class GetCloudFilesResp extends BaseResponse {

    /**
     * Assigns the inherited mobileStatKey field the value used by this response.
     */
    public GetCloudFilesResp() {
        super();
        mobileStatKey = 4600;
    }

    public static final String HIKCLOUDFILES = "hikCloudFiles";

    @Override
    public Object paser(String json) throws VideoGoNetSDKException,
            JSONException {

        List<CloudFile> list = null;
        // Returns null when paserCode is false; a missing hikCloudFiles makes getJSONArray throw
        // JSONException.
        if (paserCode(json)) {

            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray(HIKCLOUDFILES);
            list = new ArrayList<CloudFile>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonAll = jsonArray.getJSONObject(i);
                CloudFile cloudFile = new CloudFile();
                ReflectionUtils.populateFromJson(jsonAll, cloudFile);
                // For example, array entries A, B, C produce the list C, B, A, so the last server
                // entry ends up first.
                cloudFile.setCloud(true);
                // Inserted at the head, so the list ends up in reverse order
                list.add(0, cloudFile);
            }

        }

        return list;
    }
}
