/*
 * Builds the form parameters for the registration call at URL. buidParams calls addPublicParams
 * first. Only when given a RegistInfo does it append one name/value pair per registration field,
 * in a fixed order, and return the shared nvps list; any other BaseInfo gives null. The bean
 * handled last stays in regInfo.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.RegistInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class RegisterReq extends BaseRequest {
    private static final String REG_USERNAME = "userName";
    private static final String REG_PASSWORD = "password";
    private static final String REG_USERTYPE = "userType";
    private static final String REG_EMAIL = "email";
    private static final String REG_CONTACT = "contact";
    private static final String REG_DOMICILE = "domicile";
    private static final String REG_PHONENO = "phoneNumber";
    private static final String REG_SMSCODE = "smsCode";
    private static final String REG_COMPANAY_ADDR = "companyAddress";
    private static final String REG_FIXEDPHONE = "fixedPhone";
    private static final String REG_ENABLE_FEATURECODE = "enableFeatureCode";
    private static final String REG_FEATRUECODE = "featureCode";
    private static final String REG_CUNAME = "cuName";
    private static final String OAUTH = "oAuth";
    private static final String OAUTHID = "oAuthId";
    private static final String OAUTHACCTOKEN = "oAuthAccToken";
    private static final String REFERRALS = "referrals";
    private static final String AREAID = "areaId";
    private static final String REG_TYPE = "regType";
    public static final String URL = "/api/user/regist";
    /**
     * Overwritten on each call that passes a RegistInfo; left unchanged when the argument is of
     * another type.
     */
    private RegistInfo regInfo;

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        // Runs before the type check, so it is called even when the method ends up returning null.
        addPublicParams(baseInfo);
        if (baseInfo instanceof RegistInfo) {
            regInfo = (RegistInfo) baseInfo;
            nvps.add(new StringPair(REG_USERNAME, regInfo.getUserName()));
            nvps.add(new StringPair(REG_PASSWORD, regInfo.getPassword()));
            // Concatenating with an empty string gives the text form of the value, so a user type
            // of 2 is sent as "2"; enableFeatureCode below is converted the same way.
            nvps.add(new StringPair(REG_USERTYPE, regInfo.getUserType() + ""));
            nvps.add(new StringPair(REG_EMAIL, regInfo.getEmail()));
            nvps.add(new StringPair(REG_CONTACT, regInfo.getContact()));
            nvps.add(new StringPair(REG_DOMICILE, regInfo.getDomicile()));
            nvps.add(new StringPair(REG_PHONENO, regInfo.getPhoneNumber()));
            nvps.add(new StringPair(REG_SMSCODE, regInfo.getSmsCode()));
            nvps.add(new StringPair(REG_COMPANAY_ADDR, regInfo.getCompanyAddress()));
            nvps.add(new StringPair(REG_FIXEDPHONE, regInfo.getFixedPhone()));
            nvps.add(new StringPair(REG_ENABLE_FEATURECODE, regInfo.getEnableFeatureCode() + ""));
            nvps.add(new StringPair(REG_FEATRUECODE, regInfo.getFeatureCode()));
            nvps.add(new StringPair(REG_CUNAME, regInfo.getCuName()));
            nvps.add(new StringPair(OAUTH, regInfo.getOAuth()));
            nvps.add(new StringPair(OAUTHID, regInfo.getOAuthId()));
            nvps.add(new StringPair(OAUTHACCTOKEN, regInfo.getOAuthAccToken()));
            nvps.add(new StringPair(REFERRALS, regInfo.getReferrals()));
            // areaId and regType are optional and are sent only when positive: 0 or a negative
            // value leaves the parameter out, while an areaId of 5 adds areaId=5.
            if (regInfo.getAreaId() > 0) {
                nvps.add(new StringPair(AREAID, String.valueOf(regInfo.getAreaId())));
            }
            if (regInfo.getRegType() > 0) {
                nvps.add(new StringPair(REG_TYPE, String.valueOf(regInfo.getRegType())));
            }
            return nvps;
        }
        // Any BaseInfo that is not a RegistInfo, null included, fails the instanceof test and
        // lands here.
        return null;
    }
}
