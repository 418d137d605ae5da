/*
 * Plays one audio URL through a single MediaPlayer on the music stream. The constructor attaches a
 * prepared listener that starts playback, playUrl sets the source and prepares asynchronously, and
 * release stops the player if it is playing and then frees it.
 */
package com.videogo.add.device;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.videogo.util.LogUtil;

public class WificonfigMediaManager {

    private static final String TAG = WificonfigMediaManager.class.getName();

    private MediaPlayer player = new MediaPlayer();

    public WificonfigMediaManager(){
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Playback begins only once asynchronous preparation finishes, so playUrl returns before
        // any sound is heard.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
    }

    public final void playUrl(String url) {
        // A null or empty URL leaves the player idle, and nothing is logged.
        if(TextUtils.isEmpty(url)){
            return;
        }

        // Any failure while setting the source or preparing is logged and swallowed, so the caller
        // never sees an error.
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.errorLog(TAG, "播放器设置声音失败：" + e.getMessage());
        }
    }

    public final void release() {
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
            } catch (Throwable e) {
                LogUtil.errorLog(TAG, "播放器设置声音失败：", e);
            }
        }
    }
}
