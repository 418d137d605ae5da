package com.oblatix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatix.R;

/**
 * The cloud storage offer bar over the playback entry: a line of offer text (several lines take
 * turns), a button to act on it and a close button. The button type says what the act button does:
 * 2 opens cloud storage (free trial), 3 shows the cloud storage page. Both buttons hide the bar and
 * tell the listener, with the button type as "from".
 */
public class CloudAdView extends LinearLayout {

    public interface AdClickLitener {
        void onCloseClick(int from);

        void onBuyClick(int from);
    }

    /** How long (ms) each offer line stays before the next. */
    private static final int SWITCH_DELAY = 3000;

    private final TextView mTextView;
    private final Button mBuyButton;
    private CharSequence[] mAdvertisements = new CharSequence[0];
    private int mShownIndex;
    private int mButtonType;
    private AdClickLitener mListener;

    private final Runnable mSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAdvertisements.length > 1) {
                mShownIndex = (mShownIndex + 1) % mAdvertisements.length;
                mTextView.setText(mAdvertisements[mShownIndex]);
                postDelayed(this, SWITCH_DELAY);
            }
        }
    };

    public CloudAdView(Context context) {
        this(context, null);
    }

    public CloudAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mTextView = new TextView(context);
        addView(mTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mBuyButton = new Button(context);
        addView(mBuyButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        Button closeButton = new Button(context);
        closeButton.setText(R.string.cloud_ad_close);
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mBuyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (mListener != null) {
                    mListener.onBuyClick(mButtonType);
                }
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (mListener != null) {
                    mListener.onCloseClick(mButtonType);
                }
            }
        });
    }

    public void setOnAdClickListener(AdClickLitener listener) {
        mListener = listener;
    }

    /** 2: the act button opens cloud storage; 3: it shows the cloud storage page. */
    public void setButtonType(int buttonType) {
        mButtonType = buttonType;
        mBuyButton.setText(buttonType == 2 ? R.string.cloud_ad_open : R.string.cloud_ad_view);
    }

    public void setAdvertisements(int[] resIds) {
        CharSequence[] texts = new CharSequence[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            texts[i] = getContext().getText(resIds[i]);
        }
        setAdvertisements(texts);
    }

    public void setAdvertisements(String[] texts) {
        setAdvertisements((CharSequence[]) texts);
    }

    private void setAdvertisements(CharSequence[] texts) {
        removeCallbacks(mSwitchRunnable);
        mAdvertisements = texts;
        mShownIndex = 0;
        mTextView.setText(texts.length > 0 ? texts[0] : "");
        if (texts.length > 1) {
            postDelayed(mSwitchRunnable, SWITCH_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mSwitchRunnable);
        super.onDetachedFromWindow();
    }
}
