/*
 * Builds the /api/user/update request from a ModifyUserInfo: the public parameters, then eight
 * profile pairs in the order contact, homeTitle, location, category, phone, email, companyAddress
 * and fixedPhone.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.ModifyUserInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class ModifyUserInfoReq extends BaseRequest {

    public static final String CONTACT = "contact";                //昵称
    /**
     * The constant is named NICKNAME, but its key is homeTitle and it carries the value of
     * getNickName.
     */
    public static final String NICKNAME = "homeTitle";              //家名称
    public static final String LOCATION = "location";               //地址
    public static final String CATEGORY = "category";               //类型
    public static final String PHONE = "phone";                     //手机号
    public static final String EMAIL = "email";                     //邮箱
    public static final String COMPANYADDRESS = "companyAddress";   //公司地址
    public static final String FIXEDPHONE = "fixedPhone";           //固定电话

    public static final String URL = "/api/user/update";
    /**
     * Holds the last ModifyUserInfo given to buidParams.
     */
    private ModifyUserInfo modifyUserInfo;

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Any other BaseInfo type gets null back, although addPublicParams has already added the
        // public parameters to nvps.
        if (baseInfo instanceof ModifyUserInfo) {
            modifyUserInfo = (ModifyUserInfo) baseInfo;
            nvps.add(new StringPair(CONTACT, modifyUserInfo.getContact()));
            nvps.add(new StringPair(NICKNAME, modifyUserInfo.getNickName()));
            nvps.add(new StringPair(LOCATION, modifyUserInfo.getLocation()));
            // Concatenating with an empty string turns category into text; for example, a category
            // of 2 is sent as "2".
            nvps.add(new StringPair(CATEGORY, "" + modifyUserInfo.getCategory()));
            nvps.add(new StringPair(PHONE, modifyUserInfo.getPhone()));
            nvps.add(new StringPair(EMAIL, modifyUserInfo.getEmail()));
            nvps.add(new StringPair(COMPANYADDRESS, modifyUserInfo.getCompanyAddress()));
            nvps.add(new StringPair(FIXEDPHONE, modifyUserInfo.getFixedPhone()));
            return nvps;
        }
        return null;
    }

}
