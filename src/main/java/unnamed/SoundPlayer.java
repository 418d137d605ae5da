/*
 * Keeps one lazily created instance holding a SoundPool with the SOUND_PHOTO and SOUND_RECORD
 * clips loaded from raw resources and mapped by id in soundIds. play stops the previous stream,
 * reads the ringer mode, and plays the clip once at full volume only when the ringer is normal.
 * stop halts the last stream started.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.videogosdk.R;

/**
 * Singleton class for playing sound effect.
 */
public final class SoundPlayer {
    public static int    SOUND_PHOTO    = 1;
    public static int    SOUND_RECORD   = 2;

    private static SoundPlayer instance     = null;
    private SoundPool    soundPool      = null;
    private boolean      soundEnabled   = true;
    private int          streamId       = 0;
    private Context      context        = null;
    private SparseIntArray soundIds     = null;

    /**
     * SoundPool loads samples asynchronously, so a play right after creation can find a clip not
     * yet ready.
     */
    private SoundPlayer(Application app) {
        context = app.getApplicationContext();
        soundIds = new SparseIntArray();
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
        soundIds.put(SOUND_PHOTO, soundPool.load(context, R.raw.paizhao, 0));
        soundIds.put(SOUND_RECORD, soundPool.load(context, R.raw.record, 0));
    }

    /**
     * The app argument is used only on the first call; later calls return the same instance.
     */
    public static SoundPlayer getInstance(Application app) {
        if (instance == null) {
            instance = new SoundPlayer(app);
        }
        return instance;
    }

    /**
     * Play sound.
     *
     * @param audioId either <code>SOUND_PHOTO</code> or <code>SOUND_RECORD</code>
     */
    public final void play(int audioId) {
        stop();
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Silent and vibrate turn sound off and normal turns it on; any other mode keeps the
        // previous setting.
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
            case AudioManager.RINGER_MODE_VIBRATE:
                soundEnabled = false;
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                soundEnabled = true;
            default:
                break;
        }
        if (soundEnabled) {
            // Left and right volume 1, priority 0, loop 0 (play once), rate 1 (normal speed). An
            // unmapped id gets sound id 0 from SparseIntArray.
            streamId = soundPool.play(soundIds.get(audioId), 1, 1, 0, 0, 1);
        }
    }

    public final void stop() {
        // streamId keeps the last started stream and is never reset, so stop may be sent for a
        // stream that has already ended.
        if (streamId != 0) {
            soundPool.stop(streamId);
        }
    }
}
