/*
 * Reduces the square update reply to the result of paserCode. The declared return type is Object,
 * but the value is always a boxed Boolean, never null.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * desc: 更新广场视频/动态标记.
 */

public class UpdateSquareShareResp extends BaseResponse{

    public UpdateSquareShareResp() {
        mobileStatKey = 4565;
    }

    @Override
    public Object paser(String _strReponse) throws VideoGoNetSDKException, JSONException {
        return paserCode(_strReponse) ? true : false;
    }
}
