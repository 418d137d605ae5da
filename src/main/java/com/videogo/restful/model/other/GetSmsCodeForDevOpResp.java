/*
 * Turns the device-operation SMS-code reply into an SmsRespInfo with the contact type and
 * fuzzyContact, or null when paserCode returns false or there is no contact object.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSmsCodeForDevOpResp extends BaseResponse {
    public static final String CONTACT = "contact";
    public static final String CONTACT_FUZZYCONTACT = "fuzzyContact";
    public static final String CONTACT_TYPE = "type";

    public GetSmsCodeForDevOpResp() {
        mobileStatKey = 4703;
    }

    @Override
    public Object paser(String result) throws VideoGoNetSDKException, JSONException {
        // The body is parsed before paserCode runs, so a body that is not a JSON object throws
        // JSONException here.
        JSONObject jsonObject = new JSONObject(result);
        /*
         *  jsonObject { "meta": { "code": 200, "message": "OK" }, "contact": {
		 * "type": ..., "fuzzyContact": ... } }
		 */
        SmsRespInfo smsRespInfo = null;
        if (paserCode(result)) {
            // A contact that is absent or not an object leaves the result null, and a missing type
            // or fuzzyContact key becomes an empty string.
            JSONObject smsCode = jsonObject.optJSONObject(CONTACT);
            if (smsCode != null) {
                smsRespInfo = new SmsRespInfo();
                smsRespInfo.setType(smsCode.optString(CONTACT_TYPE));
                smsRespInfo.setFuzzyContact(smsCode.optString(CONTACT_FUZZYCONTACT));
            }
        }
        return smsRespInfo;
    }
}
