/*
 * Builds the parameter list for updating an existing square share from a SquareShareInfo. The
 * public parameters come first, then squareId and twelve title, sound, timer, location, timing and
 * cover fields. Compared with SquareShareReq it sends squareId in place of cameraId, deviceSerial,
 * channelNo and channel, and sends no nowFlag.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SquareShareInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * desc: 更新广场视频/动态标记
 */

public class UpdateSquareShareReq extends BaseRequest{

    public final static String URL = "/api/square/update";
    public static final String SQUARE_ID = "squareId";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String TAG = "tag";

    public static final String VALIDATE_CODE = "validateCode";//验证码

    public static final String IS_OPEN_SOUND = "isOpenSound";
    public static final String TIMER_ENABLED = "timerEnabled";
    public static final String TIMER_START = "timerStart";
    public static final String TIMER_END = "timerEnd";
    public static final String TIMER_PERIOD = "timerPeriod";

    public static final String LONGITUDE="longitude";
    public static final String LATITUDE = "latitude";
    public static final String ADDRESS = "address";
    public static final String START_TIME = "startTime";
    public static final String SHARE_LENTH = "shareLength";
    public static final String COVER_URL = "coverUrl";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {

        addPublicParams(baseInfo);
        // Other BaseInfo types return null after addPublicParams has already filled nvps.
        if(baseInfo instanceof SquareShareInfo){
            SquareShareInfo shareInfo = (SquareShareInfo)baseInfo;

            // The square id is converted with String.valueOf; title, description, tag and validate
            // code are passed exactly as returned.
            nvps.add(new StringPair(SQUARE_ID,String.valueOf(shareInfo.getSquareId())));
            nvps.add(new StringPair(TITLE, shareInfo.getTitle()));
            nvps.add(new StringPair(DESCRIPTION, shareInfo.getDescription()));
            nvps.add(new StringPair(TAG, shareInfo.getTag()));
            nvps.add(new StringPair(VALIDATE_CODE, shareInfo.getValidateCode()));

            // String.valueOf gives the same text as the empty-string concatenation in
            // SquareShareReq; for example, a flag of 1 becomes "1".
            nvps.add(new StringPair(IS_OPEN_SOUND, String.valueOf(shareInfo.getIsOpenSound())));
            nvps.add(new StringPair(TIMER_ENABLED, String.valueOf(shareInfo.getTimerEnabled())));

            nvps.add(new StringPair(LONGITUDE, String.valueOf(shareInfo.getLongitude())));
            nvps.add(new StringPair(LATITUDE, String.valueOf(shareInfo.getLatitude())));
            // A null address or cover URL from the bean would be sent as the text null, because
            // String.valueOf is applied to it.
            nvps.add(new StringPair(ADDRESS, String.valueOf(shareInfo.getAddress())));
            nvps.add(new StringPair(START_TIME, String.valueOf(shareInfo.getStartTime())));
            nvps.add(new StringPair(SHARE_LENTH, String.valueOf(shareInfo.getShareLength())));
            nvps.add(new StringPair(COVER_URL, String.valueOf(shareInfo.getCoverUrl())));
            return  nvps;
        }
        return null;
    }
}
