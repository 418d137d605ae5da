package com.videogo.widget.common;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A picture with a line of text under it, shown in place of an empty list. Made by {@link Builder};
 * the caller attaches it (to builder.container, or else to builder.activity's content) and marks it
 * added; {@link #reset()} takes it away again.
 */
public class EZEmptyView extends LinearLayout {

    /** Set by whoever attaches the view, so it is attached once. */
    public boolean added;
    public Builder builder;

    private EZEmptyView(Builder builder) {
        super(builder.activity);
        this.builder = builder;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        if (builder.imageResId != 0) {
            ImageView imageView = new ImageView(builder.activity);
            imageView.setImageResource(builder.imageResId);
            addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        if (builder.descResId != 0) {
            TextView descView = new TextView(builder.activity);
            descView.setGravity(Gravity.CENTER);
            descView.setText(builder.descResId);
            addView(descView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Takes the view off the screen if it was attached. */
    public void reset() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        added = false;
    }

    public static class Builder {
        public final Activity activity;
        /** Where to attach the view; null attaches it over the activity's content. */
        public ViewGroup container;
        private int imageResId;
        private int descResId;

        /** The context must be an Activity. */
        public Builder(Context context) {
            activity = (Activity) context;
        }

        public Builder setImage(int resId) {
            imageResId = resId;
            return this;
        }

        public Builder setDesc(int resId) {
            descResId = resId;
            return this;
        }

        public EZEmptyView build() {
            return new EZEmptyView(this);
        }
    }
}
