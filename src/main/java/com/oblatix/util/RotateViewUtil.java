package com.oblatix.util;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import unnamed.Rotate3dAnimation;

/**
 * Flips a container around its vertical axis to swap one button for another (e.g. record
 * start and stop): the first half turns the shown view away, then the other view turns in.
 */
public class RotateViewUtil {

    private static final long HALF_DURATION = 150;
    private static final float DEPTH_Z = 310f;

    /**
     * Turns container from start to end degrees, then shows toView instead of fromView and turns
     * back from end to start.
     */
    public void applyRotation(final View container, final View fromView, final View toView,
                              final float start, final float end) {
        final float centerX = container.getWidth() / 2f;
        final float centerY = container.getHeight() / 2f;
        Rotate3dAnimation away = new Rotate3dAnimation(start, end, centerX, centerY, DEPTH_Z, true);
        away.setDuration(HALF_DURATION);
        away.setInterpolator(new AccelerateInterpolator());
        away.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        fromView.setVisibility(View.GONE);
                        toView.setVisibility(View.VISIBLE);
                        Rotate3dAnimation back = new Rotate3dAnimation(end, start, centerX, centerY, DEPTH_Z, false);
                        back.setDuration(HALF_DURATION);
                        back.setInterpolator(new DecelerateInterpolator());
                        container.startAnimation(back);
                    }
                });
            }
        });
        container.startAnimation(away);
    }
}
