/*
 * Hosts a device camera's playback screen. onCreate reads the device, channel and mode from the
 * Intent, builds the presenter, relay and callback map, wires the PlaybackView and installs the
 * mode's plugins, or finishes at once when device or camera info is missing. Each plugin adds
 * views to the play, control and landscape containers, then receives every lifecycle call,
 * configuration change and touch event in list order. Plugins reach playback through the
 * controller and relay getters, and share the activity's request codes and callback registration,
 * both keyed by the plugin's position in the list. On rotation the portrait layout gives way to a
 * full-screen player, and a tag on mLandscapeLayout records whether the landscape controls are
 * shown.
 */
package com.oblatix.playback;

import android.animation.Animator;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.playback.capture.CapturePlugin;
import com.oblatix.playback.core.PlaybackCallback;
import com.oblatix.playback.core.PlaybackController;
import com.oblatix.playback.core.PlaybackDeviceCameraInfo;
import com.oblatix.playback.core.PlaybackView;
import com.oblatix.playback.history.HistoryPlaybackPlugin;
import com.oblatix.playback.record.RecordPlugin;
import com.oblatix.widget.realplay.FecPlayPopupWindow;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.OrientationController;

public class PlaybackActivity extends ComPlaybackActivity<PlaybackContract.Presenter> implements View.OnClickListener,PlaybackContract.View {

    /**
     * Selects the plugin set in initPlugins; the Intent's EXTRA_INDEX is its ordinal, so 0 means
     * CLOUD and 1 means HISTORY.
     */
    public enum PlaybackIndex {
        CLOUD,
        HISTORY
    }

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.playback_view)
    PlaybackView mPlaybackView;

    @BindView(R.id.play_layout)
    ViewGroup mPlayLayout;

    @BindView(R.id.control_layout)
    ViewGroup mControlLayout;

    @BindView(R.id.landscape_layout)
    ViewGroup mLandscapeLayout;

    Button mHelpButton;

    PlaybackDeviceCameraInfo mDeviceCameraInfo;

    /**
     * Taken from mPlaybackView in initViews, so it stays null until the device info has been
     * validated.
     */
    PlaybackController mPlaybackController;

    IPlaybackRelay mPlaybackRelay;

    /**
     * Callbacks registered by plugins, keyed by each plugin's index in mPlugins so
     * unregisterPlaybackCallback can find the one to detach from the view; a plugin holds at most
     * one entry.
     */
    SparseArray<PlaybackCallback> mPlaybackCallbacks;

    private PlaybackIndex mIndex;

    private FecPlayPopupWindow mFecPlayPopupWindow;

    /**
     * Plugins for the current mode, in the order their views are added and lifecycle calls are
     * sent; null when initData fails, which is why every loop checks it.
     */
    private List<IPlaybackPlugin> mPlugins;

    /**
     * When set through setOnTitleBackClickListener, this replaces the title bar's default back
     * action.
     */
    private View.OnClickListener mCustomOnBackClickListener;

    /**
     * Wired to the portrait back button by PlaybackActivity_ViewBinding; it goes through
     * onBackPressed, so the same landscape-to-portrait rule applies.
     */
    @Override
    @OnClick({R.id.playback_portrait_back_button})
    public void onClick(View view) {
        if(view.getId() == R.id.playback_portrait_back_button) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // super.onCreate must run first because it creates mScreenOrientationHelper, which
        // initData then disables.
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_playback);
        // Binding has to happen before initViews and initPlugins, which use the bound layouts and
        // mPlaybackView.
        ButterKnife.bind(this);
        // When validation fails, the activity finishes without views or plugins; mPlugins then
        // stays null, and the lifecycle loops skip it.
        if (initData()) {
            initViews();
            initPlugins();
        }else {
            finish();
        }
    }

    @Override
    public PlaybackDeviceCameraInfo getPlaybackDeviceCameraInfo() {
        return mDeviceCameraInfo;
    }

    @Override
    public PlaybackController getPlaybackController() {
        return mPlaybackController;
    }

    @Override
    public IPlaybackRelay getIPlaybackRelay() {
        return mPlaybackRelay;
    }

    private boolean initData() {
        String deviceId = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
        int channelNO = getIntent().getIntExtra("com.annkenova.EXTRA_CHANNEL_NO", 0);
        // The extra is used directly as an array index: 0 gives CLOUD, 1 gives HISTORY, and any
        // other value throws ArrayIndexOutOfBoundsException.
        mIndex = PlaybackIndex.values()[getIntent().getIntExtra("com.annkenova.EXTRA_INDEX", 0)];
        mDeviceCameraInfo = new PlaybackDeviceCameraInfo(deviceId, channelNO, getIntent().getBooleanExtra("com.annkenova.EXTRA_LAN_FLAG", false));
        // Both the device and the camera record must be present; otherwise nothing below is
        // created, and the presenter, relay and callback map stay unset.
        boolean validate = mDeviceCameraInfo.deviceInfo != null && mDeviceCameraInfo.cameraInfo != null;
        if (validate) {
            setPresenter(new PlaybackPresenter(this));
            // Sensor-driven rotation starts disabled; screenOrientationLandscape and
            // enableSensorOrientation turn it back on.
            mScreenOrientationHelper.disable(true);
            mPlaybackRelay = new PlaybackRelayImpl(this);
            mPlaybackCallbacks = new SparseArray<>();
        }
        return validate;
    }

    private void initViews() {
        // A listener set through setOnTitleBackClickListener takes precedence; without one, the
        // title back arrow behaves like the system back key.
        mTitleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCustomOnBackClickListener != null) {
                    mCustomOnBackClickListener.onClick(view);
                }else{
                    onBackPressed();
                }
            }
        });
        // The landscape controls start out shown. The tag must exist before any getTag result is
        // cast to Boolean, because unboxing a missing tag throws NullPointerException.
        mLandscapeLayout.setTag(R.id.tag_key_landscape_status,true);
        mPlaybackController = mPlaybackView.getController();
        mPlaybackController.setPlaybackSpeed(getIntent().getBooleanExtra("com.annkenova.EXTRA_FLAG", false) ? 1 : 0);
        mPlaybackView.setDeviceCameraInfo(mDeviceCameraInfo);
        // The portrait player keeps a 16:9 box based on screen width, for example 1080 px wide
        // gives 1080*9/16 = 607 px after integer division; onConfigurationChanged reapplies this
        // on return to portrait.
        mPlaybackView.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        mPlaybackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps toggle the landscape controls only in landscape; in portrait this listener
                // does nothing.
                if(isLandscape()) {
                    // Only the history plugin supplies the landscape panel; in CLOUD mode it is
                    // null and the tap has no effect.
                    IPlaybackPlugin landSpaceView = getPlugin(HistoryPlaybackPlugin.class);
                    boolean status = (Boolean) mLandscapeLayout.getTag(R.id.tag_key_landscape_status);
                    // A tag of true means the controls are shown, so the tap hides them;
                    // LandAnimation updates the tag only when the animation ends.
                    if(status) {
                        if(landSpaceView != null) {
                            landSpaceView.hideLandSpaceAnimation(new LandAnimation(
                                    false,
                                    landSpaceView.getLeftLandSpaceWidth(),
                                    landSpaceView.getRightLandSpaceWidth(),
                                    landSpaceView.getButtomLandSpaceHeight()
                            ));
                        }
                    }else{
                        if(landSpaceView != null) {
                            landSpaceView.showLandSpaceAnimation(new LandAnimation(
                                    true,
                                    landSpaceView.getLeftLandSpaceWidth(),
                                    landSpaceView.getRightLandSpaceWidth(),
                                    landSpaceView.getButtomLandSpaceHeight()
                            ));
                        }
                    }
                }
            }
        });
    }

    private void initPlugins() {
        mPlugins = new ArrayList<>();
        // CLOUD adds no plugins, so no plugin views are added and every plugin loop is empty.
        switch (mIndex) {
            case CLOUD:

                break;
            case HISTORY:
                mPlugins.add(new HistoryPlaybackPlugin(this,getIntent().getLongExtra("com.annkenova.EXTRA_CALENDAR_TIME",0)));
                // The capture and record plugins get the same two dip sizes, converted to pixels
                // for this screen's density.
                mPlugins.add(new CapturePlugin(this,Utils.dip2px(this,50f),Utils.dip2px(this,75f)));
                mPlugins.add(new RecordPlugin(this,Utils.dip2px(this,50f),Utils.dip2px(this,75f)));
                break;
            default:
                break;
        }
        if(mPlugins != null) {
            LayoutInflater inflater = getLayoutInflater();
            // Each plugin's view goes into the container passed to it, and a null view means the
            // plugin has nothing for that area. List order sets the child order within each
            // container.
            for(IPlaybackPlugin plugin : mPlugins) {
                View playView = plugin.createPlayView(inflater,mPlayLayout);
                if(playView != null) {
                    mPlayLayout.addView(playView);
                }
                View controlView = plugin.createControlView(inflater,mControlLayout);
                if(controlView != null) {
                    mControlLayout.addView(controlView);
                }
                View landscapeView = plugin.createLandscapeView(inflater,mLandscapeLayout);
                if(landscapeView != null) {
                    mLandscapeLayout.addView(landscapeView);
                }
            }
            // onCreate is sent only after the loop above, so every plugin's views are already
            // attached when any plugin's onCreate runs.
            for(IPlaybackPlugin plugin : mPlugins) {
                plugin.onCreate();
            }
        }
    }

    /**
     * Returns the first plugin whose runtime class equals tClass exactly. Subclasses do not match,
     * and null is returned when nothing matches or plugins were never set up.
     */
    protected <T extends IPlaybackPlugin> T getPlugin(Class<T> tClass) {
        if(mPlugins != null) {
            for(IPlaybackPlugin iPlaybackPlugin: mPlugins) {
                if(iPlaybackPlugin.getClass() == tClass) {
                    return (T) iPlaybackPlugin;
                }
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every plugin sees each touch event before normal dispatch. The plugin methods return
        // nothing, so the result always comes from super.
        if(mPlugins != null) {
            for(IPlaybackPlugin plugin : mPlugins) {
                plugin.dispatchTouchEvent(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Switch the window to the vertical screen.
     */
    @Override
    public void screenOrientationPortrait(){
        mScreenOrientationHelper.setPortrait();
    }

    /**
     * Switch the window to the horizontal screen.
     */
    @Override
    public void screenOrientationLandscape(){
        // initData disabled the helper, which ignores setLandscape until it is enabled
        mScreenOrientationHelper.enable();
        mScreenOrientationHelper.setLandscape();
    }

    /**
     * disable sensor orientation
     */
    @Override
    public void disableSensorOrientation(){
        mScreenOrientationHelper.disable(false);
    }

    /**
     * enable sensor orientation
     */
    @Override
    public void enableSensorOrientation(){
        mScreenOrientationHelper.enable();
    }

    /**
     * Builds a new popup on every call, seeded with whether the camera supports horizontal
     * panorama and with the controller's current correct and place modes.
     */
    protected void showFecPlayPopupWindow(View anchorView,FecPlayPopupWindow.OnFecModeChangedListener listener) {
        this.mFecPlayPopupWindow = new FecPlayPopupWindow(this,this.mDeviceCameraInfo.isSupportHorizontalPanoramic(),false,this.mPlaybackController.getFecCorrectMode(),this.mPlaybackController.getFecPlaceMode());
        this.mFecPlayPopupWindow.setOnFecModeChangedListener(new FecPlayPopupWindow.OnFecModeChangedListener() {
            @Override
            public void onChanged(int fecPlaceMode, int fecCorrectMode) {
                // A chosen mode goes to the controller first, place then correct, and fisheye
                // playback restarts before the caller's listener hears of it; listener may be
                // null.
                mPlaybackController.setFecPlaceMode(fecPlaceMode);
                mPlaybackController.setFecCorrectMode(fecCorrectMode);
                mPlaybackController.startFecPlay();
                if(listener != null) {
                    listener.onChanged(fecPlaceMode,fecCorrectMode);
                }
            }
        });
        this.mFecPlayPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dropping the reference on dismiss lets the closed popup be released until the
                // next call builds another.
                mFecPlayPopupWindow = null;
            }
        });
        this.mFecPlayPopupWindow.show(anchorView);
    }

    @Override
    public void registerPlaybackCallback(IPlaybackPlugin plugin, PlaybackCallback callback) {
        // The plugin's list position is the key, so a plugin missing from mPlugins is stored under
        // -1.
        int pluginIndex = mPlugins.indexOf(plugin);
        mPlaybackCallbacks.put(pluginIndex,callback);
        mPlaybackView.registerPlaybackCallback(callback);
    }

    @Override
    public void unregisterPlaybackCallback(IPlaybackPlugin plugin) {
        int pluginIndex = mPlugins.indexOf(plugin);
        // Finds the callback stored for this plugin's index, detaches it from the view, then
        // deletes the entry.
        mPlaybackView.unregisterPlaybackCallback(mPlaybackCallbacks.get(pluginIndex));
        mPlaybackCallbacks.remove(pluginIndex);
    }

    @Override
    public void setTitleText(CharSequence text) {
        mTitleBar.setTitle(text);
    }

    @Override
    public void setHelpButtonVisible(int visible) {
        if(mHelpButton != null) {
            mHelpButton.setVisibility(visible);
        }
    }

    public void setOnTitleBackClickListener(View.OnClickListener listener) {
        mCustomOnBackClickListener = listener;
    }


    @Override
    public void onBackPressed() {
        // In landscape, back rotates to portrait instead of leaving; only a press in portrait
        // reaches the default handling.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mScreenOrientationHelper.setPortrait();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is resumed before the plugins. onPause tells only the plugins, while onStop and
        // onDestroy handle the view before the plugins.
        mPlaybackView.onResume();
        if (mPlugins != null) {
            for (IPlaybackPlugin plugin : mPlugins) {
                plugin.onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlugins != null) {
            for (IPlaybackPlugin plugin : mPlugins) {
                plugin.onPause();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // listen to the orientation sensors only while started
        OrientationController orientationHelper = mScreenOrientationHelper;
        // Registers both sensors only when they exist and mode is 1. onStop unregisters
        // under the same test so the calls pair up. Failures are logged and do not stop the plugin
        // callbacks.
        if (orientationHelper.sensors != null && orientationHelper.sensorManager != null && orientationHelper.mode == 1) {
            try {
                orientationHelper.sensorManager.registerListener(orientationHelper, orientationHelper.sensors[0], SensorManager.SENSOR_DELAY_NORMAL);
                orientationHelper.sensorManager.registerListener(orientationHelper, orientationHelper.sensors[1], SensorManager.SENSOR_DELAY_NORMAL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mPlugins != null) {
            for (IPlaybackPlugin plugin : mPlugins) {
                plugin.onStart();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Uses the same test as onStart, so unregistering happens only when registering did.
        OrientationController orientationHelper = mScreenOrientationHelper;
        if (orientationHelper.sensors != null && orientationHelper.sensorManager != null && orientationHelper.mode == 1) {
            try {
                orientationHelper.sensorManager.unregisterListener(orientationHelper, orientationHelper.sensors[0]);
                orientationHelper.sensorManager.unregisterListener(orientationHelper, orientationHelper.sensors[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mPlaybackView.onStop();
        if (mPlugins != null) {
            for (IPlaybackPlugin plugin : mPlugins) {
                plugin.onStop();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlaybackView.onDestroy();
        if (mPlugins != null) {
            for (IPlaybackPlugin plugin : mPlugins) {
                plugin.onDestroy();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the title, play and control areas and lets the player fill the height;
        // the landscape controls follow the tag.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mTitleBar.setVisibility(View.GONE);
            mLandscapeLayout.setVisibility((Boolean) mLandscapeLayout.getTag(R.id.tag_key_landscape_status) ? View.VISIBLE : View.GONE);
            mPlayLayout.setVisibility(View.GONE);
            mControlLayout.setVisibility(View.GONE);
            mPlaybackView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            boolean status = (Boolean) mLandscapeLayout.getTag(R.id.tag_key_landscape_status);
            switch (mIndex) {
                case CLOUD:
                    break;
                case HISTORY:
                // HISTORY shares its branch with default, while CLOUD leaves the padding as it
                // was. The padding reserves the history plugin's left, right and bottom widths
                // only while its controls are shown; hidden controls give zero padding.
                default:
                    IPlaybackPlugin plugin = getPlugin(HistoryPlaybackPlugin.class);
                    if(!status) {
                        mPlaybackView.setPadding(0,0,0,0);
                    }else{
                        mPlaybackView.setPadding(
                                plugin.getLeftLandSpaceWidth(),
                                0,
                                plugin.getRightLandSpaceWidth(),
                                plugin.getButtomLandSpaceHeight()
                        );
                    }
                    break;
            }
        }else{
            // Portrait restores the title and both portrait areas, hides the landscape controls,
            // and puts back the 16:9 height with no padding.
            mTitleBar.setVisibility(View.VISIBLE);
            mLandscapeLayout.setVisibility(View.GONE);
            mPlayLayout.setVisibility(View.VISIBLE);
            mControlLayout.setVisibility(View.VISIBLE);
            mPlaybackView.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
            mPlaybackView.setPadding(0,0,0,0);
        }
        // Plugins are told only after the activity has rearranged its own layout.
        if (mPlugins != null) {
            for (IPlaybackPlugin plugin : mPlugins) {
                plugin.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void startActivityForResult(IPlaybackPlugin plugin, Intent intent, int requestCode) {
        // Request codes pack the plugin into the high bits, so the plugin's own code must fit in
        // bits 0-7 (0 to 255). For example, the plugin at index 1 with code 5 sends ((1+1)<<8)+5 =
        // 517. A plugin not in the list packs as 0, so its result goes to super.onActivityResult.
        if(requestCode > 0xff) {
            throw new IllegalArgumentException("requestCode can't be larger than 255");
        }
        if(mPlugins != null) {
            int pluginIndex = mPlugins.indexOf(plugin) + 1;
            startActivityForResult(intent,(pluginIndex << 8) + requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reverses the packing: 517 >> 8 = 2 selects mPlugins.get(1), which receives 517 - 512 =
        // 5. A high part of 0 marks a request not made through a plugin.
        int pluginIndex = requestCode >> 8;
        if(pluginIndex == 0) {
            super.onActivityResult(requestCode, resultCode, data);
        }else{
            if(mPlugins != null) {
                IPlaybackPlugin plugin = mPlugins.get(pluginIndex - 1);
                plugin.onActivityResult(requestCode - (pluginIndex << 8), resultCode, data);
            }
        }
    }

    /**
     * Animator listener that switches the landscape controls. Showing makes the layout visible at
     * start and applies the side and bottom padding at the end. Hiding clears the padding at start
     * and removes the layout at the end.
     */
    class LandAnimation implements Animator.AnimatorListener {

        private boolean iShowAnimator = false;

        private int mLeftLandSpaceWidth;

        private int mRightLandSpaceWidth;

        private int mButtomLandSpaceHeight;

        public LandAnimation(boolean iShowAnimator,int leftLandSpaceWidth,int rightLandSpaceWidth,int buttomLandSpaceHeight) {
            this.iShowAnimator = iShowAnimator;
            this.mLeftLandSpaceWidth = leftLandSpaceWidth;
            this.mRightLandSpaceWidth = rightLandSpaceWidth;
            this.mButtomLandSpaceHeight = buttomLandSpaceHeight;
        }

        @Override
        public void onAnimationStart(Animator animator) {
            if(iShowAnimator) {
                mLandscapeLayout.setVisibility(View.VISIBLE);
            }else{
                mPlaybackView.setPadding(0,0,0,0);
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if(!iShowAnimator) {
                mLandscapeLayout.setVisibility(View.GONE);
            }else{
                mPlaybackView.setPadding(
                        mLeftLandSpaceWidth,
                        0,
                        mRightLandSpaceWidth,
                        mButtomLandSpaceHeight
                );
            }
            // The tag changes only when an animation ends; cancel and repeat leave it as it was.
            mLandscapeLayout.setTag(R.id.tag_key_landscape_status,iShowAnimator);
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }
}
