/*
 * Maps the numeric alarm ids from the server and push messages to a string resource for each
 * kind's label. An id is looked up by a linear search, and UNKNOWN (id 0) is the fallback for any
 * id that matches no kind.
 */
package com.videogo.alarm;

import com.oblatix.R;

/**
 * Alarm kinds by the id the server and the push messages carry ("alarmType").
 */
public enum AlarmType {
    UNKNOWN(0, R.string.alarm_type_unknown),
    MOTION_DETECTION_ALARM(10000, R.string.alarm_type_motion),
    BODY_FEEL(10001, R.string.alarm_type_body_feel),
    REMOTE_CONTROL(10002, R.string.alarm_type_remote_control),
    BODY_ALARM(10003, R.string.alarm_type_body),
    DOOR_ALARM(10004, R.string.alarm_type_door),
    SMOKE_ALARM(10005, R.string.alarm_type_smoke),
    GAS_ALARM(10006, R.string.alarm_type_gas),
    WATER_ALARM(10007, R.string.alarm_type_water),
    URGENT_BUTTON_ALARM(10008, R.string.alarm_type_urgent_button),
    BABY_CRY_ALARM(10009, R.string.alarm_type_baby_cry),
    EXTERNAL_POWER_DISCONNECT_ALARM(10010, R.string.alarm_type_power_disconnect),
    DETECTOR_IPC_LINK(10011, R.string.alarm_type_detector_link),
    DOORBELL_ALARM(10012, R.string.alarm_type_doorbell);

    private final int id;
    private final int textResId;

    AlarmType(int id, int textResId) {
        this.id = id;
        this.textResId = textResId;
    }

    /** The type of an id; UNKNOWN for an id that names none. */
    public static AlarmType getAlarmTypeById(int id) {
        // Scans all fourteen constants in order. Since the ids are distinct, the first match is
        // the only one.
        for (AlarmType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public int getId() {
        return id;
    }

    public int getTextResId() {
        return textResId;
    }

    /**
     * Every kind returns this same icon, whatever its id.
     */
    public int getDrawableResId() {
        return R.drawable.icn_device_alarm_sel_2x;
    }
}
