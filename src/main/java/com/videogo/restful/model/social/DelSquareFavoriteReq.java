/*
 * Builds parameters for /api/square/favorite/del: the public parameters plus the favorite id from
 * a SquareFavoriteInfo.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SquareFavoriteInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName: DelSquareFavoriteReq.java
 */
public class DelSquareFavoriteReq extends BaseRequest {
	/**
	 * The key sent is "favoritesId", with an s, which differs from the getter name.
	 */
	private static final String FAVORITEID = "favoritesId";
	public static final String URL = "/api/square/favorite/del";

	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		// Unchecked cast: any other BaseInfo type throws ClassCastException.
		SquareFavoriteInfo temp = (SquareFavoriteInfo)baseInfo;
		nvps.add(new StringPair(FAVORITEID, temp.getFavoriteId()));
		
		return nvps;
	}

}
