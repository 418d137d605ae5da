/*
 * Builds, in code, a centred horizontal row: an indeterminate spinner of fixed size, then a text
 * line. The text comes from android:text at inflation and is later replaced through
 * setLoadingText.
 */
package com.videogo.widget.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A spinning progress circle with a line of text beside it (android:text from XML). */
public class LoadingTextView extends LinearLayout {

    private static final int[] ATTRS = {android.R.attr.text};

    private final TextView mTextView;

    public LoadingTextView(Context context) {
        this(context, null);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // 24 dp converted to pixels: a density of 2.0 gives 48 px, used for both width and height.
        int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size));
        mTextView = new TextView(context);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The gap is a third of the spinner size: 48 px gives 16.
        textParams.leftMargin = size / 3;
        addView(mTextView, textParams);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            // There is no fallback text, so without android:text the line stays empty.
            mTextView.setText(a.getText(0));
            a.recycle();
        }
    }

    public void setLoadingText(int resId) {
        mTextView.setText(resId);
    }

    public void setLoadingText(String text) {
        mTextView.setText(text);
    }
}
