/*
 * Turns the registration SMS-code reply into an SmsRespInfo with contact type and fuzzyContact, or
 * null when paserCode returns false or there is no contact object.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSmsCodeForRegisterResp extends BaseResponse {

    public static final String CONTACT = "contact";
    public static final String CONTACT_TYPE = "type";
    public static final String CONTACT_FUZZYCONTACT = "fuzzyContact";

    public GetSmsCodeForRegisterResp() {
        mobileStatKey = 4700;
    }

    @Override
    public Object paser(String result) throws VideoGoNetSDKException, JSONException {
        // The body is parsed before paserCode is checked, so a body that is not a JSON object ends
        // in JSONException.
        JSONObject jsonObject = new JSONObject(result);
        /*
         *  jsonObject { "meta": { "code": 200, "message": "OK" }, "contact": {
		 * "type": ..., "fuzzyContact": ... } }
		 */
        SmsRespInfo smsRespInfo = null;
        if (paserCode(result)) {
            // An absent or non-object contact leaves the result null; missing inner keys become
            // empty strings.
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
