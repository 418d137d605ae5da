package com.videogo.restful.bean.resp;

import com.videogo.alarm.AlarmLogInfo;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.BaseMessageInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * One alarm of an alarm list answer. ReflectionUtils.populateFromJson fills the @Alias fields it
 * has from AlarmLogInfoEx, so both read the same JSON keys.
 */
public class AlarmItem extends AlarmLogInfoEx {

    /** A new AlarmLogInfoEx with this item's fields. */
    public AlarmLogInfoEx convToAlarmLogInfo() {
        AlarmLogInfoEx info = new AlarmLogInfoEx();
        for (Class<?> type : new Class<?>[]{BaseMessageInfo.class, AlarmLogInfo.class, AlarmLogInfoEx.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(info, field.get(this));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return info;
    }
}
