/*
 * Builds the receive or click record from an AlarmLogInfoEx and passes it to OblatixLog.log. For
 * pushType 14 the device serial, calling id and calling type come from callInfo, for any other
 * type from the alarm's own fields. A null alarm records nothing, and any exception is written to
 * the error log and dropped.
 */
package com.oblatix.util;

import android.content.Intent;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.util.LogUtil;

import unnamed.AppSettings;
import unnamed.PushClickEvent;
import unnamed.PushReceiveLog;

/**
 * Reports push deliveries and push taps to OblatixLog.
 */
public class MessageUtil {

    private static final String TAG = MessageUtil.class.getName();

    public static void reportPushReceiveLog(Intent intent,AlarmLogInfoEx alarmLogInfoEx) {
        try {
            if (alarmLogInfoEx != null) {
                // PROTO_TYPE falls back to 1 when the intent lacks it; a missing NOTIFICATION_ID
                // gives null.
                String notifyId = intent.getStringExtra("NOTIFICATION_ID");
                int notifyType = intent.getIntExtra("PROTO_TYPE", 1);

                // Example: pushType 14 reads the three call fields from callInfo; if callInfo is
                // null the resulting NullPointerException is caught below and no record is sent.
                PushReceiveLog pushReceiveLog = new PushReceiveLog(
                        notifyId, notifyType,
                        alarmLogInfoEx.pushType == 14 ?
                                alarmLogInfoEx.callInfo.getDeviceSerial() : alarmLogInfoEx.deviceSerial,
                        alarmLogInfoEx.pushType == 14 ?
                                alarmLogInfoEx.callInfo.getCallingId() : alarmLogInfoEx.callingId,
                        alarmLogInfoEx.pushType,
                        alarmLogInfoEx.pushType == 14 ?
                                alarmLogInfoEx.callInfo.getCallingType() : alarmLogInfoEx.callingType,
                        AppSettings.getInstance().getDeviceToken(), alarmLogInfoEx.logExtra );
                OblatixLog.log(pushReceiveLog);
            }
        } catch (Exception e) {
            LogUtil.errorLog(TAG,e.getMessage());
        }
    }

    public static void reportPushClickLog(Intent intent, AlarmLogInfoEx alarmLogInfoEx) {
        try {
            if (alarmLogInfoEx != null) {
                // Unlike the receive record, nothing is read from the intent; the first field is
                // an empty string and no log extra is passed.
                PushClickEvent pushClickEvent = new PushClickEvent(
                        "",
                        alarmLogInfoEx.pushType == 14 ?
                                alarmLogInfoEx.callInfo.getDeviceSerial() : alarmLogInfoEx.deviceSerial,
                        alarmLogInfoEx.pushType == 14 ?
                                alarmLogInfoEx.callInfo.getCallingId() : alarmLogInfoEx.callingId,
                        alarmLogInfoEx.pushType,
                        alarmLogInfoEx.pushType == 14 ?
                                alarmLogInfoEx.callInfo.getCallingType() : alarmLogInfoEx.callingType,
                        AppSettings.getInstance().getDeviceToken());
                OblatixLog.log(pushClickEvent);
            }
        } catch (Exception e) {
            LogUtil.errorLog(TAG,e.getMessage());
        }
    }
}
