/*
 * Reads the integer relationship field from a reply that paserCode accepts, giving one of the
 * REALTION_* codes below, or 0 when the check fails.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取关系  reponse
 */
public class GetRelationshipResp extends BaseResponse {
    public GetRelationshipResp() {
        // Sets the inherited mobileStatKey to 4566, the same value the comment and VOD-info
        // responses set.
        mobileStatKey = 4566;
    }

    public static int REALTION_FOLLOWED_BY_ME = 1;  //我关注了别人
    public static int REALTION_FOLLOWE_ME = 2;   //别人关注了我
    public static int REALTION_FOLLOWE_EACH_OTHER = 3;  //相互关注
    public static int REALTION_NONE = 4; //未关注

    public final static String RELATIONSHIP = "relationship";


    @Override
    public Object paser(String result) throws VideoGoNetSDKException,JSONException {
        if (paserCode(result)) {
            JSONObject jsonObject = new JSONObject(result);
            // optInt gives 0 when the field is missing or not numeric, so 0 comes back both for a
            // rejected reply and for one without the field. 0 matches none of the constants above.
            return jsonObject.optInt(RELATIONSHIP);
        }
        return 0;
    }
}
