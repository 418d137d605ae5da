/*
 * Builds the parameters for requesting a registration code by email: the shared public parameters,
 * then the email, identity code and image code.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetEmailRegister;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetEmailCodeForRegisterReq extends BaseRequest {

	public final static String URL = "/api/other/email/regist";
	private final static String EMAIL = "email", IDENTYCODE = "identyCode", IMAGECODE = "imageCode";
	private GetEmailRegister getEmailRegister;

	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		// The cast has no instanceof check, so callers must pass a GetEmailRegister; any other
		// type throws ClassCastException.
		getEmailRegister = (GetEmailRegister) baseInfo;
		nvps.add(new StringPair(EMAIL, getEmailRegister.getEmail()));
		nvps.add(new StringPair(IDENTYCODE, getEmailRegister.getIdentyCode()));
		nvps.add(new StringPair(IMAGECODE, getEmailRegister.getImageCode()));
		return nvps;
	}

}
