/*
 * Declares what a playback host exposes to collaborators: its play state, voice-talk object,
 * device info, Handler, Context, and a way to stop playback.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.videogo.device.DeviceInfoEx;
import com.videogo.player.PlayState;

public interface PlayerContext {
    void setPlayState(final PlayState playState);

    VoiceTalk getVoiceTalk();

    DeviceInfoEx getDeviceInfo();

    Handler getHandler();

    Context getContext();

    void stopPlayback();

    boolean isPlaying();

    PlayState getPlayState();
}
