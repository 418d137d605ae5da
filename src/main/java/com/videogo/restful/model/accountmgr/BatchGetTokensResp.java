/*
 * Parses the token batch answer. paserCode checks the result code first. Only when it passes is
 * the body read again as a JSONObject, and the tokenArray entries are copied in order into a new
 * list.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The tokens of {"tokenArray":["...",...]} as a list of strings; null for code 1069.
 */
public class BatchGetTokensResp extends BaseResponse {
    public static final String TOKEN_ARRAY = "tokenArray";

    @Override
    public Object paser(String result) throws VideoGoNetSDKException, JSONException {
        // When paserCode reports false, the body is not parsed and the caller gets null, so null
        // means failure while an empty list means no tokens.
        if (!paserCode(result)) {
            return null;
        }
        List<String> tokens = new ArrayList<String>();
        // optJSONArray gives null for a missing or non-array key, so the result is then an empty
        // list, not null.
        JSONArray array = new JSONObject(result).optJSONArray(TOKEN_ARRAY);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                tokens.add(array.getString(i));
            }
        }
        return tokens;
    }
}
