package com.oblatix.playback;

import android.animation.Animator;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * public for plugin dispatch Lifecycles and some ActivityHelper methods should implement this interface for PlaybackActivity
 */

public interface IPlaybackPlugin {

    /**
     * Dispatch method onCreate() to {@link com.oblatix.playback.PlaybackActivity#onCreate(Bundle)}
     * {@link IPlaybackPlugin#onCreate()} is already called before return
     * Override this and implement at ease
     */
    void onCreate();

    /**
     * Dispatch method onStart() to {@link com.oblatix.playback.PlaybackActivity#onStart()}
     * Override this and implement at ease
     */
    void onStart();

    /**
     * Dispatch method onStop() to {@link com.oblatix.playback.PlaybackActivity#onStop()}
     * Override this and implement at ease
     */
    void onStop();

    /**
     * Dispatch method onPause() to {@link com.oblatix.playback.PlaybackActivity#onPause()}
     * Override this and implement at ease
     */
    void onPause();

    /**
     * Dispatch method onResume() to {@link com.oblatix.playback.PlaybackActivity#onResume()}
     * Override this and implement at ease
     */
    void onResume();

    /**
     * Dispatch method onDestroy() to {@link com.oblatix.playback.PlaybackActivity#onDestroy()}
     * Override this and implement at ease
     */
    void onDestroy();

    /**
     * Dispatch method onConfigurationChanged() to {@link com.oblatix.playback.PlaybackActivity#onConfigurationChanged(Configuration)}
     * Override this and implement at ease
     */
    void onConfigurationChanged(Configuration newConfig);


    /**
     * Dispatch method onActivityResult() to {@link com.oblatix.playback.PlaybackActivity#onActivityResult(int, int, Intent)}
     * Override this and implement at ease
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * create PlayView in PlaybackActivity
     * dont manually add to view
     * PlaybackActivity will add this view in
     * param layout
     */
    View createPlayView(LayoutInflater inflater, ViewGroup layout);

    /**
     * create ControlView in PlaybackActivity
     * dont manually add to view
     * PlaybackActivity will add this view in
     * param layout
     */
    View createControlView(LayoutInflater inflater, ViewGroup layout);

    /**
     * create LandscapeView in PlaybackActivity
     * dont manually add to view
     * PlaybackActivity will add this view in param layout
     * and switch the layout's visibility with GONE VISIBLE
     */
    View createLandscapeView(LayoutInflater inflater, ViewGroup layout);

    /**
     * touch event dispatched from the activity
     */
    void dispatchTouchEvent(MotionEvent event);

    /**
     * in landscape call showLandSpaceAnimation
     */
    void showLandSpaceAnimation(Animator.AnimatorListener listener);

    /**
     * in landscape call hideLandSpaceAnimation after
     * call showLandSpaceAnimation
     */
    void hideLandSpaceAnimation(Animator.AnimatorListener listener);

    /**
     * left land space width
     */
    int getLeftLandSpaceWidth();

    /**
     * right land space width
     */
    int getRightLandSpaceWidth();

    /**
     * buttom land space height
     */
    int getButtomLandSpaceHeight();

}
