/*
 * Parses the terminalStatus object of a response into a TerminalStatus that
 * ReflectionUtils.populateFromJson fills.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.TerminalStatus;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserTerminalStatusResp extends BaseResponse {
    public static final String TERMINAL_STATUS = "terminalStatus";

    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        TerminalStatus terminalStatus = null;
        if (paserCode(json)) {
            JSONObject jsonObject = new JSONObject(json);
            // optJSONObject gives null when the key is missing or is not an object, so the method
            // returns null instead of throwing; it also returns null when paserCode rejects the
            // response.
            JSONObject object = jsonObject.optJSONObject(TERMINAL_STATUS);
            if (object != null) {
                terminalStatus = new TerminalStatus();
                ReflectionUtils.populateFromJson(object,terminalStatus);
            }
        }
        return terminalStatus;
    }
}
