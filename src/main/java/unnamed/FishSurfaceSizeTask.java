/*
 * Under the controller's lock, reapplies the type-8 rotation for a resized slot while the
 * controller still has a player, uses type 8 and is not released.
 */
package unnamed;

final class FishSurfaceSizeTask implements Runnable {
    final FecPlayerController controller;
    final int index;

    FishSurfaceSizeTask(FecPlayerController controller, int index) {
        this.controller = controller;
        this.index = index;
    }

    @Override
    public final void run() {
        synchronized (controller) {
            if (controller.player != null && controller.correctType == 8 && !controller.released) {
                controller.applyFishRotation(index);
            }
        }
    }
}
