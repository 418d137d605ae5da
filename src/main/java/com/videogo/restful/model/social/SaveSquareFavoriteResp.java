/*
 * Extracts the favoritesId string from an accepted favorite-save reply, and returns null when
 * paserCode rejects it.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 收藏广场单个视频.
 */

public class SaveSquareFavoriteResp extends BaseResponse {

    public static final String FAVORITEID = "favoritesId";

    @Override
    public Object paser(String _strReponse) throws VideoGoNetSDKException, JSONException {
        if (paserCode(_strReponse)) {
            JSONObject jsonObject = new JSONObject(_strReponse);
            // optString turns a missing favoritesId into an empty string rather than null or an
            // exception.
            return jsonObject.optString(FAVORITEID);
        }
        return null;
    }
}
