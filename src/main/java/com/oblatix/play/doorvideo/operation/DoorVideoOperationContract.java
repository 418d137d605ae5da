package com.oblatix.play.doorvideo.operation;

import com.oblatix.play.base.operation.PlayerOperationContract;
import com.videogo.alarm.DoorBellPushAlarm;

/**
 * The door-bell call page: ringing with the caller's picture, answer (talk), hang up.
 */
public interface DoorVideoOperationContract {

    interface View extends PlayerOperationContract.OperationView {
        void initDoorVideoView(String deviceName, DoorBellPushAlarm doorVideoInfo);

        void initDataFail();

        void talkingSuccess();

        void talkingFail();
    }

    interface Presenter {
        void initDoorVideoInfo();

        void answer();

        void reject();

        void updateProximityStatus(boolean isNear);
    }
}
