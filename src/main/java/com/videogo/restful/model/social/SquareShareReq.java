/*
 * Builds the parameter list for sharing a camera to the square. After the public parameters it
 * appends seventeen fields from a SquareShareInfo in a fixed order, turning numbers and flags into
 * strings. The bean is also kept in a field, so the request object remembers its last input.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SquareShareInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * desc:  共享摄像头
 */

public class SquareShareReq extends BaseRequest {

    public final static String URL = "/api/square/share";

    public static final String CAMERA_ID = "cameraId";
    public static final String DEVICE_SERIAL = "deviceSerial";
    public static final String CHANNEL_NO = "channelNo";
    public static final String VALIDATE_CODE = "validateCode";//验证码

    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String TAG = "tag";
    public static final String TYPE = "type";

    public static final String IS_OPEN_SOUND = "isOpenSound";
    public static final String TIMER_ENABLED = "timerEnabled";
    public static final String TIMER_START = "timerStart";
    public static final String TIMER_END = "timerEnd";
    public static final String TIMER_PERIOD = "timerPeriod";

    public static final String CHANNEL = "channel";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String ADDRESS = "address";
    public static final String START_TIME = "startTime";
    public static final String SHARE_LENTH = "shareLength";
    public static final String COVER_URL = "coverUrl";
    public static final String NOW_FLAG = "nowFlag";

    /**
     * Set from the argument on each call that passes the type check and kept afterwards; it is
     * replaced on the next such call.
     */
    private SquareShareInfo squareShareInfo;

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {

        addPublicParams(baseInfo);
        // Any BaseInfo that is not a SquareShareInfo returns null, with the public parameters
        // already in nvps.
        if (baseInfo instanceof SquareShareInfo) {
            squareShareInfo = (SquareShareInfo) baseInfo;
            nvps.add(new StringPair(CAMERA_ID, squareShareInfo.getCameraId()));
            nvps.add(new StringPair(DEVICE_SERIAL, squareShareInfo.getDeviceSerial()));
            // Concatenating an empty string turns the number into text; for example, channel
            // number 1 is sent as "1".
            nvps.add(new StringPair(CHANNEL_NO, squareShareInfo.getChannelNo() + ""));
            nvps.add(new StringPair(VALIDATE_CODE, squareShareInfo.getValidateCode()));

            nvps.add(new StringPair(TITLE, squareShareInfo.getTitle()));
            nvps.add(new StringPair(DESCRIPTION, squareShareInfo.getDescription()));
            nvps.add(new StringPair(TAG, squareShareInfo.getTag()));
            // Sent alongside channelNo as a separate parameter, under its own key.
            nvps.add(new StringPair(CHANNEL, String.valueOf(squareShareInfo.getChannel())));

            // Both flags are sent as the text form of whatever the getters return.
            nvps.add(new StringPair(IS_OPEN_SOUND, squareShareInfo.getIsOpenSound() + ""));
            nvps.add(new StringPair(TIMER_ENABLED, squareShareInfo.getTimerEnabled() + ""));

            nvps.add(new StringPair(LONGITUDE, String.valueOf(squareShareInfo.getLongitude())));
            nvps.add(new StringPair(LATITUDE, String.valueOf(squareShareInfo.getLatitude())));

            // If getAddress returns a null String, String.valueOf sends the literal text null
            // rather than omitting the parameter; the same holds for coverUrl below.
            nvps.add(new StringPair(ADDRESS, String.valueOf(squareShareInfo.getAddress())));
            nvps.add(new StringPair(START_TIME, String.valueOf(squareShareInfo.getStartTime())));
            nvps.add(new StringPair(SHARE_LENTH, String.valueOf(squareShareInfo.getShareLength())));

            nvps.add(new StringPair(COVER_URL, String.valueOf(squareShareInfo.getCoverUrl())));
            // The boolean flag is encoded as "1" for true and "0" for false.
            nvps.add(new StringPair(NOW_FLAG, squareShareInfo.isNowFlag() ? "1" : "0"));
            return nvps;
        }
        return null;
    }
}
