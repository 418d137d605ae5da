/*
 * Builds and shows a tap-to-stop talk popup from its constructor; isShow reports whether it is on
 * screen, and closeTalkPopupWindow dismisses it and drops the window, so later calls to either see
 * it gone.
 */
package com.oblatix.widget.realplay;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.oblatix.R;
import com.oblatix.realplay.RealplayerOpControl;

/**
 * The small talk mark shown over the multi-screen button while a vertical panoramic device
 * talks; tapping it stops the talk.
 */
public class SimpleTalkPopupWindow {

    private final RealplayerOpControl mOpControl;
    private PopupWindow mPopupWindow;

    public SimpleTalkPopupWindow(Activity activity, View parent, RealplayerOpControl opControl, View anchor) {
        this.mOpControl = opControl;
        View content = LayoutInflater.from(activity).inflate(R.layout.realplay_simple_talk_wnd, null);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOpControl.stopVoiceTalk();
                closeTalkPopupWindow();
            }
        });
        // Built with focusable false, so the popup does not take focus from the page.
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // The window is built even when the activity is finishing but is not shown, so isShow then
        // reports false.
        if (activity.isFinishing()) {
            return;
        }
        // With an anchor the popup drops below that view; without one it is centred over parent.
        if (anchor != null) {
            mPopupWindow.showAsDropDown(anchor);
        } else {
            mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    public boolean isShow() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void closeTalkPopupWindow() {
        if (mPopupWindow != null) {
            try {
                mPopupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when dismiss throws, which makes a second close do nothing.
            mPopupWindow = null;
        }
    }
}
