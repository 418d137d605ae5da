package com.videogo.device;

/**
 * The kind of product a {@link DeviceModel} belongs to. The device list shows recorders, boxes,
 * alarm hubs and routers as one tile without a live cover.
 */
public enum DeviceCategory {
    /** A single camera: the list plays its picture. */
    IP_CAMERA,
    NETWORK_VIDEO_RECORDER,
    DIGITAL_VIDEO_RECORDER,
    /** A box that brings other cameras or detectors to the cloud (N1, R1, R2, X2, X3). */
    VIDEO_BOX,
    ALARM_BOX,
    ROUTER,
    DOORLOCK
}
