package com.videogo.restful.bean.resp;

import com.videogo.device.PeripheralInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * One detector of a device's detector list. ReflectionUtils.populateFromJson fills the @Alias
 * fields it has from PeripheralInfo, so both read the same JSON keys.
 */
public class DetectorItem extends PeripheralInfo {

    /** A new PeripheralInfo with this item's fields. */
    public PeripheralInfo convToPeripheralInfo() {
        PeripheralInfo info = new PeripheralInfo();
        for (Field field : PeripheralInfo.class.getDeclaredFields()) {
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
        return info;
    }
}
