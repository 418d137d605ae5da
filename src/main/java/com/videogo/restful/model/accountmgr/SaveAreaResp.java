/*
 * Parses the save-area reply. When paserCode accepts the body it returns the areaDomain string
 * from the JSON, otherwise null. This class sets no mobileStatKey.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存所属区域返回
 *
 */
public class SaveAreaResp extends BaseResponse {
    public static final String AREADOMAIN = "areaDomain";
    @Override
    public Object paser(String data) throws VideoGoNetSDKException, JSONException {
        if (paserCode(data)) {
            JSONObject jsonObj = new JSONObject(data);
            return jsonObj.optString(AREADOMAIN);
        }
        return null;
    }
}
