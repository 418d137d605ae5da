/*
 * Builds the parameters for reporting a square item. After addPublicParams, a ReportSquareInfo
 * contributes squareId, content and reporterContact to nvps; any other argument gets null.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.ReportSquareInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class ReportSquareReq extends BaseRequest {

    public static final String URL = "/api/square/report/save";
    public static final String SQUARE_ID = "squareId";
    public static final String CONTENT = "content";
    public static final String REPORTER_CONTACT = "reporterContact";

    /**
     * Package-private; holds the last ReportSquareInfo seen by buidParams.
     */
    ReportSquareInfo reportSquareInfo;

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {

        addPublicParams(baseInfo);
        if (baseInfo instanceof ReportSquareInfo) {
            reportSquareInfo = (ReportSquareInfo) baseInfo;

            // The square id is turned into text by concatenation with an empty string.
            nvps.add(new StringPair(SQUARE_ID, reportSquareInfo.getSquareId() + ""));
            nvps.add(new StringPair(CONTENT, reportSquareInfo.getContent()));
            nvps.add(new StringPair(REPORTER_CONTACT, reportSquareInfo.getReporterContact()));
            return nvps;

        }
        return null;
    }

}
