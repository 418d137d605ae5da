/*
 * Parses the reply to saving a square comment. The response's comment object is handed to
 * ReflectionUtils.populateFromJson together with a new SquareCommentInfo, which is returned.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.SquareCommentInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 发表广场单个视频的评论-增加视频动弹
 */

public class SaveSquareCommentResp extends BaseResponse {
    public static final String COMMENT = "comment";

    public SaveSquareCommentResp() {
        mobileStatKey = 4568;
    }

    @Override
    public SquareCommentInfo paser(String _strReponse) throws VideoGoNetSDKException, JSONException {
        // Null is returned both when paserCode rejects the response and when an accepted response
        // has no comment object; both cases look the same to the caller.
        SquareCommentInfo squareCommentInfo = null;
        if (paserCode(_strReponse)) {
            JSONObject jsonObject = new JSONObject(_strReponse);
            // optJSONObject gives null for a missing or non-object comment value instead of
            // throwing.
            JSONObject commentObject = jsonObject.optJSONObject(COMMENT);
            if (commentObject != null) {
                squareCommentInfo = new SquareCommentInfo();
                ReflectionUtils.populateFromJson(commentObject, squareCommentInfo);
            }
        }
        return squareCommentInfo;
    }
}
