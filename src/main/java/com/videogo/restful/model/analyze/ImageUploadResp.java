/*
 * Turns the server reply to an image upload into the returned face URL string: paser checks the
 * response code through paserCode, and only when that passes does it read one field from the JSON
 * body.
 */
package com.videogo.restful.model.analyze;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName ImageUploadResp
 */
public class ImageUploadResp extends BaseResponse {
    public static final String TARGET_FACE_URL = "targetFaceUrl";
    public ImageUploadResp() {
        super();
        // Assigned after super(), so this key holds whatever value the base constructor sets.
        mobileStatKey = 4801;
    }
    /**
     * @throws com.videogo.restful.exception.VideoGoNetSDKException
     * @throws org.json.JSONException
     * @see com.videogo.restful.model.BaseResponse#paser(java.lang.String)
     */
    @Override
    public Object paser(String json)
            throws VideoGoNetSDKException, JSONException {
        String result = null;
        if (paserCode(json)) {
            JSONObject object = new JSONObject(json);
            // optString gives an empty string rather than null when the field is absent, so null
            // comes back only when paserCode fails.
            String targetFaceUrl = object.optString(TARGET_FACE_URL);
            result = targetFaceUrl;
        }
        return result;
    }
}
