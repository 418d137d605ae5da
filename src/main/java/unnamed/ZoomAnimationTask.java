package unnamed;

/**
 * Re-posts itself on each handler pass until 200 ms have passed.
 */
final class ZoomAnimationTask implements Runnable {
    final float duration;
    final float focalX;
    final float focalY;
    final long startTime;
    final float startScale;
    final float scaleStep;
    final ZoomImageView zoomImageView;

    ZoomAnimationTask(ZoomImageView zoomImageView, long j, float f, float f2, float f3, float f4) {
        this.zoomImageView = zoomImageView;
        this.duration = 200.0f;
        this.startTime = j;
        this.startScale = f;
        this.scaleStep = f2;
        this.focalX = f3;
        this.focalY = f4;
    }

    public final void run() {
        // Elapsed time is capped at the duration, so the last frame lands exactly on the target
        // scale.
        float min = Math.min(this.duration, (float) (System.currentTimeMillis() - this.startTime));
        this.zoomImageView.zoomTo(this.startScale + (this.scaleStep * min), this.focalX, this.focalY);
        if (min < this.duration) {
            this.zoomImageView.handler.post(this);
        }
    }
}
