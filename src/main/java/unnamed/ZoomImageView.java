/*
 * ImageView that fits a bitmap to a given view size and then supports clamped zooming, panning and
 * short animations. The drawn transform is initialMatrix followed by suppMatrix. Every change is a
 * post-operation on suppMatrix followed by setImageMatrix. setImageBitmap derives the scale limits
 * from viewWidth and viewHeight, which must be set first. zoomTo keeps the image centered or
 * edge-aligned after each scale change, and the animation tasks call back into zoomTo, translateBy
 * and scrollOffset.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.videogo.util.LogUtil;

public final class ZoomImageView extends ImageView {
    protected Bitmap bitmap;
    /**
     * Bound to the main looper, so the animation tasks posted to it run on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected Matrix initialMatrix = new Matrix();
    public int imageHeight, imageWidth, viewHeight, viewWidth;
    protected Matrix suppMatrix = new Matrix();
    public float maxScale, fitScale;
    /**
     * scrollOffset holds the vertical offset already applied by the current ScrollAnimationTask.
     */
    float minScale, scrollOffset;
    private Matrix displayMatrix = new Matrix();
    private float[] matrixValues = new float[9];

    protected ZoomImageView() {
        super(null);
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only the first back-key press is tracked and consumed, so onKeyUp can decide what the
        // release does; repeats and other keys go to ImageView.
        if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        keyEvent.startTracking();
        return true;
    }

    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Releasing back while the image is zoomed in beyond minScale resets the zoom around the
        // view center and consumes the event; otherwise the key is handled normally.
        if (keyCode != KeyEvent.KEYCODE_BACK || !keyEvent.isTracking() || keyEvent.isCanceled() || getScale() <= minScale) {
            return super.onKeyUp(keyCode, keyEvent);
        }
        zoomTo(minScale, ((float) getWidth()) / 2.0f, ((float) getHeight()) / 2.0f);
        return true;
    }

    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        if (bitmap == null) {
            return;
        }
        this.imageWidth = this.bitmap.getWidth();
        this.imageHeight = this.bitmap.getHeight();
        // Example: view 1080x1920 and image 1920x1080 give widthRatio=0.5625 and
        // heightRatio≈1.778. So fitScale=0.5625, the whole image fits, and
        // maxScale=max(1.778, 1.125)=1.778.
        float widthRatio = ((float) this.viewWidth) / ((float) this.imageWidth);
        float heightRatio = ((float) this.viewHeight) / ((float) this.imageHeight);
        this.fitScale = Math.min(widthRatio, heightRatio);
        float fillScale = Math.max(widthRatio, heightRatio);
        LogUtil.debugLog("MyImageView", "arithScaleRate:" + this.fitScale);
        // The fitting scale is also the smallest allowed zoom, and the largest is at least double
        // it. For positive ratios, the clamp below therefore leaves fitScale unchanged.
        this.minScale = this.fitScale;
        this.maxScale = Math.max(fillScale, this.minScale * 2.0f);
        float targetScale = this.fitScale;
        if (targetScale > this.maxScale) {
            targetScale = this.maxScale;
        } else if (targetScale < this.minScale) {
            targetScale = this.minScale;
        }
        // postScale multiplies, so dividing by the current scale turns the absolute target into a
        // relative factor. suppMatrix is not reset for a new bitmap, and this keeps the result
        // absolute. Example: a current scale of 2.0 and a target of 0.5625 give a factor of
        // 0.28125.
        float factor = targetScale / getScale();
        this.suppMatrix.postScale(factor, factor, ((float) this.viewWidth) / 2.0f, ((float) this.viewHeight) / 2.0f);
        setImageMatrix(getDisplayMatrix());
        if (this.bitmap != null) {
            Matrix displayMatrix = getDisplayMatrix();
            RectF imageRect = new RectF(0.0f, 0.0f, (float) this.imageWidth, (float) this.imageHeight);
            displayMatrix.mapRect(imageRect);
            // Moving the mapped top-left corner to the origin first makes the centering offsets
            // below absolute. Example: a 1080x1920 view showing the image at 1080x607.5 gives an
            // offsetY of 656.25 and an offsetX of 0.
            translateBy(-imageRect.left, -imageRect.top);
            float scaledWidth = ((float) this.imageWidth) * getScale();
            float scaledHeight = ((float) this.imageHeight) * getScale();
            float spareWidth = ((float) this.viewWidth) - scaledWidth;
            float spareHeight = ((float) this.viewHeight) - scaledHeight;
            float offsetX = spareWidth > 0.0f ? spareWidth / 2.0f : 0.0f;
            float offsetY;
            if (spareHeight > 0.0f) {
                offsetY = spareHeight / 2.0f;
            } else {
                offsetY = 0.0f;
            }
            LogUtil.debugLog("MyImageView", "tran_width:" + offsetX + ", tran_height:" + offsetY);
            translateBy(offsetX, offsetY);
        }
    }

    public final float getScale() {
        // Reads only MSCALE_X of suppMatrix, which equals the zoom as long as only uniform scales
        // and translations are posted to it.
        this.suppMatrix.getValues(this.matrixValues);
        LogUtil.debugLog("MyImageView", "getValue return:" + this.matrixValues[0]);
        return this.matrixValues[0];
    }

    private Matrix getDisplayMatrix() {
        // Returns one shared Matrix instance that each call overwrites, so callers must not keep
        // it across calls.
        this.displayMatrix.set(this.initialMatrix);
        this.displayMatrix.postConcat(this.suppMatrix);
        return this.displayMatrix;
    }

    public final void zoomTo(float scale, float focalX, float focalY) {
        float targetScale;
        if (scale > this.maxScale) {
            targetScale = this.maxScale;
        } else if (scale < this.minScale) {
            targetScale = this.minScale;
        } else {
            targetScale = scale;
        }
        // The scale is clamped into minScale..maxScale first, and the factor is relative for the
        // same reason as in setImageBitmap.
        float factor = targetScale / getScale();
        this.suppMatrix.postScale(factor, factor, focalX, focalY);
        setImageMatrix(getDisplayMatrix());
        if (this.bitmap != null) {
            Matrix displayMatrix = getDisplayMatrix();
            RectF imageRect = new RectF(0.0f, 0.0f, (float) this.imageWidth, (float) this.imageHeight);
            displayMatrix.mapRect(imageRect);
            float shownHeight = imageRect.height();
            float shownWidth = imageRect.width();
            // Uses the laid-out size from getHeight and getWidth here, not the viewWidth and
            // viewHeight fields.
            int layoutHeight = getHeight();
            LogUtil.debugLog("MyImageView", "viewHeight:" + layoutHeight + ", height:" + shownHeight);
            LogUtil.debugLog("MyImageView", "rect:" + imageRect);
            float deltaY;
            // On each axis, an image smaller than the view is centered, and a larger one has any
            // gap at an edge closed. Example: with a height of 1000, an image top of -300 and a
            // bottom of 900 give a deltaY of 100.
            if (shownHeight < ((float) layoutHeight)) {
                float centredTop = (((float) layoutHeight) - shownHeight) / 2.0f;
                deltaY = centredTop - imageRect.top;
            } else {
                if (imageRect.top > 0.0f) {
                    deltaY = -imageRect.top;
                } else if (imageRect.bottom < ((float) layoutHeight)) {
                    deltaY = ((float) layoutHeight) - imageRect.bottom;
                } else {
                    deltaY = 0.0f;
                }
            }
            float layoutWidth = (float) getWidth();
            float deltaX;
            if (shownWidth < layoutWidth) {
                float centredLeft = (layoutWidth - shownWidth) / 2.0f;
                deltaX = centredLeft - imageRect.left;
            } else if (imageRect.left > 0.0f) {
                deltaX = -imageRect.left;
            } else if (imageRect.right < layoutWidth) {
                deltaX = layoutWidth - imageRect.right;
            } else {
                deltaX = 0.0f;
            }
            translateBy(deltaX, deltaY);
        }
    }

    public final void smoothZoomTo(float scale, float focalX, float focalY) {
        // Converts the change into a per-millisecond step over the task's 200 ms. Example: going
        // from 1.0 to 3.0 gives 0.01 per ms.
        this.handler.post(new ZoomAnimationTask(this, System.currentTimeMillis(), getScale(), (scale - getScale()) / 200.0f, focalX, focalY));
    }

    public final void translateBy(float x, float y) {
        LogUtil.debugLog("MyImageView", "postTranslate:" + x + ", " + y);
        this.suppMatrix.postTranslate(x, y);
        setImageMatrix(getDisplayMatrix());
    }

    /**
     * Example: a distance of 300 gives a speed of 1.5 per ms, and the full 300 is reached after
     * 200 ms.
     */
    public final void smoothScrollVertical(float distance) {
        this.scrollOffset = 0.0f;
        // Reset so the first frame's increment is measured from zero. The total offset distance is
        // spread over 200 ms.
        this.handler.post(new ScrollAnimationTask(this, System.currentTimeMillis(), distance / 200.0f));
    }
}
