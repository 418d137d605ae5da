package com.videogo.player;

/**
 * Real play (stream) types. The stream client reports the type of the link it opened; the player
 * records it on the device (DeviceInfoEx.F) and logs its name. 6 is the P2P link, 8 and 9 the
 * NetSDK links of LAN devices.
 */
public final class RealPlayConstant {

    public static final int TYPE_P2P = 6;
    public static final int TYPE_NETSDK_LAN = 8;
    public static final int TYPE_NETSDK = 9;

    private RealPlayConstant() {
    }

    /** The stream client's type numbers are the real play types. */
    public static int toRealPlayType(int clientType) {
        return clientType;
    }

    public static String getRealPlayTypeName(int realPlayType) {
        switch (realPlayType) {
            case TYPE_P2P:
                return "P2P";
            case TYPE_NETSDK_LAN:
            case TYPE_NETSDK:
                return "NetSDK";
            default:
                return "type " + realPlayType;
        }
    }
}
