/*
 * Declares a two-way voice session for one device: bind a camera and device, supply a Handler for
 * status messages, start and stop the talk, and steer button press, microphone and speaker type;
 * abort stops further work.
 */
package unnamed;

import android.os.Handler;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;

/**
 * 对讲接口
 */
public interface VoiceTalk {
    /**
     * 设置待对讲设备
     */
    void setDevice(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo);

    /**
     * 设置用于获取对讲状态的Handler
     */
    void setHandler(Handler handler);

    /**
     * 开始对讲
     *
     * @throws BaseException
     */
    void startTalk() throws BaseException;

    /**
     * 结束对讲
     */
    void stopTalk();

    /**
     * 设置对讲状态
     * @param isPressed
     */
    void setTalkPressed(boolean isPressed);

    /**
     * 设置麦克风是否开启
     */
    void setMicrophoneOpen(boolean isOpen);

    /**
     * 设置播放模式
     * @param type
     */
    void setSpeakerType(int type);

    /**
     * In VoiceTalkImpl this sets a one-way flag that turns startTalk, token fetches and the press,
     * microphone and speaker calls into no-ops, while stopTalk still runs.
     */
    void abort();

}
