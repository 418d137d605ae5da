package com.oblatix.play.doorvideo.item;

import com.oblatix.play.base.item.BasePlayerItemPresenter;
import com.oblatix.play.base.item.PlayStatus;
import com.oblatix.play.doorvideo.operation.DoorVideoOperationPresenter;

/**
 * The door-bell call's video window: shows the caller's picture and plays the door bell's video
 * while it rings; answering starts a talk (through the page).
 */
public class DoorVideoItemPresenter extends BasePlayerItemPresenter<DoorVideoDataHolder, DoorVideoItemViewController, DoorVideoOperationPresenter> {

    public DoorVideoItemPresenter(DoorVideoDataHolder dataHolder, DoorVideoItemViewController viewController,
                                  DoorVideoOperationPresenter operationPresenter) {
        super(dataHolder, viewController, operationPresenter);
    }

    /** The call's data is known: the picture shows and the video starts. */
    public void initDoorVideoInfo() {
        DoorVideoDataHolder dataHolder = getPlayerDataHolder();
        getPlayerItemView().initDoorVideoView(dataHolder,
                dataHolder.getPlayStatus() == PlayStatus.STATUS_ENCRYPT,
                dataHolder.getPlayStatus() == PlayStatus.STATUS_PLAY);
        startPlay();
    }
}
