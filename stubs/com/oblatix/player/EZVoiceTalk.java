// Stand-in for com.oblatix.player.EZVoiceTalk (the vendor's native two-way audio with a device). No audio is sent;
// it keeps the talk, microphone, speaker and button state it is told and starts only with a stream description.
package com.oblatix.player;

import android.media.AudioManager;

import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.InitParam;

public class EZVoiceTalk {
    public static final int OK = 0;
    public static final int ERROR_NO_SOURCE = 1;

    public interface OnVoiceTalkListener {
        boolean onError(EZVoiceTalk voiceTalk, int detailErrorCode);

        void onNeedToken(EZVoiceTalk voiceTalk);
    }

    private final EZStreamClientManager manager;
    private final InitParam param;
    private OnVoiceTalkListener listener;
    private boolean talking;
    private boolean fullDuplex;
    private boolean microphoneOpen;
    private boolean buttonPressed;
    private int speakerType;
    private long startMillis;
    private long stopMillis;

    public EZVoiceTalk(EZStreamClientManager manager, InitParam param) {
        this.manager = manager;
        this.param = param;
    }

    public synchronized void setOnVoiceTalkListener(OnVoiceTalkListener listener) {
        this.listener = listener;
    }

    /** Returns OK, or ERROR_NO_SOURCE without a stream description. */
    public synchronized int startVoiceTalk(AudioManager audioManager, boolean fullDuplex, Object reserved) {
        if (param == null) {
            return ERROR_NO_SOURCE;
        }
        this.fullDuplex = fullDuplex;
        this.microphoneOpen = fullDuplex;
        talking = true;
        startMillis = System.currentTimeMillis();
        stopMillis = 0;
        return OK;
    }

    public synchronized int stopVoiceTalk() {
        if (talking) {
            stopMillis = System.currentTimeMillis();
        }
        talking = false;
        microphoneOpen = false;
        return OK;
    }

    public synchronized boolean isTalking() {
        return talking;
    }

    public synchronized void openVoiceTalkMicrophone() {
        microphoneOpen = talking;
    }

    public synchronized void closeVoiceTalkMicrophone() {
        microphoneOpen = false;
    }

    public synchronized boolean isMicrophoneOpen() {
        return microphoneOpen;
    }

    public synchronized void setSpeakerType(int type) {
        speakerType = type;
    }

    /** Half duplex: the device hears the phone while the button is pressed. */
    public synchronized void updateVoiceTalkButtonPressStatus(boolean pressed) {
        buttonPressed = pressed;
        if (talking && !fullDuplex) {
            microphoneOpen = pressed;
        }
    }

    public synchronized EZStatistics getStatistics() {
        return startMillis == 0 ? null : new EZStatistics(startMillis, stopMillis);
    }

    public synchronized void release() {
        stopVoiceTalk();
        listener = null;
    }
}
