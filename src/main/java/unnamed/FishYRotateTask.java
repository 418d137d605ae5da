/*
 * Spins slot 0 about Y after a type-8 drag: 50 steps of 0.005, 10 ms apart, 0.25 in total over
 * about half a second. The sign is opposite to the last drag's horizontal direction. It reads the
 * controller's fields without its lock, and a release or interrupt stops it early.
 */
package unnamed;

import org.MediaPlayer.PlayM4.Player;

final class FishYRotateTask implements Runnable {
    final FecPlayerController controller;
    final int index;

    FishYRotateTask(FecPlayerController controller) {
        this.controller = controller;
        this.index = 0;
    }

    @Override
    public final void run() {
        Player.SRTRANS_PARAM param = new Player.SRTRANS_PARAM();
        param.nTransCount = 1;
        param.srtransElement = new Player.SRTRANS_ELEMENT();
        param.srtransElement.fAxisY = controller.dragRight ? -0.005f : 0.005f;
        for (int i = 0; i < 50; ++i) {
            if (controller.released)
                return;
            controller.player.setFish3DRotate(controller.subPorts[index], param);
            try {
                Thread.sleep(10L);
            } catch(InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
