package com.oblatix.play.base.item;

/**
 * State of one operation of a player window: asked for, running, being stopped, stopped,
 * failed, or not offered by the device.
 */
public enum OperationStatus {
    REQUESTING,
    OPERATING,
    STOPPING,
    STOPPED,
    FAIL,
    NOT_SUPPORT
}
