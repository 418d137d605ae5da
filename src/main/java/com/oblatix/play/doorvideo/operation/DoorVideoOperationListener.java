package com.oblatix.play.doorvideo.operation;

/**
 * The buttons of the door-bell call page.
 */
public interface DoorVideoOperationListener {
    void onAnswerClick();

    void onHangUpClick();

    /** hasCheck: the microphone is on after the tap. */
    void onSilentClick(boolean hasCheck);
}
