/*
 * Maps a SeekBar running from 0 to (max - min) onto min..max by adding mMin. The bar's change
 * callback keeps currentProgress at mMin plus the bar position for every change, whether from the
 * user or from code, but only user moves reach onProgressChangeListener. onStopTrackingTouch
 * passes the last value to onProgressSelectListener. setProgress goes the other way by subtracting
 * mMin. The label is separate from the value; the owner sets it with setProgressText.
 */
package com.videogo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblatix.R;

/**
 * A seek bar with a label above it, running from app:minProgress to app:maxProgress (0 to 100 by
 * default). {@link #currentProgress} holds the value; listeners hear each move and the final value
 * when the finger leaves.
 */
public class SimpleSeekBarView extends LinearLayout {

    public interface OnProgressChangeListener {
        void onProgressChange(int progress);
    }

    public interface OnProgressSelectListener {
        void onProgressSelect(int progress);
    }

    public int currentProgress;
    public OnProgressChangeListener onProgressChangeListener;
    public OnProgressSelectListener onProgressSelectListener;

    private final TextView mProgressText;
    private final SeekBar mSeekBar;
    private final int mMin;

    public SimpleSeekBarView(Context context) {
        this(context, null);
    }

    public SimpleSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int min = 0;
        int max = 100;
        // attrs is null when the one-argument constructor is used; the range then stays 0..100.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleSeekBarView);
            min = a.getInt(R.styleable.SimpleSeekBarView_minProgress, min);
            max = a.getInt(R.styleable.SimpleSeekBarView_maxProgress, max);
            a.recycle();
        }
        mMin = min;
        mProgressText = new TextView(context);
        addView(mProgressText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSeekBar = new SeekBar(context);
        // The bar counts from zero, so its max is the width of the range: min 10 and max 50 give
        // 40. A max below min gives 0.
        mSeekBar.setMax(Math.max(0, max - min));
        addView(mSeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // No change callback has fired yet, so the value starts at the bottom of the range,
        // matching bar position 0.
        currentProgress = min;
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Bar position 20 with min 10 gives 30. This also runs for changes made by code,
                // so currentProgress follows setProgress.
                currentProgress = mMin + progress;
                // The fromUser check keeps setProgress from echoing back to the change listener.
                if (fromUser && onProgressChangeListener != null) {
                    onProgressChangeListener.onProgressChange(currentProgress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onProgressSelectListener != null) {
                    // Sends the value of the last move before the finger lifted.
                    onProgressSelectListener.onProgressSelect(currentProgress);
                }
            }
        });
    }

    public void setProgress(int progress) {
        // SeekBar clamps to its own 0..max, so a value outside the range lands at one end.
        mSeekBar.setProgress(progress - mMin);
        // Read back after the clamp so currentProgress holds what the bar shows: with range
        // 10..50, setProgress(80) leaves 50. This also covers the case where the position did not
        // change and no callback fired.
        currentProgress = mMin + mSeekBar.getProgress();
    }

    public void setProgressText(String text) {
        mProgressText.setText(text);
    }
}
