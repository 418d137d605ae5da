/*
 * Parses a share-list reply. Once paserCode accepts the response text, each object in the
 * cameraShares array becomes a ShareInfo handed to ReflectionUtils.populateFromJson, and the
 * collected list is returned. A rejected response yields null instead of a list.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import com.videogo.share.ShareInfo;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyShareResp extends BaseResponse {
    public static final String CAMERA_SHARES = "cameraShares";
    public static final String SHARE_LIST = "shareList";

    @Override
    public List<ShareInfo> paser(String _strReponse) throws VideoGoNetSDKException, JSONException {
        // Stays null when paserCode returns false. Callers must tell a null result (rejected
        // reply) from an empty list (accepted reply with a missing or empty cameraShares array).
        List<ShareInfo> data = null;
        LogUtil.debugLog("MyShareResp", "reponse = " + _strReponse);
        if (paserCode(_strReponse)) {
            data = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(_strReponse);
            // optJSONArray yields null when the key is absent or not an array, which leaves the
            // list empty instead of failing.
            JSONArray cameraShareInfoList = jsonObject.optJSONArray(CAMERA_SHARES);
            if (cameraShareInfoList != null) {
                for (int i = 0; i < cameraShareInfoList.length(); i++) {
                    // getJSONObject throws JSONException for an element that is not an object,
                    // which aborts the whole parse.
                    JSONObject _jsonSquareInfo = cameraShareInfoList.getJSONObject(i);
                    if (_jsonSquareInfo != null) {
                        ShareInfo squareInfo = new ShareInfo();
                        ReflectionUtils.populateFromJson(_jsonSquareInfo, squareInfo);
                        data.add(squareInfo);
                    }
                }
            }
        }
        return data;
    }

}
