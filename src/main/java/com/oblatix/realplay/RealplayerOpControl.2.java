package com.oblatix.realplay;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.oblatix.R;
import com.oblatix.util.RotateViewUtil;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.LogUtil;
import com.videogo.widget.CustomTouchListener;
import com.videogo.widget.sdk.AdapterView;
import com.videogo.widget.sdk.Gallery;
import java.util.ArrayList;
import java.util.List;

import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.AppSettings;

public class RealplayerOpControl implements View.OnClickListener, View.OnTouchListener,
        PtzControlCircle.onDirectionListener, RealPlayerControl.OnPlayStatusChangeListener {
    private MultiRealPlayActivity mContext;

    @BindView(R.id.multi_realplay_page_gallery_layout)
    View multiRealPlayPageGalleryLayout;
    @BindView(R.id.multi_realplay_pages_gallery)
    Gallery mPagesGallery;
    private MultiRealPlayAdapter mPagesAdapter = null;
    private View mSelectedPage;
    private RealPlayerControl mRealPlayerControl;
    private View mRealPlayRecordContainer = null;
    private RotateViewUtil mRotateViewUtil = null;
    private Button videoStartBtn;
    private Button mVericalVideoBtn;
    private boolean mIsOnPtz = false;
    private CustomTouchListener mRealplayerCustomTouchListener;

    private boolean isLan;
    private List<CameraInfoEx> mCameraInfoList = null;
    private boolean playBackOnly;
    private float mZoomScale = 0;

    private void initListener() {
        mRealplayerCustomTouchListener = new CustomTouchListener() {
            @Override
            public boolean canZoom(float x) {
                return RealplayerOpControl.this.canZoom(x);
            }

            @Override
            public void onZoomChange(float scale, RectF startRect, RectF endRect) {
                // && binds tighter than ||, so this reads (no fisheye and no horizontal panoramic)
                // or mode -1. Digital zoom is skipped during PTZ and in correction modes 8 and 9.
                if (!mIsOnPtz && mRealPlayerControl.getFecCorrectMode() != 8 && mRealPlayerControl.getFecCorrectMode() != 9
                        && (!mRealPlayerControl.supportFishEye() && !mRealPlayerControl.supportHorizontalPanoramic() || mRealPlayerControl.getFecCorrectMode() == -1)) {
                    mRealPlayerControl.onZoomChange(scale, startRect, endRect);
                }
            }

            @Override
            public void onDoubleClick(MotionEvent event) {
                // The window changes only when not on LAN and not zoomed in (scale at most 1). It
                // is also blocked during talk on a vertical panoramic device.
                if (!isLan && (!isOnTalk() || mRealPlayerControl == null || !mRealPlayerControl
                        .supportVerticalPanoramic()) && mRealPlayerControl.getmScale() <= 1.0F) {
                    mContext.changWindow();
                }

            }

            @Override
            public void onSingleClick() {
                onPlaySingleClick();
            }

            @Override
            public void onDown(View v, MotionEvent event) {
                if (mRealPlayerControl.supportFishEye() || mRealPlayerControl.supportHorizontalPanoramic() || mRealPlayerControl.supportVerticalPanoramic()) {
                    if (mRealPlayerControl.getFecCorrectMode() != -1) {
                        int pos = 0;
                        // Falls back to position 0 when the view carries no position tag.
                        if (v != null && v.getTag(R.id.tag_key_position) != null) {
                            pos = (int) v.getTag(R.id.tag_key_position);
                        }
                        if (null != mRealPlayerControl.getmRealPlayMgr() && mRealPlayerControl.getmRealPlayMgr().player != null) {
                            mRealPlayerControl.getmRealPlayMgr().player.fecTouchDown(pos, event.getX(), event.getY());
                        }
                    }
                }
            }

            @Override
            public void onMove(View v, MotionEvent event) {
                if (mRealPlayerControl.supportFishEye() || mRealPlayerControl.supportHorizontalPanoramic() || mRealPlayerControl.supportVerticalPanoramic()) {
                    if (mRealPlayerControl.getFecCorrectMode() != -1) {
                        int pos = 0;
                        if (v != null && v.getTag(R.id.tag_key_position) != null) {
                            pos = (int) v.getTag(R.id.tag_key_position);
                        }
                        if (null != mRealPlayerControl.getmRealPlayMgr() && mRealPlayerControl.getmRealPlayMgr().player != null) {
                            mRealPlayerControl.getmRealPlayMgr().player.fecTouchMove(pos, event.getX(), event.getY());
                        }
                    }
                }
            }

            // Drag and zoom commands are stopped first, before the gesture is counted or the
            // correction state is synced.
            @Override
            public void onEnd(int fingerCount) {
                if (mIsOnPtz && mRealPlayerControl.getmDeviceInfoEx() != null) {
                    stopDrag(false);
                }
                if (mRealPlayerControl.getmDeviceInfoEx() != null && mRealPlayerControl.getmDeviceInfoEx().getSupportValue("ptz_zoom") == 1) {
                    stopZoom();
                }
                if (fingerCount == 2) {
                    LogUtil.debugLog("testZoom", "一次双指放大");
                    HikStat.onEvent(HikAction.ACTION_Kneading);
                }
                // In correction mode 0 the PTZ location is read back from the player once the
                // gesture ends, but only while status is 3.
                if (mRealPlayerControl.getFecCorrectMode() == 0 && mRealPlayerControl.getmRealPlayMgr() != null && mRealPlayerControl.getmRealPlayMgr().player != null && mRealPlayerControl.getmStatus() == 3) {
                    mRealPlayerControl.updateFecPtzLoc(mRealPlayerControl.getmRealPlayMgr().player.getFecPtzLoc());
                }
                if ((mRealPlayerControl.getFecCorrectMode() == 8 || mRealPlayerControl.getFecCorrectMode() == 9) && mRealPlayerControl.getmRealPlayMgr() != null && mRealPlayerControl.getmRealPlayMgr().player != null && mRealPlayerControl.getmStatus() == 3) {
                    mRealPlayerControl.getmRealPlayMgr().player.fecTouchEnd();
                }
            }

            // The checks run in a fixed order. LAN always allows a drag. A visible page gallery
            // blocks it. A zoomed-in picture (scale above 1) allows panning. Otherwise only PTZ on
            // a supported axis allows it.
            @Override
            public boolean canDrag(int dir) {
                if (isLan) {
                    return true;
                }
                if (multiRealPlayPageGalleryLayout.getVisibility() == View.VISIBLE) {
                    return false;
                }
                if (mRealPlayerControl.getmScale() > 1.0F) {
                    return true;
                }
                if (mIsOnPtz && mRealPlayerControl.getmDeviceInfoEx() != null) {
                    // Directions 1 and 2 need ptz_left_right, and 3 and 4 need ptz_top_bottom. Any
                    // other value falls through to false.
                    if (1 == dir || 2 == dir) {
                        if (mRealPlayerControl.getmDeviceInfoEx().getSupportValue("ptz_left_right") == 1) {
                            return true;
                        }
                    } else {
                        if (3 == dir || 4 == dir) {
                            if (mRealPlayerControl.getmDeviceInfoEx().getSupportValue(
                                    "ptz_top_bottom") == 1) {
                                return true;
                            }

                        }
                    }
                }
                return false;
            }

            @Override
            public void onDrag(int dir, float x, float y) {
                if (mIsOnPtz && mRealPlayerControl.getmDeviceInfoEx() != null) {
                    startDrag(dir, x, y, false);
                }
            }

            @Override
            public void onZoom(float scale) {
                // Pinch scale goes to the player's fec zoom at index 0, and only in correction
                // modes 3, 8 and 9.
                if (mRealPlayerControl.getFecCorrectMode() == 8 || mRealPlayerControl.getFecCorrectMode() == 3||mRealPlayerControl.getFecCorrectMode() == 9) {
                    if(null !=mRealPlayerControl.getmRealPlayMgr()&& mRealPlayerControl.getmRealPlayMgr().player!=null){
                        mRealPlayerControl.getmRealPlayMgr().player.fecZoom(0, scale);
                    }
                }
            }
        };
        mRealplayerCustomTouchListener.setDoubleClick(true);
        mPagesGallery.setOnTouchListener(this);
        mPagesGallery.canScrollAlone = false;
        mPagesGallery.minScroll = 1.0f;
        mPagesGallery.setVerticalFadingEdgeEnabled(false);
        mPagesGallery.setHorizontalFadingEdgeEnabled(false);
        mPagesGallery.onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                HikStat.onEvent(HikAction.ACTION_REAL_slide);
                mSelectedPage = view;
                // The gallery position is mapped to a list index through checkPosition before the
                // camera list is read.
                if (!playBackOnly && !isLan) {
                    final int loc = mPagesAdapter
                            .checkPosition(position);
                    CameraInfoEx csn = mCameraInfoList.get(loc);

                    if (mRealPlayerControl.getmCameraInfoEx() != null) {
                        //选中的是正在播放的摄像头
                        if (csn != null && csn.getCameraId().equals(
                                mRealPlayerControl.getmCameraInfoEx().getCameraId())) {
                            //该摄像头已经被删除
                            if (!csn.isExist()) {
                                mPagesAdapter.setLoadingFail(mSelectedPage, mContext.getString(R.string.realplay_fail_device_not_exist), 8, getBatteryStatus(), AppSettings.getInstance().isSpecialArea());
                            }
                            //如果是休眠状态，View提示休眠模式，不再重新开始播放
                            else if (mRealPlayerControl.getmDeviceInfoEx().sleepStatus == 1) {
                                mPagesAdapter.setDeviceSleepMode(mSelectedPage, getBatteryStatus());
                            } else if (mRealPlayerControl.getmStatus() == 5) {
                                mPagesAdapter.setEncrypt(mSelectedPage, getBatteryStatus());
                            }
                            else if (mRealPlayerControl.getmStatus() == 1) {
                                mPagesAdapter.setStartloading(mSelectedPage, getBatteryStatus());
                            } else {
                                mPagesAdapter.setLoadingSuccess(mSelectedPage,getBatteryStatus());
                            }
                        } else {
                            // The old stream is stopped before the camera is swapped. Running
                            // operations, including recording, are ended before the new stream
                            // starts unpaused.
                            mRealPlayerControl.stopRealPlay();

                            DeviceInfoEx device = csn != null ? DeviceManager
                                    .getInstance().getDeviceBySerial(
                                            csn.getDeviceSerial()) : null;
                            mRealPlayerControl.setCameraInfo(csn, device);

                            mContext.dragClickEvent();
                            stopAllOperator(true, true);
                            mRealPlayerControl.setPause(false);
                            mRealPlayerControl.startRealPlay(null);
                        }
                        // The device settings button stays disabled while a sleep-capable device
                        // is asleep.
                        if (mRealPlayerControl.getmDeviceInfoEx().supportSleep() && mRealPlayerControl.getmDeviceInfoEx().sleepStatus == 1) {
                            mContext.findViewById(R.id.device_settings).setEnabled(false);
                        } else {
                            mContext.findViewById(R.id.device_settings).setEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        };
        // On LAN the list starts empty. The adapter and onItemSelected both read this same list.
        if (isLan) {
            mCameraInfoList = new ArrayList<>();
        } else {
            mCameraInfoList = CameraManager.getInstance().getAddedCameras();
        }
        mPagesAdapter = new MultiRealPlayAdapter<>(mContext);


        mPagesAdapter.setItemList(mCameraInfoList);

        mPagesGallery.setAdapter(mPagesAdapter);

    }


    /**
     * Leaves PTZ mode if it is active. The record buttons are rotated back before recording is
     * toggled off. All pending handler callbacks are dropped.
     */
    private void stopAllOperator(boolean restPTZ, boolean stopRecord) {
        if (mIsOnPtz) {
            destoryPtzFragment();
        }
        if (mRealPlayerControl.isRecordStatus() && stopRecord) {
            mRotateViewUtil.applyRotation(mRealPlayRecordContainer, videoStartBtn, mVericalVideoBtn, 0, 90);
            mRealPlayerControl.onRecordBtnClick();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * PTZ zoom is sent only for devices reporting ptz_zoom support.
     */
    public void onZoom(MotionEvent motionEvent, float scale) {
        if (mRealPlayerControl.getmDeviceInfoEx() != null && mRealPlayerControl.getmDeviceInfoEx().getSupportValue("ptz_zoom") == 1) {
            startZoom(scale);
        }
    }


    /**
     * Keeps at most one PTZ zoom command running. mZoomScale holds the scale that started it, and
     * 0 means none is running. A scale above 1.01 maps to command 5 and anything else to 6, so 1.0
     * counts as the 6 direction. Example: running at 1.2 (command 5), a new scale of 0.9 stops 5
     * and starts 6 with 0.9. A new scale of 1.3 sends nothing.
     */
    private void startZoom(float scale) {
        if (mRealPlayerControl.getmRealPlayMgr() == null) {
            return;
        }
        boolean isZoomIn = mZoomScale > 1.01;
        boolean isZoomOut = scale > 1.01;
        // stop the running zoom command when the zoom direction changes
        if (mZoomScale != 0 && isZoomIn != isZoomOut) {
            mRealPlayerControl.getmRealPlayerHelper().ptzControl(mRealPlayerControl.getmRealPlayMgr(), mHandler, mZoomScale > 1.01 ? 5 : 6, false);
            mZoomScale = 0;
        }

        // A scale of 0 never starts a command. An unchanged direction is not resent while one is
        // running.
        if (scale != 0 && (mZoomScale == 0 || (isZoomIn != isZoomOut))) {
            mZoomScale = scale;
            mRealPlayerControl.getmRealPlayerHelper().ptzControl(mRealPlayerControl.getmRealPlayMgr(), mHandler, mZoomScale > 1.01 ? 5 : 6, true);
        }
    }

    public boolean canZoom(float x) {
        // Zoom is allowed for PTZ zoom-capable devices, or for any device in status 3 outside PTZ
        // mode.
        if((mRealPlayerControl.getmDeviceInfoEx() !=null && mRealPlayerControl.getmDeviceInfoEx().getSupportValue("ptz_zoom") == 1)||(mRealPlayerControl.getmStatus() == 3&&!mIsOnPtz)){
            return true;
        }else{
            return false;
        }
    }

    public void stopPtzZoom() {
        stopZoom();
    }

    /**
     * The stop uses the command worked out from the stored scale, so it matches the start that was
     * sent. Resetting to 0 makes a second call send nothing.
     */
    private void stopZoom() {
        if (mRealPlayerControl.getmRealPlayMgr() != null && mZoomScale != 0) {
            mRealPlayerControl.getmRealPlayerHelper().ptzControl(mRealPlayerControl.getmRealPlayMgr(), mHandler, mZoomScale > 1.01 ? 5 : 6, false);
            mZoomScale = 0;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.multi_realplay_pages_gallery:
                // The gesture listener always sees the event first.
                mRealplayerCustomTouchListener.touch(v, event);
                // On fisheye or panoramic devices in a correction mode while in status 3, the
                // event is consumed so the gallery does not also scroll.
                if (mRealPlayerControl.supportFishEye() || mRealPlayerControl.supportHorizontalPanoramic() || mRealPlayerControl.supportVerticalPanoramic()) {
                    if (mRealPlayerControl.getFecCorrectMode() != -1 && mRealPlayerControl.getmStatus() == 3) {
                        return true;
                    }
                }
                break;
        }

        return false;
    }

}
