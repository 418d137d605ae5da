package com.videogo.device;

import android.text.TextUtils;

import com.oblatix.R;

import java.util.Locale;

/**
 * Known device models. A model is found from the device type string that the server or the device
 * reports (for example "CS-W2D-1"): the model code must stand in it as a whole '-'-separated part.
 */
public enum DeviceModel {
    A1("A1", DeviceCategory.ALARM_BOX),
    A1C("A1C", DeviceCategory.ALARM_BOX),
    C3A("C3A", DeviceCategory.IP_CAMERA),
    C31("C31", DeviceCategory.IP_CAMERA),
    C6T("C6T", DeviceCategory.IP_CAMERA),
    DH1("DH1", DeviceCategory.IP_CAMERA),
    DOORBELL("DB1", DeviceCategory.IP_CAMERA),
    DOORBELL_BATTERY("DB1B", DeviceCategory.IP_CAMERA),
    DOORBELL_HIK("HD1", DeviceCategory.IP_CAMERA),
    N1("N1", DeviceCategory.VIDEO_BOX),
    R1("R1", DeviceCategory.VIDEO_BOX),
    R2("R2", DeviceCategory.VIDEO_BOX),
    VR104D_5k("VR104D-5K", DeviceCategory.DIGITAL_VIDEO_RECORDER),
    VR108D_5k("VR108D-5K", DeviceCategory.DIGITAL_VIDEO_RECORDER),
    VR116D_5k("VR116D-5K", DeviceCategory.DIGITAL_VIDEO_RECORDER),
    VR104N("VR104N", DeviceCategory.NETWORK_VIDEO_RECORDER),
    VR108N("VR108N", DeviceCategory.NETWORK_VIDEO_RECORDER),
    VR116N("VR116N", DeviceCategory.NETWORK_VIDEO_RECORDER),
    W1("W1", DeviceCategory.IP_CAMERA),
    W2D("W2D", DeviceCategory.IP_CAMERA),
    W2S("W2S", DeviceCategory.ROUTER),
    W3("W3", DeviceCategory.ALARM_BOX),
    WLB("WLB", DeviceCategory.IP_CAMERA),
    X2("X2", DeviceCategory.VIDEO_BOX),
    X3("X3", DeviceCategory.VIDEO_BOX),
    X3C("X3C", DeviceCategory.VIDEO_BOX),
    X4_108P("X4-108P", DeviceCategory.NETWORK_VIDEO_RECORDER),
    X4_116P("X4-116P", DeviceCategory.NETWORK_VIDEO_RECORDER),
    X5C("X5C", DeviceCategory.NETWORK_VIDEO_RECORDER),
    X5_104T("X5-104T", DeviceCategory.DIGITAL_VIDEO_RECORDER),
    X5_108T("X5-108T", DeviceCategory.DIGITAL_VIDEO_RECORDER),
    X5_116T("X5-116T", DeviceCategory.DIGITAL_VIDEO_RECORDER),
    /** Any type string that names none of the models above. */
    OTHER("", DeviceCategory.IP_CAMERA);

    private final String code;
    private final DeviceCategory category;

    DeviceModel(String code, DeviceCategory category) {
        this.code = code;
        this.category = category;
    }

    /**
     * The model whose code is a whole part of the type, ignoring case: "CS-A1C-WB" gives A1C, not
     * A1. Null, empty or unknown types give OTHER.
     */
    public static DeviceModel getDeviceModel(String deviceType) {
        if (TextUtils.isEmpty(deviceType)) {
            return OTHER;
        }
        String type = "-" + deviceType.trim().toUpperCase(Locale.US) + "-";
        for (DeviceModel model : values()) {
            if (!model.code.isEmpty() && type.contains("-" + model.code + "-")) {
                return model;
            }
        }
        return OTHER;
    }

    /**
     * As {@link #getDeviceModel(String)}; an unknown type that can carry related devices
     * (support_related_device above 0) is taken for a box.
     */
    public static DeviceModel getDeviceModel(String deviceType, int supportRelatedDevice) {
        DeviceModel model = getDeviceModel(deviceType);
        if (model == OTHER && supportRelatedDevice > 0) {
            return X3;
        }
        return model;
    }

    public DeviceCategory getCategory() {
        return category;
    }

    public boolean isCamera() {
        return category == DeviceCategory.IP_CAMERA;
    }

    /** Picture of the device on the add/bind pages. */
    public int getDrawable1ResId() {
        switch (category) {
            case NETWORK_VIDEO_RECORDER:
                return R.drawable.device_16_nvr_bg;
            case DIGITAL_VIDEO_RECORDER:
                return R.drawable.device_8_16dvr_bg;
            default:
                return R.drawable.device_default;
        }
    }

    /** Small picture in the search result. */
    public int getDrawable2ResId() {
        return getDrawable1ResId();
    }

    /** Picture on the detail page of a device without video. */
    public int getDetailDrawableResId() {
        switch (this) {
            case A1:
            case A1C:
                return R.drawable.message_a1_bg;
            default:
                return getDrawable1ResId();
        }
    }

    /** Cover in the device list for models that have no live picture; 0 when there is none. */
    public int getMyDrawableResId() {
        switch (this) {
            case W2S:
                return R.drawable.my_w2s;
            case X5C:
            case VR104N:
            case VR108N:
            case VR116N:
                return R.drawable.device_16_nvr_bg;
            case VR104D_5k:
                return R.drawable.device_4_dvr_bg;
            case VR108D_5k:
            case VR116D_5k:
                return R.drawable.device_8_16dvr_bg;
            default:
                return 0;
        }
    }
}
