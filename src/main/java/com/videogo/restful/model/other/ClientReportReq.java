/*
 * Builds the client-report parameters: the shared public parameters, followed by device model, OS,
 * screen resolution, ISP, network type, client version, feature code, root flag, longitude and
 * latitude, in that order.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.ClientReport;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class ClientReportReq extends BaseRequest {

	public final static String URL = "/api/other/data/client/report";
	/**
	 * The keys are private because only buidParams uses them. The "ISP" key keeps its upper-case
	 * spelling as sent to the server.
	 */
	private final static String DEVICEMODEL = "deviceModel",
			DEVICEOS = "deviceOS", SCREENRESOLUTION = "screenResolution", ISP = "ISP",
			NETTYPE = "netType", CLIENTVERSION = "clientVersion", FEATURECODE = "featureCode",
			ROOTFLAG = "rootFlag", LONGITUDE="longitude", LATITUDE="latitude";

	private ClientReport clientReport;

	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		// Any other BaseInfo type returns null, leaving the public parameters already in nvps.
		if (baseInfo instanceof ClientReport) {
			clientReport = (ClientReport) baseInfo;
			nvps.add(new StringPair(DEVICEMODEL, clientReport.getDeviceModel()));
			nvps.add(new StringPair(DEVICEOS, clientReport.getDeviceOS()));
			nvps.add(new StringPair(SCREENRESOLUTION, clientReport.getScreenResolution()));
			nvps.add(new StringPair(ISP, clientReport.getISP()));
			nvps.add(new StringPair(NETTYPE, clientReport.getNetType()));
			nvps.add(new StringPair(CLIENTVERSION, clientReport.getClientVersion()));
			nvps.add(new StringPair(FEATURECODE, clientReport.getFeatureCode()));
			// Root flag and both coordinates become text by concatenation with an empty string;
			// for example, a latitude of 30.5 is sent as "30.5".
			nvps.add(new StringPair(ROOTFLAG, clientReport.getRootFlag() + ""));
			nvps.add(new StringPair(LONGITUDE, clientReport.getLongitude() + ""));
			nvps.add(new StringPair(LATITUDE, clientReport.getLatitude() + ""));
		} else {
			return null;
		}
		return nvps;
	}

}
