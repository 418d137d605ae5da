package com.videogo.camera;

import java.io.Serializable;

/**
 * What a camera reached on the LAN can do, read from its device SDK ability answer.
 */
public class CameraAbility implements Serializable {
    /** The PTZ ability text; null when the camera has no PTZ. */
    public String ptzAbility;
}
