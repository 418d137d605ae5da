/*
 * Builds the SMS code check parameters. After addPublicParams, a CheckSmsCode adds account and
 * smsCode pairs to nvps; any other argument, null included, returns null.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CheckSmsCode;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * smsCode验证
 * 
 */
public class VerifySmsCodeReq extends BaseRequest {

	public static final String URL = "/api/user/sms/check";

	public static final String ACCOUNT = "account";

	public static final String SMSCODE = "smsCode";

	/**
	 * Holds the last CheckSmsCode passed to buidParams; a non-matching call leaves the old value
	 * in place.
	 */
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
