/*
 * Rotates a view about a vertical line at mCenterX during a flip and tells one listener when the
 * flip is halfway and when it ends. The constructor sets the duration and an AnimationListener
 * that clears the half flag on start and forwards the end. initialize creates the Camera that
 * applyTransformation uses on every frame. Each frame raises the half flag at most once per run,
 * works out the angle, pushes the view back along z by a sine of the progress and rotates it.
 */
package com.oblatix.realplay;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Flips a button around its vertical axis to show a mode switch: mode 1 (opening) turns one way,
 * mode 2 (closing) the other. Halfway, when the button is edge-on, the listener swaps the image.
 */
public class ModeSwitchAnimation extends Animation {

    public interface ModeSwitchAnimationListener {
        void onAnimationHalf();

        void onAnimationFinish();
    }

    private final int mMode;
    private final float mCenterX;
    private final float mDepthZ;
    private final ModeSwitchAnimationListener mListener;
    private Camera mCamera;
    private boolean mHalfReported;

    public ModeSwitchAnimation(Context context, int mode, float centerX, float depthZ, long duration,
                               ModeSwitchAnimationListener listener) {
        this.mMode = mode;
        this.mCenterX = centerX;
        this.mDepthZ = depthZ;
        this.mListener = listener;
        setDuration(duration);
        setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mHalfReported = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mListener != null) {
                    mListener.onAnimationFinish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Frames rarely land on exactly 0.5, so the first frame at or past it calls
        // onAnimationHalf; the flag stops later frames from calling it again until the next start
        // clears it.
        if (interpolatedTime >= 0.5f && !mHalfReported) {
            mHalfReported = true;
            if (mListener != null) {
                mListener.onAnimationHalf();
            }
        }
        // 0..90 degrees in the first half, then -90..0 so the new face turns in.
        float degrees = interpolatedTime < 0.5f ? interpolatedTime * 180f : (interpolatedTime - 1f) * 180f;
        // Any mode other than 2 keeps the positive turn; at 0.25 the angle is 45 and at 0.75 it is
        // -45, while mode 2 gives -45 and 45.
        if (mMode == 2) {
            degrees = -degrees;
        }
        Matrix matrix = t.getMatrix();
        mCamera.save();
        // The depth is 0 at both ends and peaks at mDepthZ in the middle, since sin(0.5π) is 1.
        mCamera.translate(0, 0, mDepthZ * (float) Math.sin(Math.PI * interpolatedTime));
        mCamera.rotateY(degrees);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        // Shifting by -mCenterX before the rotation and by +mCenterX after it turns the view about
        // the line at mCenterX instead of its left edge.
        matrix.preTranslate(-mCenterX, 0);
        matrix.postTranslate(mCenterX, 0);
    }
}
