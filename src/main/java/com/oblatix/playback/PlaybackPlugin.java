/*
 * Base class for playback-screen plugins. It holds the hosting ComPlaybackActivity and forwards
 * device info, relay access, navigation, toasts, waiting dialogs and loading or retry views to
 * that activity, so subclasses reach the screen only through these helpers. The lifecycle,
 * view-creation and landscape-animation hooks do nothing by default, or return null or zero, and
 * subclasses override only the ones they need. A subclass may attach one presenter with
 * setPresenter. onDestroy unregisters this plugin's playback callback and releases that presenter
 * if one was set, so overrides of onDestroy should call super.
 */
package com.oblatix.playback;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.oblatix.playback.core.PlaybackCallback;
import com.oblatix.playback.core.PlaybackDeviceCameraInfo;
import com.videogo.exception.BaseException;

import unnamed.ViewContract;

public abstract class PlaybackPlugin<T extends ViewContract.Releasable>
        implements IPlaybackPlugin, ViewContract.WaitingDialogView<T> {
    /**
     * Shared with subclasses; nothing in this class reads it.
     */
    protected static final int REWIND_TIME = 10;
    /**
     * The host activity, fixed at construction; every forwarding method below dereferences it.
     */
    private ComPlaybackActivity mPlaybackActivity;
    /**
     * Optional presenter that stays null until setPresenter is called, which is why onDestroy
     * checks it before release.
     */
    private T mPresenter;

    public PlaybackPlugin(@NonNull ComPlaybackActivity activity) {
        mPlaybackActivity = activity;
    }

    public PlaybackDeviceCameraInfo getDeviceCameraInfo() {
        return mPlaybackActivity.getPlaybackDeviceCameraInfo();
    }

    public IPlaybackRelay getPlaybackRelay() {
        return mPlaybackActivity.getIPlaybackRelay();
    }

    public ComPlaybackActivity getActivity() {
        return mPlaybackActivity;
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        // Registration is keyed by this plugin instance, which lets onDestroy remove it later with
        // unregisterPlaybackCallback(this).
        mPlaybackActivity.registerPlaybackCallback(this, callback);
    }

    public Context getContext() {
        // Returns the activity's base context, not the activity itself.
        return mPlaybackActivity.getBaseContext();
    }

    public Resources getResources() {
        return mPlaybackActivity.getResources();
    }

    public boolean isLandscape() {
        return getActivity().isLandscape();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Undoes setPlaybackCallback before the presenter is released.
        mPlaybackActivity.unregisterPlaybackCallback(this);
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void dispatchTouchEvent(MotionEvent event) {

    }

    @Override
    public View createPlayView(LayoutInflater inflater, ViewGroup parent) {
        // By default the plugin supplies no view for this slot; subclasses override the creators
        // they use.
        return null;
    }

    @Override
    public View createControlView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    public View createLandscapeView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    public void startActivity(Intent intent) {
        mPlaybackActivity.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int code) {
        // Unlike startActivity above, this passes the plugin itself along with the request;
        // onActivityResult here is empty unless overridden.
        mPlaybackActivity.startActivityForResult(this, intent, code);
    }

    public T getPresenter() {
        return mPresenter;
    }

    public void setPresenter(T presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showWaitingDialog(@Nullable String caption) {
        mPlaybackActivity.showWaitingDialog(caption);
    }

    @Override
    public void dismissWaitingDialog() {
        mPlaybackActivity.dismissWaitingDialog();
    }

    @Override
    public void showLandSpaceAnimation(Animator.AnimatorListener listener) {

    }

    @Override
    public void hideLandSpaceAnimation(Animator.AnimatorListener listener) {

    }

    @Override
    public int getLeftLandSpaceWidth() {
        // The landscape space sizes default to zero for plugins that reserve no landscape area.
        return 0;
    }

    @Override
    public int getRightLandSpaceWidth() {
        return 0;
    }

    @Override
    public int getButtomLandSpaceHeight() {
        return 0;
    }

    @Override
    public void showToast(String text) {
        mPlaybackActivity.showToast(text);
    }

    public void showToast(int resId) {
        // This overload and the next one forward a string resource id or a BaseException to the
        // activity's matching showToast.
        mPlaybackActivity.showToast(resId);
    }

    public void showToast(BaseException exception) {
        mPlaybackActivity.showToast(exception);
    }

    public void closePage() {
        mPlaybackActivity.closePage();
    }

    public void showLoadingView() {
        mPlaybackActivity.showLoadingView();
    }

    public void showLoadingView(int titleId, int iconId) {
        // The extra ids pick the title and icon; the retry variant below takes the button text and
        // icon the same way.
        mPlaybackActivity.showLoadingView(titleId, iconId);
    }

    public void showRetryView(View.OnClickListener listener) {
        mPlaybackActivity.showRetryView(listener);
    }

    public void showRetryView(int buttonStringId, int iconId, View.OnClickListener listener) {
        mPlaybackActivity.showRetryView(buttonStringId, iconId, listener);
    }

    public void dismissLoadingRetryView() {
        mPlaybackActivity.dismissLoadingRetryView();
    }
}
