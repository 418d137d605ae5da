/*
 * Parses the terminalList array of a response into BindTerminal objects through
 * LoginResp.optBindTerminalList, or returns null when paserCode rejects the result.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.resp.BindTerminal;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserTerminalListResp extends BaseResponse {

    static public final String TERMINAL_LIST = "terminalList";           //绑定终端列表

    @Override
    public Object paser(String result) throws VideoGoNetSDKException, JSONException {
        List<BindTerminal> bindTerminalList = null;
        if (paserCode(result)) {
            JSONObject obj = new JSONObject(result);
            // getJSONArray throws JSONException if terminalList is missing, and an empty array
            // yields an empty list.
            JSONArray arr = obj.getJSONArray(TERMINAL_LIST);
            bindTerminalList = LoginResp.optBindTerminalList(arr);
        }
        return bindTerminalList;
    }
}
