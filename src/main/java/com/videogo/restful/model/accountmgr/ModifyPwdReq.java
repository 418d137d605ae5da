/*
 * Builds the password-change request: the public parameters, then oldPassword and newPassword from
 * a ModifyPwdInfo.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.ModifyPwdInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class ModifyPwdReq extends BaseRequest {
    public static final String URL = "/api/user/password/modify";

    public static final String OLDPWD = "oldPassword";         //旧密码
    public static final String NEWPWD = "newPassword";         //新密码
    ModifyPwdInfo modifyPwdInfo;
    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // addPublicParams has already run when this check fails, and any baseInfo that is not a
        // ModifyPwdInfo gets null back instead of the list.
        if (baseInfo instanceof ModifyPwdInfo) {
            modifyPwdInfo = (ModifyPwdInfo) baseInfo;
            nvps.add(new StringPair(OLDPWD, modifyPwdInfo.getOldPassword()));
            nvps.add(new StringPair(NEWPWD, modifyPwdInfo.getNewPassword()));
            return nvps;
        }
        return null;
    }
}
