package com.videogo.restful.bean.resp;

import com.videogo.camera.CameraInfo;
import com.videogo.camera.CameraInfoEx;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * One camera of a camera list answer. ReflectionUtils.populateFromJson fills the @Alias fields it
 * has from CameraInfo, so both read the same JSON keys.
 */
public class CameraItem extends CameraInfoEx {

    /** A new CameraInfoEx with this item's server fields (those CameraInfo declares). */
    public CameraInfoEx convToCameraInfo() {
        CameraInfoEx info = new CameraInfoEx();
        for (Field field : CameraInfo.class.getDeclaredFields()) {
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
