/*
 * Reads the new and total follower counts from the response into a FollowerCount that the instance
 * holds and returns on every call.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.bean.resp.FollowerCount;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFollowerCountResp extends BaseResponse {

    public GetFollowerCountResp() {
        mobileStatKey = 4566;
    }

    private static final String NEW_COUNT = "newCount";

    private static final String TOTAL_COUNT = "totalCount";

    /**
     * One FollowerCount is reused, so every paser call returns the same object, and after a failed
     * code it comes back with its earlier values unchanged.
     */
    private FollowerCount mFollowerCount = new FollowerCount();

    @Override
    public Object paser(String strResponse) throws VideoGoNetSDKException, JSONException {
        Boolean isSucceed = paserCode(strResponse);

        if (isSucceed == true) {
            JSONObject json = new JSONObject(strResponse);
            // optInt gives 0 when a count key is missing.
            mFollowerCount.mNewCount = json.optInt(NEW_COUNT);
            mFollowerCount.mTotalCount = json.optInt(TOTAL_COUNT);
        }
        return mFollowerCount;

    }

}
