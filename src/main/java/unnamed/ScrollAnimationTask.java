/*
 * One frame of a 200 ms vertical scroll on ZoomImageView; the task reposts itself through the
 * view's handler until the time is up.
 */
package unnamed;

final class ScrollAnimationTask implements Runnable {
    final float duration;
    final long startTime;
    final float speed;
    final ZoomImageView zoomImageView;

    ScrollAnimationTask(ZoomImageView zoomImageView, long startTime, float speed) {
        this.zoomImageView = zoomImageView;
        this.duration = 200.0f;
        this.startTime = startTime;
        this.speed = speed;
    }

    public final void run() {
        float elapsed = Math.min(this.duration, (float) (System.currentTimeMillis() - this.startTime));
        // Only the difference from the offset already applied is translated. Example: speed 0.5, a
        // previous offset of 30 and an elapsed time of 80 ms give a step of 10.
        this.zoomImageView.translateBy(0.0f, (this.speed * elapsed) - this.zoomImageView.scrollOffset);
        this.zoomImageView.scrollOffset = this.speed * elapsed;
        if (elapsed < this.duration) {
            this.zoomImageView.handler.post(this);
        }
    }
}
