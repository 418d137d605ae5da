/*
 * Clips the normal ImageView drawing to a circle centred in the view. The path is rebuilt on every
 * draw, so size changes apply; save and restore keep the clip to this drawing only.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image cut to the largest circle that fits the view (a head picture). */
public class ImageViewCircle extends ImageView {

    private final Path mClipPath = new Path();

    public ImageViewCircle(Context context) {
        super(context);
    }

    public ImageViewCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClipPath.reset();
        // Example: a 120 x 80 view gets a circle at (60, 40) with radius 40.
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
