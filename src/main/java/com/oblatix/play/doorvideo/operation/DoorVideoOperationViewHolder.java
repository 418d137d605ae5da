/*
 * Binds the door-bell call page's views with ButterKnife and keeps them in step with the call.
 * initDoorVideoInfo shows the ringing state, talkSuccess switches to the talking state, and one
 * click handler routes answer, hang-up and microphone taps to the listener. The holder also keeps
 * the microphone state itself, flipping it on each microphone tap and showing it through the
 * button's selected state.
 */
package com.oblatix.play.doorvideo.operation;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.videogo.alarm.DoorBellPushAlarm;

/**
 * The views of the door-bell call page around the video: caller, call state, and the answer,
 * hang-up and microphone buttons.
 */
public class DoorVideoOperationViewHolder {

    @BindView(R.id.call_status)
    TextView status;
    @BindView(R.id.call_desc)
    TextView desc;
    @BindView(R.id.device_name)
    TextView deviceName;
    @BindView(R.id.answer_fl)
    FrameLayout answerLayout;
    @BindView(R.id.silent)
    ImageView silent;
    @BindView(R.id.answer)
    ImageView answer;
    @BindView(R.id.answer_mask)
    ImageView answerMask;
    @BindView(R.id.answer_tv)
    TextView answerDesc;
    @BindView(R.id.hang_up)
    ImageView hangUp;
    @BindView(R.id.hang_up_tv)
    TextView hangUpDesc;

    private final Activity activity;
    private DoorVideoOperationListener operationListener;
    /**
     * Starts on, so the microphone button is unselected when it first appears; only taps flip it,
     * and talkSuccess does not reset it.
     */
    private boolean microphoneOn = true;

    public DoorVideoOperationViewHolder(Activity activity, View rootView) {
        this.activity = activity;
        ButterKnife.bind(this, rootView);
        // The microphone button stays hidden while the call rings and appears only in talkSuccess.
        silent.setVisibility(View.GONE);
    }

    public void setOperationListener(DoorVideoOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** Ringing: who calls, answer and hang up offered. */
    public void initDoorVideoInfo(String name, DoorBellPushAlarm doorVideoInfo) {
        deviceName.setText(name);
        status.setText(R.string.door_video_calling);
        // Without call data the description is empty; otherwise it shows the device serial.
        desc.setText(doorVideoInfo != null ? doorVideoInfo.getDeviceSerial() : "");
        answerLayout.setVisibility(View.VISIBLE);
    }

    /** Talking: the answer button gives way to the microphone button. */
    public void talkSuccess() {
        status.setText(R.string.door_video_talking);
        answerLayout.setVisibility(View.GONE);
        silent.setVisibility(View.VISIBLE);
        // Selected marks the microphone as off, the same mapping the click handler uses.
        silent.setSelected(!microphoneOn);
    }

    @OnClick({R.id.silent, R.id.answer, R.id.hang_up})
    public void onClick(View v) {
        // Without a listener, taps change nothing, including the microphone state, so the stored
        // state never moves ahead of what the listener has been told.
        if (operationListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.answer) {
            operationListener.onAnswerClick();
        } else if (id == R.id.hang_up) {
            operationListener.onHangUpClick();
        } else if (id == R.id.silent) {
            // The state flips before the listener is called, so onSilentClick receives the new
            // value, where true means the microphone is now on.
            microphoneOn = !microphoneOn;
            silent.setSelected(!microphoneOn);
            operationListener.onSilentClick(microphoneOn);
        }
    }
}
