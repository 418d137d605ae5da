package com.videogo.alarm;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.videogo.eventbus.LastedMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Reads push messages. NOTIFICATION_EXT is a JSON object with the keys below; messageType 1 is an
 * alarm, 2 a leave message, 3 a device message, 4 a system message (messageSubType 10: a new
 * share), 14 a doorbell call whose "call" object is a {@link DoorBellPushAlarm}.
 * <pre>
 * {"messageType":1,"messageSubType":0,"pushType":1,"deviceSerial":"C12345678","channelNo":1,
 *  "deviceName":"Door","alarmType":10000,"alarmLogId":"a1","alarmTime":"2020-01-01 10:00:00",
 *  "picUrl":"http://...","checksum":"","callingId":"","callingType":0,"logExtra":"",
 *  "call":{...}}
 * </pre>
 */
public final class AnalyzePushMessageManager {

    /** The message type of a doorbell call, the only one that starts an action. */
    public static final int MESSAGE_TYPE_DOORBELL_CALL = 14;

    private static final Gson GSON = new Gson();

    private AnalyzePushMessageManager() {
    }

    /**
     * The alarm of a push message; null when the extra part is missing or not JSON. The message
     * text becomes the alarm type name when the push names none.
     */
    public static AlarmLogInfoEx parsePushMessage(String message, String ext, long time) {
        if (TextUtils.isEmpty(ext)) {
            return null;
        }
        JSONObject json;
        try {
            json = new JSONObject(ext);
        } catch (Exception e) {
            return null;
        }
        AlarmLogInfoEx info = new AlarmLogInfoEx();
        info.messageType = json.optInt("messageType");
        info.messageSubType = json.optInt("messageSubType");
        info.pushType = json.optInt("pushType", info.messageType);
        info.deviceSerial = json.optString("deviceSerial", null);
        info.channelNo = json.optInt("channelNo");
        info.deviceName = json.optString("deviceName", null);
        info.alarmType = json.optInt("alarmType");
        info.alarmTypeName = json.optString("alarmTypeName", message);
        info.alarmLogId = json.optString("alarmLogId", null);
        info.alarmStartTime = json.optString("alarmTime", null);
        info.alarmOccurTime = info.alarmStartTime;
        info.alarmPicUrl = json.optString("picUrl", null);
        info.checksum = json.optString("checksum", null);
        info.callingId = json.optString("callingId", null);
        info.callingType = json.optInt("callingType");
        info.logExtra = json.optString("logExtra", null);
        JSONObject call = json.optJSONObject("call");
        if (call != null) {
            DoorBellPushAlarm alarm = GSON.fromJson(call.toString(), DoorBellPushAlarm.class);
            alarm.setReceiveTime(System.currentTimeMillis());
            info.doorBellAlarm = alarm;
            info.callInfo = alarm;
        }
        return info;
    }

    /** Messages that start something at once instead of being listed. */
    public static boolean isActionMessage(int messageType) {
        return messageType == MESSAGE_TYPE_DOORBELL_CALL;
    }

    /** A listed message arrived: the message lists and counts reload. */
    public static void processPushMessage(Context context, AlarmLogInfoEx alarmLog, boolean inApp) {
        if (alarmLog != null) {
            EventBus.getDefault().post(new LastedMessageEvent());
        }
    }
}
