/*
 * Reads the uploaded cover address from the coverURL key of an accepted reply. It returns null
 * when paserCode rejects the response.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 上传分享封面.
 */

public class UploadShareCoverResp extends BaseResponse {

    private final String COVERURL = "coverURL";

    public UploadShareCoverResp() {
        mobileStatKey = 5001;
    }

    @Override
    public Object paser(String _strReponse) throws VideoGoNetSDKException, JSONException {
        if (paserCode(_strReponse)) {
            JSONObject jsonObject = new JSONObject(_strReponse);
            // getString throws JSONException if coverURL is absent, unlike the optString lookup in
            // SaveSquareFavoriteResp. The key is matched with this exact capitalisation.
            return jsonObject.getString(COVERURL);
        }
        return null;
    }

}
