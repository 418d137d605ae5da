package com.videogo.deviceability;

/**
 * Bodies of the XML commands passed through the cloud to a device (DeviceApi.transmit with a
 * command id), in the form the device answers ("<Response>...</Response>").
 */
public class DeviceAbilityRequest {

    /**
     * Asks a battery device to stay awake longer: the channel and the kind of operation that keeps
     * it awake (SleepDelayTimer.type).
     */
    public static String buildDelaySleepCmd(int channelNo, int type) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Request><DelaySleep><ChannelNo>" + channelNo
                + "</ChannelNo><Type>" + type + "</Type></DelaySleep></Request>";
    }
}
