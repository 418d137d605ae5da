/*
 * Runnable that sends a single LAN PTZ call for the view through the manager's PtzController:
 * command 4 with arguments 12 and 0, replies going to the given handler.
 */
package unnamed;

import android.os.Handler;

public final class PtzLanTask implements Runnable {
    final RealPlayerHelper manager;
    final RealPlayView view;
    final Handler handler;
    public PtzLanTask(RealPlayerHelper manager, RealPlayView view, Handler handler) {
        this.manager = manager;
        this.view = view;
        this.handler = handler;
    }

    @Override
    public final void run() {
        manager.casControl.ptzControlLan(view, handler, 4, 12, 0);
    }
}
