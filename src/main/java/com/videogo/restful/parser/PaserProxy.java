/*
 * Runs a response object's parser over a raw reply and turns each failure into a
 * VideoGoNetSDKException, recording an outcome on the HttpApiEvent. A parsed reply or an SDK error
 * sets bizCode from the response's result code. A JSON error or an access error sets httpCode
 * instead.
 */
package com.videogo.restful.parser;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import com.videogo.util.LogUtil;

import org.json.JSONException;

import unnamed.HttpApiEvent;

public class PaserProxy {
    public static Object parseResponse(String response, BaseResponse responseObj, HttpApiEvent event) throws VideoGoNetSDKException {
        // TextUtils.isEmpty treats null and "" alike, so neither reaches the parser; the event
        // gets bizCode -2 and the exception carries code 99998.
        if (TextUtils.isEmpty(response)) {
            int errorcode = 99998;
            LogUtil.errorLog("RestfulUtils", "errorcode = " + errorcode + ";response: " + response);
            event.bizCode = -2;
            throw new VideoGoNetSDKException("Server Exception", errorcode, responseObj.getResultDes(errorcode, ""));
        }
        try {
            Object data = responseObj.paser(response);
            event.bizCode = responseObj.getResultCode();
            return data;
        } catch (JSONException | JsonParseException e) {
            int errorcode = 99993;
            event.httpCode = -2;
            LogUtil.errorLog("RestfulUtils", "errorcode = " + errorcode + ";response: " + response);
            e.printStackTrace();
            throw new VideoGoNetSDKException("Server Exception", errorcode, responseObj.getResultDes(errorcode, ""));
        } catch (IllegalAccessError e) {
            int errorcode = 99991;
            event.httpCode = -1;
            LogUtil.errorLog("RestfulUtils", "errorcode = " + errorcode + ";response: " + response);
            e.printStackTrace();
            throw new VideoGoNetSDKException("Server Exception", errorcode);
        } catch (VideoGoNetSDKException e) {
            event.bizCode = responseObj.getResultCode();
            throw e;
        }
    }
}
