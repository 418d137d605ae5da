package com.oblatix.androidpn;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

import com.oblatix.R;

/**
 * Plays a sample of the push notification sounds that the notice voice setting offers: the strong
 * one is the alarm ring that AndroidpnReceiver gives alarm notifications (raw push_sound), the
 * slight one the system's default notification sound. One sample plays at a time.
 */
public final class NoticeVoiceUtil {

    private static MediaPlayer sPlayer;

    private NoticeVoiceUtil() {
    }

    /** Stops the sample playing, then plays the strong or the slight sound once. */
    public static synchronized void play(Context context, boolean strong) {
        stop();
        // create answers null when the sound can't be opened: then nothing plays
        sPlayer = strong ? MediaPlayer.create(context, R.raw.push_sound)
                : MediaPlayer.create(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (sPlayer != null) {
            sPlayer.start();
        }
    }

    /** Stops and releases the sample playing, if any. */
    public static synchronized void stop() {
        if (sPlayer != null) {
            sPlayer.release();
            sPlayer = null;
        }
    }
}
