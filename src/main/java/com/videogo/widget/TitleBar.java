package com.videogo.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.R;

/**
 * The bar at the top of the screens: a centred title, buttons on the left (back) and on the right,
 * and a progress icon that a screen spins while it refreshes.
 */
public class TitleBar extends RelativeLayout {

    private LinearLayout mLeftLayout;
    private LinearLayout mRightLayout;
    private FrameLayout mTitleLayout;
    private TextView mTitleTv;
    private ImageView mProgressView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_title_bar, this, true);
        mLeftLayout = (LinearLayout) findViewById(R.id.title_bar_left_layout);
        mRightLayout = (LinearLayout) findViewById(R.id.title_bar_right_layout);
        mTitleLayout = (FrameLayout) findViewById(R.id.title_bar_title_layout);
        mTitleTv = (TextView) findViewById(R.id.title_bar_title);
        mProgressView = (ImageView) findViewById(R.id.title_bar_progress);
        if (getBackground() == null) {
            setBackgroundResource(R.color.title_bar_bg);
        }
    }

    /** The centred title may take what the wider of the two button sides leaves it, on both sides. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mLeftLayout, widthMeasureSpec, heightMeasureSpec);
        measureChild(mRightLayout, widthMeasureSpec, heightMeasureSpec);
        int room = MeasureSpec.getSize(widthMeasureSpec)
                - 2 * Math.max(mLeftLayout.getMeasuredWidth(), mRightLayout.getMeasuredWidth());
        if (room > 0 && room != mTitleTv.getMaxWidth()) {
            mTitleTv.setMaxWidth(room);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Shows the text of the string resource as the title; returns the title view. */
    public TextView setTitle(int resId) {
        return setTitle(getContext().getText(resId));
    }

    public TextView setTitle(CharSequence title) {
        if (mTitleTv.getParent() == null) {
            mTitleLayout.removeAllViews();
            mTitleLayout.addView(mTitleTv);
        }
        mTitleTv.setText(title);
        return mTitleTv;
    }

    public TextView setTitleRes(int resId) {
        return setTitle(resId);
    }

    public TextView setTitleText(CharSequence title) {
        return setTitle(title);
    }

    /** Puts the given view in the place of the title text. */
    public void setTitleView(View view) {
        mTitleLayout.removeAllViews();
        if (view != null) {
            mTitleLayout.addView(view);
        }
    }

    /** A back button on the left that finishes the screen the bar is on. */
    public Button addBackButton() {
        return addBackButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
    }

    public Button addDefaultBackButton() {
        return addBackButton();
    }

    /** A back button on the left that calls the listener. */
    public Button addBackButton(OnClickListener listener) {
        Button button = createButton(R.drawable.title_bar_back_selector, listener);
        button.setId(R.id.title_bar_back);
        button.setText(R.string.title_bar_back);
        mLeftLayout.addView(button);
        return button;
    }

    public Button setBackClickListener(OnClickListener listener) {
        return addBackButton(listener);
    }

    public Button setOnBackClickListener(OnClickListener listener) {
        return addBackButton(listener);
    }

    public Button addLeftButton(int iconResId, OnClickListener listener) {
        Button button = createButton(iconResId, listener);
        mLeftLayout.addView(button);
        return button;
    }

    /** A right button drawn with the icon resource. */
    public Button addRightButton(int iconResId, OnClickListener listener) {
        Button button = createButton(iconResId, listener);
        mRightLayout.addView(button);
        return button;
    }

    /** A right button that shows the text. */
    public Button addRightButton(String text, OnClickListener listener) {
        Button button = createButton(0, listener);
        button.setText(text);
        mRightLayout.addView(button);
        return button;
    }

    public Button addRightTextButton(String text, OnClickListener listener) {
        return addRightButton(text, listener);
    }

    public Button addTextButton(String text, OnClickListener listener) {
        return addRightButton(text, listener);
    }

    public void addRightView(View view) {
        mRightLayout.addView(view);
    }

    /** The progress icon at the right; hidden until a screen shows it. */
    public ImageView getProgressView() {
        return mProgressView;
    }

    private Button createButton(int backgroundResId, OnClickListener listener) {
        Button button = (Button) LayoutInflater.from(getContext()).inflate(R.layout.widget_title_bar_button, this, false);
        if (backgroundResId != 0) {
            button.setBackgroundResource(backgroundResId);
        }
        button.setOnClickListener(listener);
        return button;
    }
}
