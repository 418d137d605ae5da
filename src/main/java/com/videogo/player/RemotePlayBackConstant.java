package com.videogo.player;

/**
 * History playback types, as the playback player reports them (PlayBackPlayer.getRate): how the
 * recording reaches the phone.
 */
public final class RemotePlayBackConstant {

    public static final int TYPE_NONE = 0;
    /** The device's card, streamed through the cloud's stream server. */
    public static final int TYPE_DEVICE = 1;
    /** A clip of the cloud storage. */
    public static final int TYPE_CLOUD = 2;
    /** The device's card, on the local network. */
    public static final int TYPE_LAN = 3;

    private RemotePlayBackConstant() {
    }

    public static String getPlaybackTypeName(int playbackType) {
        switch (playbackType) {
            case TYPE_DEVICE:
                return "device";
            case TYPE_CLOUD:
                return "cloud";
            case TYPE_LAN:
                return "LAN";
            default:
                return "type " + playbackType;
        }
    }
}
