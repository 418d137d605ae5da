/*
 * Checks the status part of a JSON reply: paserCode reads resultCode and resultDes, keeps the raw
 * code, returns true for 0 and false for 1069, and throws VideoGoNetSDKException for every other
 * code. Subclasses implement paser by calling paserCode first and reading their payload only when
 * it returns true.
 */
package com.videogo.restful.model;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponse {
    public static final String DESC_SERVER_EXCEPTION = "Server Exception";
    public static final String NULL_STRING = "";
    public static final String RESP_RESULT_CODE = "resultCode";
    public static final String RESP_RESULT_DES = "resultDes";
    private static final int RESP_SUSCCEED = 0;
    public int mobileStatKey = -1;
    /**
     * Holds -100 until paserCode runs, then the raw server code from before any of the mapping
     * below.
     */
    protected int resultCode = -100;

    public boolean paserCode(String result) throws VideoGoNetSDKException, JSONException {
        showLog(result);
        final JSONObject jsonObject = new JSONObject(result);
        // A reply without an integer resultCode fails here with JSONException.
        int code = jsonObject.getInt(RESP_RESULT_CODE);
        String desc = jsonObject.optString(RESP_RESULT_DES, NULL_STRING);
        resultCode = code;
        showLog(Utils.toLogString(result));
        if (code == RESP_SUSCCEED) {
            return true;
        }
        // code 1069 yields false without an exception
        if (100000 + code == 101069) {
            return false;
        }
        // This code is thrown with its raw value, before the offset step below could change it.
        if (code == 10148686) {
            throw new VideoGoNetSDKException(DESC_SERVER_EXCEPTION, code, getResultDes(code, desc));
        }
        // strip the server-side code offsets
        if (code > 1324256) {
            code -= 1324256;
        } else if (code > 1259720) {
            code -= 1259720;
        } else if (code > 1064112) {
            code -= 1064112;
        }
        int errorCode;
        // Codes still at or above 100000 get 1000000 added, e.g. 150000 becomes 1150000; smaller
        // ones, negatives included, get 100000, e.g. 2000 becomes 102000.
        if (code >= 100000) {
            errorCode = code + 1000000;
        } else {
            errorCode = code + 100000;
        }
        throw new VideoGoNetSDKException(DESC_SERVER_EXCEPTION, errorCode, getResultDes(errorCode, desc));
    }

    private void showLog(String log) {
    }

    public String getResultDes(int code, String desc) {
        return desc;
    }

    public int getMobileStatKey() {
        return mobileStatKey;
    }

    public int getResultCode() {
        return resultCode;
    }

    public abstract Object paser(String result) throws VideoGoNetSDKException, JSONException;
}
