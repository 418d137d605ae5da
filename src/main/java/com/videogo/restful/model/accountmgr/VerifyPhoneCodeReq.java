/*
 * Builds the parameters for the phone initialisation check. After addPublicParams, a CheckSmsCode
 * supplies the account and SMS code; other arguments yield null.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CheckSmsCode;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class VerifyPhoneCodeReq extends BaseRequest {

	public static final String URL = "/api/user/initPhone";

	/**
	 * The same CheckSmsCode bean feeds VerifySmsCodeReq, but here the account is sent under phone
	 * and the code under checkcode.
	 */
	public static final String ACCOUNT = "phone";

	public static final String SMSCODE = "checkcode";

	private CheckSmsCode checkSmsCode;

	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {

		addPublicParams(baseInfo);
		if (baseInfo instanceof CheckSmsCode) {
			checkSmsCode = (CheckSmsCode) baseInfo;
			nvps.add(new StringPair(ACCOUNT, checkSmsCode.getAccount()));
			nvps.add(new StringPair(SMSCODE, checkSmsCode.getSmsCode()));
			return nvps;
		}

		return null;
	}

}
