package com.oblatix.playback;

import com.videogo.ui.BasePresenter;

/** The presenter of the playback screen; its plugins bring their own presenters. */
public class PlaybackPresenter extends BasePresenter implements PlaybackContract.Presenter {

    private final PlaybackContract.View mView;

    public PlaybackPresenter(PlaybackContract.View view) {
        mView = view;
    }
}
