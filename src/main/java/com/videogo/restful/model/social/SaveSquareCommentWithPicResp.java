/*
 * Parses the reply to a comment-with-picture save. The same comment object handling as
 * SaveSquareCommentResp produces a SquareCommentInfo, or null when the reply is rejected or lacks
 * the object.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.SquareCommentInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 发表带图片的广场评论.
 */

public class SaveSquareCommentWithPicResp extends BaseResponse {

    public static final String COMMENT = "comment";

    public SaveSquareCommentWithPicResp() {
        mobileStatKey = 4570;
    }

    @Override
    public SquareCommentInfo paser(String _strReponse) throws VideoGoNetSDKException, JSONException {
        // Remains null unless paserCode accepts the text and a comment object is present.
        SquareCommentInfo squareCommentInfo = null;
        if (paserCode(_strReponse)) {
            JSONObject jsonObject = new JSONObject(_strReponse);
            // optJSONObject returns null for an absent or non-object comment value, so that case
            // returns null rather than throwing.
            JSONObject commentObject = jsonObject.optJSONObject(COMMENT);
            if (commentObject != null) {
                squareCommentInfo = new SquareCommentInfo();
                ReflectionUtils.populateFromJson(commentObject, squareCommentInfo);
            }
        }
        return squareCommentInfo;
    }
}
