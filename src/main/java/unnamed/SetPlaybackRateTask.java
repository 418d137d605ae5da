/*
 * Sets the player's rate and posts 227 on success or 228 with the BaseException code; the play
 * state is never changed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.videogo.exception.BaseException;

public final class SetPlaybackRateTask implements Runnable {
    final RemotePlayBackHelper helper;
    final PlayBackController controller;
    final int rate;

    public SetPlaybackRateTask(RemotePlayBackHelper helper, PlayBackController controller, int rate) {
        this.helper = helper;
        this.controller = controller;
        this.rate = rate;
    }

    @Override
    public void run() {
        try {
            // The rate goes to the player as given, with no range check here.
            controller.getPlayer().setRate(rate);
            // With no Handler the outcome is not reported.
            Handler handler = controller.getHandler();
            if (null != handler) {
                Message msg = Message.obtain();
                msg.what = 227;
                msg.arg1 = 0;
                handler.sendMessage(msg);
            }
        } catch (BaseException e) {
            Handler handler = controller.getHandler();
            if (null != handler) {
                Message msg = Message.obtain();
                msg.what = 228;
                msg.arg1 = e.getErrorCode();
                handler.sendMessage(msg);
            }
        }
    }
}
