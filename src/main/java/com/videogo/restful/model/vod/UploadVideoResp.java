/*
 * Parses an upload reply into one string. Once paserCode accepts the reply, it returns the
 * uploadSize field if present and the videoId field otherwise; if paserCode returns false, it
 * returns null.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadVideoResp extends BaseResponse {

    public static final String VIDEO_ID = "videoId";
    public static final String UPLOADSIZE = "uploadSize";

    @Override
    public String paser(String response) throws VideoGoNetSDKException, JSONException {
        String uploadSize = null;
        if( paserCode(response) ) {
            JSONObject json = new JSONObject(response);

            // optString yields an empty string, not null, for a missing key, so a reply with
            // neither key returns "".
            if( json.has(UPLOADSIZE) ) {
                uploadSize = json.optString(UPLOADSIZE);
            } else {
                uploadSize = json.optString(VIDEO_ID);
            }
        }
        return uploadSize;
    }

    public UploadVideoResp() {
        super();
        mobileStatKey = 4900;
    }
}
