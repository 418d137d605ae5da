/*
 * Turns a list reply into one flat list of BaseVideoInfo beans. paser first checks the reply with
 * the inherited paserCode, then parses the demoCameras array and the videoRecords array with
 * optVideoInfoList, and appends both to mMyVideList. Either array may be missing, in which case it
 * adds nothing.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.BaseVideoInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我的视频列表 reponse
 */
public class GetMyVideoListResp extends BaseResponse {
    /**
     * Rebuilt on each accepted reply and returned to the caller. It is null until then and is left
     * as it was when paserCode rejects a reply.
     */
    private List<BaseVideoInfo> mMyVideList = null;
    public static final String DemoCameras = "demoCameras";
    public static final String VideoRecords = "videoRecords";

    @Override
    public Object paser(String result) throws VideoGoNetSDKException,JSONException {
        if (paserCode(result)) {
            mMyVideList = new ArrayList<BaseVideoInfo>();
            JSONObject obj = new JSONObject(result);
            // Cameras are added first, so every demoCameras entry comes before every videoRecords
            // entry. For example, 2 cameras and 3 records sit at indices 0-1 and 2-4.
            List<BaseVideoInfo> cameraVideoList = optVideoInfoList(obj.optJSONArray(DemoCameras));
            mMyVideList.addAll(cameraVideoList);
            List<BaseVideoInfo> recordVideoList = optVideoInfoList(obj.optJSONArray(VideoRecords));
            mMyVideList.addAll(recordVideoList);
            return mMyVideList;
        }
        return null;
    }
    public static List<BaseVideoInfo> optVideoInfoList(JSONArray jsonArray)
            throws JSONException {
        // Returns an empty list, not null, for a missing array. An element that is not a JSON
        // object makes getJSONObject throw JSONException, which ends the whole parse.
        List<BaseVideoInfo> temp = new ArrayList<BaseVideoInfo>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                BaseVideoInfo item = new BaseVideoInfo();
                ReflectionUtils.populateFromJson(jsonArray.getJSONObject(i), item);
                temp.add(item);
            }
        }
        return temp;
    }
}
