/*
 * Builds the parameters for the cloud has-date-time search at URL from a SearchCloudHasDateTime
 * request. Public parameters come first, then device serial, channel number, file type and search
 * date, in that order.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SearchCloudHasDateTime;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class SearchCloudHasDateTimeReq extends BaseRequest {

	public static final String URL = "/api/cloud/hasDateTime/search";
	public static final String DEVICESERIAL = "deviceSerial";
	public static final String CHANNELNO = "channelNo";
	public static final String FILETYPE = "fileType";
	public static final String SEARCHDATE = "searchDate";

	private SearchCloudHasDateTime searchCloudHasDateTime;

	@Override
	public List<StringPair> buidParams(BaseInfo req) {

		// This runs for any BaseInfo, so a request of another type still gets public parameters
		// although the method then returns null.
		addPublicParams(req);
		if (req instanceof SearchCloudHasDateTime) {

			searchCloudHasDateTime = (SearchCloudHasDateTime) req;

			nvps.add(new StringPair(DEVICESERIAL,
							searchCloudHasDateTime.getDeviceSerial()));
			// Channel number and file type are turned to text with String.valueOf, while serial
			// and date are passed as they are.
			nvps.add(new StringPair(CHANNELNO, String
							.valueOf(searchCloudHasDateTime
									.getChannelNo())));
			nvps.add(new StringPair(FILETYPE, String
							.valueOf(searchCloudHasDateTime
									.getFileType())));
			nvps.add(new StringPair(SEARCHDATE,
							searchCloudHasDateTime.getSearchDate()));

			return nvps;
		}
		return null;
	}

}
