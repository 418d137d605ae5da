/*
 * Builds the parameters for the ad query: the six common client fields followed by thirteen values
 * from an AdvertisementRequestInfo, so a fresh request holds nineteen pairs.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.AdvertisementRequestInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetAdInfoReq extends BaseRequest {

    public static final String URL = "/api/ads/";
    /**
     * Pair names as sent to the server; the order of the pairs follows the add calls below, not
     * these declarations.
     */
    private static final String AD_TYPE = "adType";
    private static final String PT = "pt";
    private static final String H = "h";
    private static final String W = "w";
    private static final String SW = "sw";
    private static final String SH = "sh";
    private static final String TP = "tp";
    private static final String BRD = "brd";
    private static final String SN = "sn";
    private static final String NOP = "nop";
    private static final String TM = "tm";
    private static final String MY_FEATURE_CODE = "myFeatureCode";
    private static final String AND_ID = "andid";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Any other BaseInfo type returns null after the common pairs have already gone into nvps.
        if (baseInfo instanceof AdvertisementRequestInfo) {
            // Each of the next eleven values goes through "" + value, which turns numbers into
            // decimal text and a null object into "null"; w is added before h.
            nvps.add(new StringPair(AD_TYPE, "" + ((AdvertisementRequestInfo) baseInfo).getAdType()));
            nvps.add(new StringPair(PT, "" + ((AdvertisementRequestInfo) baseInfo).getPt()));
            nvps.add(new StringPair(W, "" + ((AdvertisementRequestInfo) baseInfo).getW()));
            nvps.add(new StringPair(H, "" + ((AdvertisementRequestInfo) baseInfo).getH()));
            nvps.add(new StringPair(SW, "" + ((AdvertisementRequestInfo) baseInfo).getSw()));
            nvps.add(new StringPair(SH, "" + ((AdvertisementRequestInfo) baseInfo).getSh()));
            nvps.add(new StringPair(TP, "" + ((AdvertisementRequestInfo) baseInfo).getTp()));
            nvps.add(new StringPair(BRD, "" + ((AdvertisementRequestInfo) baseInfo).getBrd()));
            nvps.add(new StringPair(SN, "" + ((AdvertisementRequestInfo) baseInfo).getSn()));
            nvps.add(new StringPair(NOP, "" + ((AdvertisementRequestInfo) baseInfo).getNop()));
            nvps.add(new StringPair(TM, "" + ((AdvertisementRequestInfo) baseInfo).getTm()));
            // myFeatureCode and andid skip that conversion, so a null getter result is handed to
            // StringPair as null.
            nvps.add(new StringPair(MY_FEATURE_CODE, ((AdvertisementRequestInfo) baseInfo)
                    .getMyFeatureCode()));
            nvps.add(new StringPair(AND_ID, ((AdvertisementRequestInfo) baseInfo).getAndid()));
        } else {
            return null;
        }
        return nvps;
    }

}
