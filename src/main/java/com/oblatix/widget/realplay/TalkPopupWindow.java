/*
 * Builds and shows the talk panel from its constructor and drives VoiceTalkManager from the
 * panel's talk button. The duplex mode is fixed at construction, and show() wires the button
 * either as press-and-hold or as a microphone toggle to match it. The close button stops the talk
 * through RealplayerOpControl before dismissing. updateTalkWindow re-applies the stored top
 * offset, and closeTalkPopupWindow drops the window so isShow and updateTalkWindow treat it as
 * gone.
 */
package com.oblatix.widget.realplay;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.realplay.RealplayerOpControl;
import com.videogo.device.DeviceInfoEx;

import unnamed.VoiceTalkManager;

/**
 * The talk panel of the live view page, opened once a talk started. Half-duplex devices
 * (support_talk 3) talk while the button is held; full-duplex devices switch the microphone on
 * and off with it. Closing the panel stops the talk.
 */
public class TalkPopupWindow {

    private final Activity mActivity;
    private final View mParent;
    private final RealplayerOpControl mOpControl;
    private final VoiceTalkManager mVoiceTalkManager;
    private final boolean mHalfDuplex;
    private PopupWindow mTalkPopupWindow;
    private final int mTopOffset;
    /**
     * Only the full-duplex toggle reads this; starting at true means the first tap turns the
     * microphone off and marks the button selected.
     */
    private boolean mMicrophoneOpen = true;

    public TalkPopupWindow(Activity activity, View parent, int topOffset, RealplayerOpControl opControl,
                           VoiceTalkManager voiceTalkManager, DeviceInfoEx deviceInfoEx) {
        this.mActivity = activity;
        this.mParent = parent;
        this.mTopOffset = topOffset;
        this.mOpControl = opControl;
        this.mVoiceTalkManager = voiceTalkManager;
        // A null device info counts as full duplex.
        this.mHalfDuplex = deviceInfoEx != null && deviceInfoEx.getSupportInt("support_talk") == 3;
        // Called last, after every field is set, because the listeners built in show read them.
        show();
    }

    private void show() {
        View content = LayoutInflater.from(mActivity).inflate(R.layout.realplay_talk_wnd, null);
        final TextView tipTv = (TextView) content.findViewById(R.id.talk_tip_tv);
        Button talkBtn = (Button) content.findViewById(R.id.talk_btn);
        content.findViewById(R.id.talk_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOpControl.stopVoiceTalk();
                closeTalkPopupWindow();
            }
        });
        if (mHalfDuplex) {
            tipTv.setText(R.string.realplay_talk_hold_tip);
            // Half duplex starts with the microphone closed; only a held press opens it.
            mVoiceTalkManager.setMicrophoneOpen(false);
            talkBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            // Down enables talk before opening the microphone, and up or cancel
                            // undo this in reverse order; handling cancel as well means a touch
                            // taken away mid-press still closes the microphone.
                            mVoiceTalkManager.setTalkEnabled(true);
                            mVoiceTalkManager.setMicrophoneOpen(true);
                            // The listener consumes the events, so the button's own press handling
                            // never runs and the pressed look is set by hand; returning true on
                            // down is what makes the later up arrive here.
                            v.setPressed(true);
                            return true;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            mVoiceTalkManager.setMicrophoneOpen(false);
                            mVoiceTalkManager.setTalkEnabled(false);
                            v.setPressed(false);
                            return true;
                        default:
                            return false;
                    }
                }
            });
        } else {
            tipTv.setText(R.string.realplay_talk_open_tip);
            talkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMicrophoneOpen = !mMicrophoneOpen;
                    mVoiceTalkManager.setMicrophoneOpen(mMicrophoneOpen);
                    // Selected marks the microphone as off.
                    v.setSelected(!mMicrophoneOpen);
                }
            });
        }
        mTalkPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mTalkPopupWindow.setAnimationStyle(R.style.popwindowUpAnim);
        // A finishing activity gets a built but unshown window, so isShow is false while the field
        // is non-null.
        if (!mActivity.isFinishing()) {
            mTalkPopupWindow.showAtLocation(mParent, Gravity.TOP, 0, mTopOffset);
        }
    }

    /** Places the panel again below the (re)laid-out video. */
    public void updateTalkWindow() {
        if (mTalkPopupWindow != null && mTalkPopupWindow.isShowing()) {
            // Passing -1 keeps the current width and height; only the position is set again.
            mTalkPopupWindow.update(0, mTopOffset, -1, -1);
        }
    }

    public PopupWindow getmTalkPopupWindow() {
        return mTalkPopupWindow;
    }

    public boolean isShow() {
        return mTalkPopupWindow != null && mTalkPopupWindow.isShowing();
    }

    public void closeTalkPopupWindow() {
        if (mTalkPopupWindow != null) {
            try {
                mTalkPopupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even if dismiss throws, so closing twice does nothing and
            // getmTalkPopupWindow then returns null.
            mTalkPopupWindow = null;
        }
    }
}
