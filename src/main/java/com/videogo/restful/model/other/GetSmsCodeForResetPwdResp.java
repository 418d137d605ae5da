/*
 * Turns the password-reset SMS-code reply into a RetrievePwdRespInfo holding the phone number,
 * contact type and fuzzyContact. It returns null only when paserCode returns false, and then the
 * body is never parsed into a JSONObject.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.resp.RetrievePwdRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSmsCodeForResetPwdResp extends BaseResponse {
    /***
     * 返回验证码基本信息
     */
    private static final String PHONE_NUMBER = "phoneNumber";
    private static final String CONTACT = "contact";
    private static final String CONTACT_TYPE = "type";
    private static final String CONTACT_FUZZYCONTACT = "fuzzyContact";

    public GetSmsCodeForResetPwdResp() {
        mobileStatKey = 4701;
    }

    @Override
    public Object paser(String result) throws VideoGoNetSDKException, JSONException {
        RetrievePwdRespInfo retrievePwdRespInfo = null;
        if (paserCode(result)) {
            // Once paserCode succeeds, a non-null object is returned even when the body has
            // neither phoneNumber nor contact.
            retrievePwdRespInfo = new RetrievePwdRespInfo();
            JSONObject jsonObject = new JSONObject(result);
			/*
			 * jsonObject { "meta": { "code": 200, "message": "OK" },
			 * "phoneNumber": ..., "contact": { "type": ...,
			 * "fuzzyContact": ... } }
			 */

            if (!jsonObject.isNull(PHONE_NUMBER)) {
                // Only reached when phoneNumber is present and not JSON null, so an absent or null
                // value leaves the field untouched.
                retrievePwdRespInfo.setPhoneNumber(jsonObject.optString(PHONE_NUMBER));
            }

            // contact is optional; without it, type and fuzzyContact stay unset while phoneNumber
            // can still be filled.
            JSONObject optContack = jsonObject.optJSONObject(CONTACT);
            if (null != optContack) {
                retrievePwdRespInfo.setType(optContack.optString(CONTACT_TYPE));
                retrievePwdRespInfo.setFuzzyContact(optContack.optString(CONTACT_FUZZYCONTACT));
            }
        }
        return retrievePwdRespInfo;
    }

}
