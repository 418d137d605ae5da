/*
 * Waits for the third frame-display callback on a correction port, then turns the 3D view on a
 * background thread from its current rotation value toward the player's special-view value,
 * stopping a field-of-view margin short of it. It reads and bumps the controller's displayCount
 * under the controller's lock, so the call that finds the count at 2 is the one that animates, and
 * every other call only counts. The animation then reads the controller's player, subPorts, slot-0
 * surface size and released flag without that lock. It ends early when the controller is released,
 * the port is cleared or the thread is interrupted.
 */
package unnamed;

import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

/**
 * FecPlayerController registers a new instance each time it creates a type-9 port, and resets
 * displayCount to 0 just before, so each new port gets a fresh count.
 */
final class FecDisplayCallback implements PlayerCallBack.PlayerFECDisplayCB {
    final FecPlayerController controller;
    /**
     * Fixed at 0, so the callback drives slot 0's port and sizes its margin from slot 0's surface.
     */
    final int subPortIndex;

    FecDisplayCallback(FecPlayerController controller) {
        this.controller = controller;
        this.subPortIndex = 0;
    }

    @Override
    public final void onFECDisplay(int port, int reserved) {
        // The callback itself returns at once. Counting and the animation run on the shared
        // background pool, so the sleeps below do not hold up the caller.
        ThreadManager.getBackgroundPool().execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (controller) {
                    // Calls that find 0 or 1 only increment. The call that finds 2 also increments
                    // before going on, so any later call sees 3 or more and returns without
                    // starting a second animation.
                    if (controller.displayCount != 2) {
                        controller.displayCount++;
                        return;
                    }
                    controller.displayCount++;
                }

                // Runs outside the lock. The count check above already keeps a second animation
                // from starting.
                controller.player.setFECDisplayCB(controller.subPorts[subPortIndex], null);
                Player.SRTRANS_PARAM curParam = controller.player.getFish3DRotate(controller.subPorts[subPortIndex]);
                Player.SRTRANS_PARAM specialViewParam = controller.player.getFish3DRotateSpecialView(controller.subPorts[subPortIndex]);
                int lastWidth = controller.surfaceWidths[0];
                // This is the margin left below the special-view value. It is 0.28 when slot 0 has
                // no size yet and width * 0.38 / height otherwise, and a landscape surface
                // overrides either with 0.33. Example: 600 x 800 gives 600 * 0.38 / 800 = 0.285,
                // while 1920 x 1080 ends at 0.33.
                float fov;
                if (controller.surfaceHeights[0] == 0 || controller.surfaceWidths[0] == 0) {
                    fov = 0.28f;
                } else {
                    fov = controller.surfaceWidths[0] * 0.38f / controller.surfaceHeights[0];
                }
                if (controller.surfaceWidths[0] > controller.surfaceHeights[0]) {
                    fov = 0.33f;
                }
                // This is the per-step increment, with the remaining distance split over 100
                // steps. Example: current 0.5, special view 2.0 and margin 0.33 give (2.0 - 0.5 -
                // 0.33) / 100 = 0.0117 per step.
                float anim = (specialViewParam.srtransElement.fValue - curParam.srtransElement.fValue - fov) / 100.0f;
                // It holds one rotation element with only fValue set. The object is reused for
                // every step and changed in place when the width changes.
                Player.SRTRANS_PARAM srtransParam = new Player.SRTRANS_PARAM();
                srtransParam.nTransCount = 1;
                srtransParam.srtransElement = new Player.SRTRANS_ELEMENT();
                srtransParam.srtransElement.fValue = anim;

                LogUtil.debugLog("xxxxxxxxx", "start" + curParam.srtransElement.fValue);
                LogUtil.debugLog("xxxxxxxxx", "best" + specialViewParam.srtransElement.fValue);
                LogUtil.debugLog("xxxxxxxxx", "anim" + srtransParam.srtransElement.fValue);

                // animate towards the special view in 100 steps, recomputing the step when the width changes
                for (int i = 0; i < 100.0f; ++i) {
                    // Checked before each step, so a release or port teardown ends the animation
                    // within one 10 ms step.
                    if (controller.released || controller.subPorts[subPortIndex] == -1)
                        return;

                    // If slot 0's width changes during the animation, it waits 50 ms, reads both
                    // values again and spreads what is left over the 100 - i remaining steps.
                    if (lastWidth != controller.surfaceWidths[0]) {
                        try {
                            Thread.sleep(50L);
                        } catch(InterruptedException e) {
                            // Restores the interrupt flag and drops the rest of the animation,
                            // leaving the view wherever the last step put it.
                            Thread.currentThread().interrupt();
                            return;
                        }
                        curParam = controller.player.getFish3DRotate(controller.subPorts[subPortIndex]);
                        specialViewParam = controller.player.getFish3DRotateSpecialView(controller.subPorts[subPortIndex]);
                        lastWidth = controller.surfaceWidths[0];
                        if (controller.surfaceHeights[0] == 0 || controller.surfaceWidths[0] == 0) {
                            fov = 0.28f;
                        } else {
                            fov = controller.surfaceWidths[0] * 0.38f / controller.surfaceHeights[0];
                        }
                        if (controller.surfaceWidths[0] > controller.surfaceHeights[0]) {
                            fov = 0.33f;
                        }
                        // Example: at i = 40 with 1.0 still to travel, each of the remaining 60
                        // steps adds 1.0 / 60, about 0.0167.
                        anim = (specialViewParam.srtransElement.fValue - curParam.srtransElement.fValue - fov) / (100.0f - i);
                        srtransParam.srtransElement.fValue = anim;
                    }
                    // Sends the current per-step increment. With 100 steps 10 ms apart, the whole
                    // move takes at least about one second.
                    controller.player.setFish3DRotate(controller.subPorts[subPortIndex], srtransParam);
                    try {
                        Thread.sleep(10L);
                    } catch(InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        });
    }
}
