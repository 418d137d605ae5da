/*
 * Host contract: start fec playback on a channel and expose the RemotePlayBackManager.
 */
package com.oblatix.realplay;

import unnamed.RemotePlayBackManager;

public interface HistoryFragmentPlayer {
    void startFecPlay(int channelNo, int status);
    RemotePlayBackManager getRemotePlayBackManager();
}
