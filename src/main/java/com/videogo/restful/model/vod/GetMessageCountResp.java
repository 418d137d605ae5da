/*
 * Reads four unread counts from the message object of the response into a MessageCount held by the
 * instance, keyed "1" to "4" as requested by GetMessageCountReq.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.bean.resp.MessageCount;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMessageCountResp extends BaseResponse {

    /**
     * The same MessageCount is returned on every call, and after a failed code it keeps its
     * earlier values.
     */
    private MessageCount mMessageCount = new MessageCount();

    @Override
    public Object paser(String strResponse) throws VideoGoNetSDKException, JSONException {
        if (paserCode(strResponse)) {
            JSONObject json = new JSONObject(strResponse);
            JSONObject jobj = json.optJSONObject("message");
            // A missing message object is replaced with an empty one, so the four optInt calls all
            // yield 0 instead of failing.
            if (jobj == null) {
                jobj = new JSONObject();
            }

            mMessageCount.mCommentCount = jobj.optInt("1");
            mMessageCount.mUnshelveCount = jobj.optInt("2");
            mMessageCount.mLiveCount = jobj.optInt("3");
            mMessageCount.mSystemCount = jobj.optInt("4");
        }
        return mMessageCount;

    }

}
