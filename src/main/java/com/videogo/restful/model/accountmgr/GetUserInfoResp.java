/*
 * Parses a user-info response into a UserDto, reading the fields from the nested user object, and
 * returns null when paserCode rejects the result. Missing text fields mostly fall back to an empty
 * string and missing numbers to 0, except areaId, which defaults to -1. The constructor sets
 * mobileStatKey to 4108.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.resp.UserDto;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息响应
 */
public class GetUserInfoResp extends BaseResponse {
    /**
     * These are key names inside the nested user object; CONFUSED_PHONE and CONFUSED_EMAIL are
     * read here but are not read by LoginResp.
     */
    public static final String CATEGORY        = "category";         //类型
    public static final String CONTACT         = "contact";          //昵称
    public static final String HOMETITLE       = "homeTitle";        //家名称
    public static final String INDEXCODE       = "indexCode";
    public static final String LASTLOGINDEVICE = "lastLoginDevice";  //最后登陆设备
    public static final String AVATARPATH      = "avatarPath";       //头像链接
    public static final String COMPANYADDRESS  = "companyAddress";   //公司地址
    public static final String EMAIL           = "email";            //邮箱
    public static final String FIXEDPHONE      = "fixedPhone";       //固定电话
    public static final String LOCATION        = "location";         //地址
    public static final String PHONE           = "phone";            //手机号
    public static final String REGISTERTIME    = "registerTime";     //注册时间
    public static final String SCORE           = "score";            //积分
    public static final String USERTYPE        = "userType";         //用户类型
    public static final String LASTLOGINTIME   = "lastLoginTime";    //最后登陆时间
    public static final String AREA_ID         = "areaId";            //区域ID
    public static final String AREA_INFO       = "areaName";          //区域信息
    public static final String CONFUSED_PHONE  = "confusedPhone";   //加密后手机号
    public static final String CONFUSED_EMAIL  = "confusedEmail";    //加密后邮箱
    public static final String USERDTO         = "user";               //用户dto

    public GetUserInfoResp() {
        super();
        mobileStatKey = 4108;
    }

    @Override
    public Object paser(String result) throws VideoGoNetSDKException, JSONException {
        UserDto userDto = null;
        if (paserCode(result)) {
            JSONObject obj = new JSONObject(result);
            // getJSONObject throws JSONException when the user key is absent, so a success
            // response without it fails instead of returning null.
            JSONObject user = obj.getJSONObject(USERDTO);
            userDto = new UserDto();
            // Free-text profile fields go through jsonNullString, while the others use optString
            // with an empty default.
            userDto.setAvatarPath(jsonNullString(AVATARPATH,user));
            userDto.setCategory(user.optInt(CATEGORY, 0));
            userDto.setCompanyAddress(jsonNullString(COMPANYADDRESS,user));
            userDto.setContact( jsonNullString(CONTACT,user));
            userDto.setEmail(jsonNullString(EMAIL,user));
            userDto.setFixedPhone( jsonNullString(FIXEDPHONE,user));
            userDto.setHomeTitle(jsonNullString(HOMETITLE,user));
            // Unlike the other fields, indexCode uses getString, so a missing key throws
            // JSONException rather than falling back to a default.
            userDto.setIndexCode(user.getString(INDEXCODE));
            userDto.setLastLoginDevice(user.optString(LASTLOGINDEVICE, ""));
            userDto.setLastLoginTime(user.optString(LASTLOGINTIME, ""));
            userDto.setLocation(jsonNullString(LOCATION,user));
            userDto.setPhone(user.optString(PHONE, ""));
            userDto.setRegisterTime(user.optString(REGISTERTIME, ""));
            userDto.setScore(user.optInt(SCORE, 0));
            userDto.setUserType(user.optInt(USERTYPE, 0));
            // -1 marks an absent area ID: a user object with no areaId gives setAreaId(-1), while
            // a missing score gives 0.
            userDto.setAreaId(user.optInt(AREA_ID, -1));
            userDto.setAreaInfo(user.optString(AREA_INFO, ""));
            userDto.setConfusedPhone(user.optString(CONFUSED_PHONE, ""));
            userDto.setConfusedEmail(user.optString(CONFUSED_EMAIL, ""));
        }
        return userDto;
    }

    /**
     * Returns an empty string for a key that is absent or holds JSON null; optString alone would
     * turn a JSON null into the text null.
     */
    private String jsonNullString(String key,JSONObject object){
        return object.isNull(key)?"":object.optString(key);
    }
}
