package com.videogo.device;

import com.oblatix.R;

/**
 * Kinds of detectors. A detector is found from the type string the server sends ("detectorType"),
 * ignoring case; an unknown or missing type is NORMAL.
 */
public enum DetectorType {
    NORMAL("", "Detector"),
    FIRE("smokeDetector", "Smoke detector"),
    CALLHELP("callHelp", "Emergency button"),
    MAGNETOMETER("magnetometer", "Door/window detector"),
    PIR("pir", "Motion detector"),
    CURTAIN("curtain", "Curtain detector"),
    TELECONTROL("telecontrol", "Remote control"),
    MOVE_MAGNETOMETER("moveMagnetometer", "Movable magnetometer"),
    ALERTOR("alertor", "Siren"),
    GAS("gasDetector", "Gas detector"),
    WATERLOGGING("waterlogging", "Water detector");

    private final String type;
    private final String showType;

    DetectorType(String type, String showType) {
        this.type = type;
        this.showType = showType;
    }

    public static DetectorType getDetectorType(String type) {
        if (type != null) {
            for (DetectorType detectorType : values()) {
                if (!detectorType.type.isEmpty() && detectorType.type.equalsIgnoreCase(type.trim())) {
                    return detectorType;
                }
            }
        }
        return NORMAL;
    }

    /** The type string the server and the device use. */
    public String getType() {
        return type;
    }

    /** The kind shown before the detector serial when it has no name. */
    public String getShowType() {
        return showType;
    }

    public int getDrawableResId() {
        return R.drawable.icn_device_alarm_sel_2x;
    }
}
