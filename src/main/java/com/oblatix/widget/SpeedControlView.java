/*
 * Stacks a status text above a SeekBar in a vertical column and passes the bar's events to two
 * optional listeners. onProgressChanged reaches the move listener only when the change comes from
 * the user's finger. onStopTrackingTouch hands the final progress to the change listener. Calls
 * from code go through setProgress, which reports fromUser false, so they are filtered out.
 */
package com.oblatix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A slider from 0 to a maximum (100 unless set) with a status text over it. While the user drags,
 * the move listener hears each value; when the finger leaves, the change listener gets the chosen
 * value. {@link #setSpeed(int)} moves the slider without calling either.
 */
public class SpeedControlView extends LinearLayout {

    public interface OnSpeedChangListener {
        void onSpeedChangListener(int speed);
    }

    public interface OnSpeedMoveListener {
        void onSpeedMoveListener(int speed);
    }

    private final TextView mStatusText;
    private final SeekBar mSeekBar;
    private OnSpeedChangListener mChangeListener;
    private OnSpeedMoveListener mMoveListener;

    public SpeedControlView(Context context) {
        this(context, null);
    }

    public SpeedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mStatusText = new TextView(context);
        addView(mStatusText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSeekBar = new SeekBar(context);
        // Default range is 0 to 100; setMax can change it later.
        mSeekBar.setMax(100);
        addView(mSeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check stops setSpeed and setMax from reaching the move listener
                // through this callback.
                if (fromUser && mMoveListener != null) {
                    mMoveListener.onSpeedMoveListener(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reads the progress at release, so the listener gets the value where the finger
                // stopped, even if no move was reported.
                if (mChangeListener != null) {
                    mChangeListener.onSpeedChangListener(seekBar.getProgress());
                }
            }
        });
    }

    public void setMax(int max) {
        // If the new maximum is below the current progress, the SeekBar pulls the progress down to
        // it. Neither listener hears about this, because the change does not come from the user.
        mSeekBar.setMax(max);
    }

    public void setSpeed(int speed) {
        // The SeekBar clamps the value to 0..max: with max 100, setSpeed(150) shows 100.
        mSeekBar.setProgress(speed);
    }

    public void setStatusText(String text) {
        mStatusText.setText(text);
    }

    public void setOnSpeedChangListener(OnSpeedChangListener listener) {
        mChangeListener = listener;
    }

    public void setOnSpeedMoveListener(OnSpeedMoveListener listener) {
        mMoveListener = listener;
    }
}
