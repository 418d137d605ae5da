/*
 * Builds the parameters for fetching an image check code: the shared public parameters, then the
 * index code and a feature code.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetImageCode;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.AppSettings;
import unnamed.StringPair;

public class GetImageCodeReq extends BaseRequest {

	public final static String URL = "/checkcodeServlet", INDEXCODE = "indexcode",
			EATURECODE = "featureCode";

	private GetImageCode getImageCode;

	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		// Returns null for any BaseInfo that is not a GetImageCode.
		if (baseInfo instanceof GetImageCode) {
			getImageCode = (GetImageCode) baseInfo;
			nvps.add(new StringPair(INDEXCODE, getImageCode.getIndexCode()));
            // The feature code comes from AppSettings' hardware code, not from the GetImageCode
            // bean.
            nvps.add(new StringPair(EATURECODE, AppSettings.getInstance().getHardwareCode()));
		} else {
			return null;
		}
		return nvps;
	}

}
