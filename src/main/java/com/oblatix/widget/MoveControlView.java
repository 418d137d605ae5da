package com.oblatix.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The brightness slider (0 to 100 %), a {@link SpeedControlView} with its listeners. */
public class MoveControlView extends SpeedControlView {

    public MoveControlView(Context context) {
        super(context);
    }

    public MoveControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
