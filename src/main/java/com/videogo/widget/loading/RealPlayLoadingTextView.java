package com.videogo.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The loading line over a play window: the tip text followed by the percent loaded ("Loading 40%"). */
public class RealPlayLoadingTextView extends TextView {

    /** Put before the percent. */
    public String tipText = "";

    public RealPlayLoadingTextView(Context context) {
        super(context);
    }

    public RealPlayLoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercent(int percent) {
        setText(tipText + percent + "%");
    }

    public void setProgress(int progress) {
        setPercent(progress);
    }
}
