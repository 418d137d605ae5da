/*
 * Runs one zoom request on a RealPlayView and reports the outcome to the view's handler. It sends
 * 137 when view.zoom returns true and 138 with 400002 when it returns false. If zoom throws a
 * BaseException, it sends 138 with that exception's error code.
 */
package unnamed;

import android.graphics.RectF;

import com.videogo.exception.BaseException;

public final class DisplayRegionTask implements Runnable {
    final RealPlayerHelper manager;
    final RealPlayView view;
    final boolean enable;
    final RectF zoomRegion;
    final RectF displayRegion;

    public DisplayRegionTask(RealPlayerHelper manager, RealPlayView view, boolean enable, RectF zoomRegion, RectF displayRegion) {
        this.manager = manager;
        this.view = view;
        this.enable = enable;
        this.zoomRegion = zoomRegion;
        this.displayRegion = displayRegion;
    }

    @Override
    public final void run() {
        try {
            boolean bZoom = this.view.zoom(this.enable, this.zoomRegion, this.displayRegion);
            if (bZoom) {
                // sendMessageDefault drops the message after logging when the view has no handler,
                // so a detached view gets no reply.
                RealPlayerHelper.sendMessageDefault(this.view.getHandler(), 137, 0, 0);
            } else {
                RealPlayerHelper.sendMessageDefault(this.view.getHandler(), 138, 400002, 0);
            }
        } catch (BaseException e) {
            e.printStackTrace();
            // The exception's own code replaces the fixed 400002 used for a plain false return.
            RealPlayerHelper.sendMessageDefault(this.view.getHandler(), 138, e.getErrorCode(), 0);
        }
    }

}
