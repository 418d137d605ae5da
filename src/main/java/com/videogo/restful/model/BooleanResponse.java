/*
 * Parses a reply only for its status, returning paserCode's result as the object: true for 0,
 * false for 1069, and a thrown exception otherwise.
 */
package com.videogo.restful.model;

import com.videogo.restful.exception.VideoGoNetSDKException;

import org.json.JSONException;

public class BooleanResponse extends BaseResponse {

    @Override
    public Object paser(String result) throws VideoGoNetSDKException, JSONException {
        return paserCode(result);
    }
}
