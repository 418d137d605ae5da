package com.videogo.camera;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.videogo.restful.bean.resp.DevicePreset;

import java.util.List;

/**
 * A camera with what the app keeps about it while running: covers, presets, stream choice.
 */
public class CameraInfoEx extends CameraInfo implements Parcelable {

    /** Presets are read again after this long. */
    private static final long PRESET_VALID_TIME = 10 * 60 * 1000;

    public transient boolean hasCapture;
    public transient boolean captured;
    public transient boolean capturing;
    public transient boolean coverCaptured;
    public transient boolean coverPending;
    public transient int forceStreamType;
    public transient List<DevicePreset> presetList;
    public transient long presetUpdateTime;
    public transient CameraAbility ability;
    private transient boolean exist = true;

    public CameraInfoEx() {
    }

    public String getCameraID() {
        return cameraId;
    }

    public String getCameraSerial() {
        return deviceSerial;
    }

    public String getDeviceSN() {
        return deviceSerial;
    }

    public boolean isCaptureEnabled() {
        return !capturing && !isHidden();
    }

    public boolean isExist() {
        return exist;
    }

    public boolean isForceStreamTypeVtdu() {
        return forceStreamType == 1;
    }

    /** True when the presets were never read or were read too long ago. */
    public boolean isPresetExpired() {
        return presetList == null || System.currentTimeMillis() - presetUpdateTime > PRESET_VALID_TIME;
    }

    /**
     * Takes what the app keeps about another copy of the same camera (covers, presets, stream choice), not its
     * server fields: the list's fresh copy keeps the server's name and state.
     */
    public void copy(CameraInfoEx other) {
        for (java.lang.reflect.Field field : CameraInfoEx.class.getDeclaredFields()) {
            if (other != null && !java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                try {
                    field.set(this, field.get(other));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static final Gson GSON = new Gson();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GSON.toJson(this));
    }

    public static final Creator<CameraInfoEx> CREATOR = new Creator<CameraInfoEx>() {
        @Override
        public CameraInfoEx createFromParcel(Parcel source) {
            return GSON.fromJson(source.readString(), CameraInfoEx.class);
        }

        @Override
        public CameraInfoEx[] newArray(int size) {
            return new CameraInfoEx[size];
        }
    };
}
