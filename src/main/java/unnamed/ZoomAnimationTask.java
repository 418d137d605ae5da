/*
 * One frame of a 200 ms zoom on ZoomImageView: the scale grows linearly from startScale by
 * scaleStep per millisecond, and zoomTo clamps and positions each frame.
 */
package unnamed;

final class ZoomAnimationTask implements Runnable {
    final float duration;
    final float focalX;
    final float focalY;
    final long startTime;
    final float startScale;
    final float scaleStep;
    final ZoomImageView zoomImageView;

    ZoomAnimationTask(ZoomImageView zoomImageView, long startTime, float startScale, float scaleStep, float focalX, float focalY) {
        this.zoomImageView = zoomImageView;
        this.duration = 200.0f;
        this.startTime = startTime;
        this.startScale = startScale;
        this.scaleStep = scaleStep;
        this.focalX = focalX;
        this.focalY = focalY;
    }

    public final void run() {
        // Capping elapsed at duration makes the last frame land on startScale plus 200 times
        // scaleStep. Example: going from 1.0 to 2.0 gives a step of 0.005, so the scale is 1.5 at
        // 100 ms.
        float elapsed = Math.min(this.duration, (float) (System.currentTimeMillis() - this.startTime));
        this.zoomImageView.zoomTo(this.startScale + (this.scaleStep * elapsed), this.focalX, this.focalY);
        if (elapsed < this.duration) {
            this.zoomImageView.handler.post(this);
        }
    }
}
