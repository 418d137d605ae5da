/*
 * Builds the gather report request, adding the report's data string under the key "data" after the
 * public parameters.
 */
package com.videogo.restful.model.stat;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.StatReport;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class StatReportReq extends BaseRequest {
	
	public static final String URL = "/api/gather/report";
	
	public static final String DATA = "data";
	
	private StatReport statReport;

	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		// Any argument that is not a StatReport yields null, even though the public parameters
		// were already added to nvps.
		if(baseInfo instanceof StatReport){
			statReport = (StatReport) baseInfo;
			nvps.add(new StringPair(DATA, statReport.getData()));
		}else{
			return null;
		}
		return nvps;
	}

}
