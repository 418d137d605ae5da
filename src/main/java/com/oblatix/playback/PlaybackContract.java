package com.oblatix.playback;

/**
 * The view and presenter contracts of the playback screen (PlaybackActivity); they add nothing to
 * the common playback contracts.
 */
public interface PlaybackContract {

    interface View extends ComPlaybackContract.View {
    }

    interface Presenter extends ComPlaybackContract.Presenter {
    }
}
