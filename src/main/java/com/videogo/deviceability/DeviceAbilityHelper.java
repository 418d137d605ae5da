package com.videogo.deviceability;

import com.hikvision.netsdk.HCNetSDK;
import com.videogo.camera.CameraAbility;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

import java.nio.charset.Charset;

/**
 * Reads what a camera reached on the LAN can do, through the device SDK session of its device
 * (DeviceInfoEx.lanDeviceInfo.userId): the PTZ ability document of the camera's channel. A
 * device that does not answer gives a camera without PTZ.
 */
public class DeviceAbilityHelper {

    /** The device SDK's ability query by XML document. */
    static final int DEVICE_ABILITY_INFO = 0x011;
    private static final int ABILITY_BUFFER = 1 << 16;

    public static CameraAbility getCameraAbility(DeviceInfoEx deviceInfoEx, CameraInfoEx cameraInfoEx) {
        CameraAbility ability = new CameraAbility();
        if (deviceInfoEx.lanDeviceInfo != null && deviceInfoEx.lanDeviceInfo.userId >= 0) {
            byte[] in = ("<PTZAbility><channelNO>" + cameraInfoEx.getChannelNo() + "</channelNO></PTZAbility>")
                    .getBytes(Charset.forName("UTF-8"));
            byte[] out = new byte[ABILITY_BUFFER];
            if (HCNetSDK.getInstance().NET_DVR_GetDeviceAbility(deviceInfoEx.lanDeviceInfo.userId, DEVICE_ABILITY_INFO,
                    in, in.length, out, out.length)) {
                int end = 0;
                while (end < out.length && out[end] != 0) {
                    end++;
                }
                ability.ptzAbility = end > 0 ? new String(out, 0, end, Charset.forName("UTF-8")) : null;
            }
        }
        cameraInfoEx.ability = ability;
        return ability;
    }
}
