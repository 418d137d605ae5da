package com.oblatix.play.base.operation;

/**
 * What a player page offers: live view with the cloud, or cloud-only calls (door bell).
 */
public enum PlayerMode {
    NORMAL,
    CLOUD_ONLY
}
