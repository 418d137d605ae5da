package com.oblatix.play.doorvideo.operation;

import com.oblatix.play.base.operation.PlayerMode;

/**
 * Data of the door-bell call page: what the page offers.
 */
public class DoorVideoOperationDataHolder {

    private final PlayerMode playerMode;

    public DoorVideoOperationDataHolder(PlayerMode playerMode) {
        this.playerMode = playerMode;
    }

    public PlayerMode getPlayerMode() {
        return playerMode;
    }
}
