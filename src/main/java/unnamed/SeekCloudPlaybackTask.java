/*
 * Seeks the controller's player to a given time on whatever thread runs it. Success sets
 * PLAYING_STAGE and posts 225; a BaseException posts 226 with its code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.videogo.exception.BaseException;
import com.videogo.player.PlayState;

import java.util.Calendar;

public final class SeekCloudPlaybackTask implements Runnable {
    final RemotePlayBackHelper helper;
    final PlayBackController controller;
    final Calendar time;

    public SeekCloudPlaybackTask(RemotePlayBackHelper helper,
                                 PlayBackController controller, Calendar time) {
        this.helper = helper;
        this.controller = controller;
        this.time = time;
    }

    @Override
    public void run() {
        try {
            controller.getPlayer().seekTo(time);
            // The state changes only after seekTo returns, so a failed seek keeps the previous
            // state.
            controller.setPlayState(PlayState.PLAYING_STAGE);
            // A cleared Handler means the result is dropped without notice.
            Handler handler = controller.getHandler();
            if (null != handler) {
                Message msg = Message.obtain();
                msg.what = 225;
                msg.arg1 = 0;
                handler.sendMessage(msg);
            }
        } catch (BaseException e) {
            Handler handler = controller.getHandler();
            if (null != handler) {
                Message msg = Message.obtain();
                msg.what = 226;
                msg.arg1 = e.getErrorCode();
                handler.sendMessage(msg);
            }
        }
    }
}
