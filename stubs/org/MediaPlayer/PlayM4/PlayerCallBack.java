// Stand-in for org.MediaPlayer.PlayM4.PlayerCallBack (callbacks of the vendor's native playback library).
package org.MediaPlayer.PlayM4;

public class PlayerCallBack {

    /** A decoded frame: port, I420 data, data size, width, height, time stamp, frame type, reserved. */
    public interface PlayerDisplayCB {
        void onDisplay(int port, byte[] data, int size, int width, int height, int stamp, int type, int reserved);
    }

    public interface PlayerPlayEndCB {
        void onPlayEnd(int port);
    }

    public interface PlayerFileRefCB {
        void onFileRefDone(int port);
    }

    /** The file's encryption type; errorNum > 0 when the key does not fit. */
    public interface PlayerEncryptTypeCB {
        void onEncrypt(int port, int encryptType, int errorNum, int reserved);
    }

    /** A fisheye-corrected window was drawn. */
    public interface PlayerFECDisplayCB {
        void onFECDisplay(int port, int reserved);
    }
}
