package com.oblatix.playback;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.oblatix.playback.core.PlaybackCallback;
import com.oblatix.playback.core.PlaybackController;
import com.oblatix.playback.core.PlaybackDeviceCameraInfo;
import com.videogo.ui.BaseActivity;

import unnamed.OrientationController;

/**
 * Common playback view implements
 * public for each {@link IPlaybackPlugin} can start activity for result through
 * {@link #startActivityForResult(IPlaybackPlugin, Intent, int)}
 * @params <P> playback presenter
 */

public abstract class ComPlaybackActivity<P extends ComPlaybackContract.Presenter> extends BaseActivity<ComPlaybackContract.Presenter> implements ComPlaybackContract.View{

    /**
     * Created in onCreate, so it is null before then. PlaybackActivity reads it in initData,
     * onStart, onStop and onBackPressed.
     */
    public OrientationController mScreenOrientationHelper;

    /**
     * get Playback controller [Playback control method]
     */
    public abstract PlaybackController getPlaybackController();

    /**
     * get camera info
     */
    public abstract PlaybackDeviceCameraInfo getPlaybackDeviceCameraInfo();

    /**
     * get Playback relay plugin can
     * custom control playback should implement this
     */
    public abstract IPlaybackRelay getIPlaybackRelay();

    /**
     * Does nothing here. PlaybackActivity overrides it to route the result back to the plugin that
     * asked.
     */
    public void startActivityForResult(IPlaybackPlugin plugin, Intent intent, int requestCode) {

    }

    public void registerPlaybackCallback(IPlaybackPlugin plugin, PlaybackCallback callback) {

    }

    public void unregisterPlaybackCallback(IPlaybackPlugin plugin) {

    }

    public void setTitleText(CharSequence text) {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps the screen on for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mScreenOrientationHelper = new OrientationController(this);
    }

    @Override
    public P getPresenter() {
        // Unchecked cast. It holds only if the presenter was set through setPresenter(P).
        return (P) super.getPresenter();
    }

    public void setPresenter(P presenter) {
        super.setPresenter(presenter);
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Switch the window to the vertical screen.
     */
    public void screenOrientationPortrait(){}

    /**
     * Switch the window to the horizontal screen.
     */
    public void screenOrientationLandscape(){}

    /**
     * disable sensor orientation
     */
    public void disableSensorOrientation(){}

    /**
     * enable sensor orientation
     */
    public void enableSensorOrientation(){}

    public void setHelpButtonVisible(int visible){}
}
