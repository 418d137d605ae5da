/*
 * Turns the bind SMS-code reply into an SmsRespInfo holding the contact type and fuzzyContact, or
 * null when paserCode returns false or the reply has no contact object.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSmsCodeForBindResp extends BaseResponse {
    public static final String CONTACT = "contact";
    public static final String CONTACT_FUZZYCONTACT = "fuzzyContact";
    public static final String CONTACT_TYPE = "type";

    public GetSmsCodeForBindResp() {
        mobileStatKey = 4702;
    }

    @Override
    public Object paser(String result) throws VideoGoNetSDKException, JSONException {
        // The body is parsed before paserCode runs, so text that is not a JSON object throws
        // JSONException here.
        JSONObject jsonObject = new JSONObject(result);
        SmsRespInfo smsRespInfo = null;
		/*
		 *  jsonObject { "meta": { "code": 200, "message": "OK" }, "contact": {
		 * "type": ..., "fuzzyContact": ... } }
		 */
        if (paserCode(result)) {
            // A contact that is absent or not an object leaves the result null, and a missing type
            // or fuzzyContact key becomes an empty string through optString.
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
