package unnamed;

import android.content.Context;
import android.os.Handler;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.player.PlayState;

/**
 * One two-way talk with a device: the talk player (VoiceTalkImpl) and the state that
 * RealPlayerHelper.startVoiceTalk/stopVoiceTalk drive it through. A stopped manager is not
 * restarted; each talk builds a new one.
 */
public class VoiceTalkManager implements PlayerContext {

    /** Talk mode of VoiceTalkImpl when the caller gives none. */
    private static final int DEFAULT_TALK_TYPE = 1;

    public final VoiceTalk talkPlayer;
    private final Context context;
    private Handler handler;
    private DeviceInfoEx deviceInfo;
    private volatile PlayState playState = PlayState.STOP_STAGE;
    private volatile boolean stopped = false;

    public VoiceTalkManager(Context context) {
        this(context, DEFAULT_TALK_TYPE);
    }

    public VoiceTalkManager(Context context, int talkType) {
        this.context = context;
        this.talkPlayer = new VoiceTalkImpl(context, talkType);
    }

    public void setCameraInfo(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo) {
        this.deviceInfo = deviceInfo;
        talkPlayer.setDevice(cameraInfo, deviceInfo);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
        talkPlayer.setHandler(handler);
    }

    public void setMicrophoneOpen(boolean open) {
        talkPlayer.setMicrophoneOpen(open);
    }

    /** Half-duplex talk: true while the talk button is held. */
    public void setTalkEnabled(boolean enabled) {
        talkPlayer.setTalkPressed(enabled);
    }

    @Override
    public void setPlayState(PlayState playState) {
        this.playState = playState;
    }

    @Override
    public PlayState getPlayState() {
        return playState;
    }

    @Override
    public VoiceTalk getVoiceTalk() {
        return talkPlayer;
    }

    @Override
    public DeviceInfoEx getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /** Marks the talk as stopped, so a start still queued gives up. */
    @Override
    public void stopPlayback() {
        stopped = true;
        talkPlayer.abort();
    }

    /** True once stopped: RealPlayerHelper reads this as "the talk was called off". */
    @Override
    public boolean isPlaying() {
        return stopped;
    }
}
