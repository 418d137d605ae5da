package com.oblatix.devicemgt;

/**
 * Motion detection sensitivity of models that are neither the C31 nor handled by the camera page:
 * the same screen as CameraAlertSensibilityActivity, on the device's channel 1 (the default when no
 * EXTRA_CHANNEL_NO is passed).
 */
public class AlertSensibilityActivity extends CameraAlertSensibilityActivity {
}
