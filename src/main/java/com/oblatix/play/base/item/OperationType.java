package com.oblatix.play.base.item;

/**
 * The operations a player window offers besides playing.
 */
public enum OperationType {
    TALK,
    RECORD,
    CAPTURE,
    ALARM,
    PTZ,
    PRIVACY,
    ENLARGE,
    FISH_EYE,
    HORIZONTAL_PANORAMIC
}
