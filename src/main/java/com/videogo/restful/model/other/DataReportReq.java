/*
 * Builds the parameters for a data report: the shared public parameters plus info type and info
 * detail. If the first public parameter has no value, it is replaced by a "sessionId" pair
 * carrying the SMS session id from VideoGoApi.
 */
package com.videogo.restful.model.other;

import android.text.TextUtils;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DataReport;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;
import unnamed.VideoGoApi;

public class DataReportReq extends BaseRequest {

    public final static String URL = "/api/other/data/report";
    private final static String INFOTYPE = "infoType",
            INFODETAIL = "infoDetail";

    private DataReport dataReport;

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Assumes addPublicParams has put at least one pair at index 0. TextUtils.isEmpty treats
        // null and "" alike, so either triggers the swap.
        if (TextUtils.isEmpty(nvps.get(0).second)) {
            nvps.remove(0);
            // Removing and then inserting at index 0 keeps the replacement in the same position
            // the old pair held.
            StringPair pair = new StringPair("sessionId", VideoGoApi.getInstance().getSmsSessionId());
            nvps.add(0, pair);
        }
        if (baseInfo instanceof DataReport) {
            dataReport = (DataReport) baseInfo;
            nvps.add(new StringPair(INFOTYPE, String.valueOf(dataReport.getInfoType())));
            nvps.add(new StringPair(INFODETAIL, dataReport.getInfoDetail()));
        } else {
            return null;
        }
        return nvps;
    }

}
