/*
 * Builds the single userName parameter for checking whether a user name already exists, after
 * addPublicParams has run.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UserNameEableInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * 检验账户名是否已存在
 * 
 */
public class VerifyUserNameEnableReq extends BaseRequest {
	public static final String URL = "/api/user/verify";

	public static final String USERNAME = "userName";

	UserNameEableInfo userNameEableInfo;

	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {

		addPublicParams(baseInfo);
		// Only a UserNameEableInfo adds the pair; any other argument, null included, returns null.
		if (baseInfo instanceof UserNameEableInfo) {
			userNameEableInfo = (UserNameEableInfo) baseInfo;
			nvps.add(new StringPair(USERNAME, userNameEableInfo.getUserName()));
			return nvps;
		}

		return null;
	}

}
