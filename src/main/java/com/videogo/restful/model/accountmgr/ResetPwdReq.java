/*
 * Builds the password reset parameters. After addPublicParams, a ResetPwdInfo supplies account,
 * smsCode and newPassword, while the featureCode pair is filled from the AppSettings singleton
 * rather than from the bean. Any other argument yields null.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.ResetPwdInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.AppSettings;
import unnamed.StringPair;

public class ResetPwdReq extends BaseRequest {

    public static final String URL = "/api/user/password/reset";

    public static final String ACCOUNT = "account";

    public static final String SMSCODE = "smsCode";

    public static final String NEWPWD = "newPassword";

    private static final String EATURECODE = "featureCode";

    ResetPwdInfo resetPwdInfo;

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);

        if (baseInfo instanceof ResetPwdInfo) {

            resetPwdInfo = (ResetPwdInfo) baseInfo;
            nvps.add(new StringPair(ACCOUNT, resetPwdInfo.getAccount()));
            nvps.add(new StringPair(SMSCODE, resetPwdInfo.getSmsCode()));
            nvps.add(new StringPair(NEWPWD, resetPwdInfo.getNewPassword()));
            // The hardware code is read from AppSettings at call time, so nothing in ResetPwdInfo
            // affects this value.
            nvps.add(new StringPair(EATURECODE, AppSettings.getInstance().getHardwareCode()));
            return nvps;
        }

        return null;
    }

}
