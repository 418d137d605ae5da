package com.oblatix.realplay;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.oblatix.R;
import com.oblatix.util.DeviceUtil;
import com.oblatix.widget.realplay.QualityPopupWindow;
import com.oblatix.widget.realplay.TalkPopupWindow;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.model.devicemgr.DeviceStatus;
import com.videogo.util.Utils;
import com.videogo.widget.sdk.Gallery;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import unnamed.AppSettings;
import unnamed.MainThreadScheduler;
import unnamed.StatusConsumer;
import unnamed.VideoGoApi;
import unnamed.uh;

public class RealplayerOpControl implements RealPlayerControl.OnPlayStatusChangeListener, View.OnClickListener,
        PtzControlCircle.onDirectionListener, View.OnTouchListener {

    private HistoryManager mHistoryManager;

    @BindView(R.id.real_play_op_layout)
    View mRealplayOpLayout;
    //拍照二合一
    private Button mVericalCaptureBtn;
    //云台
    private Button mVericalPtzBtn;
    //竖向录像
    private View mRealPlayRecordContainer = null;
    //声音调节
    private Button mVericalSpeechBtn;
    //红外线
    private Button mVericalLightBtn;
    //麦克风
    private Button mVericalTalkBtn;
    //隐私
    private Button mVericalPrivacyBtn;
    //报警
    private FrameLayout mRealPlayAlarmContainerLy = null;
    //鱼眼
    private Button mVerticalFecBtn;
    //监控点切换
    @BindView(R.id.page_gallery)
    Gallery mPagesGallery;

    @BindView(R.id.play_control_layout)
    View mPlayControlLayout;

    @BindView(R.id.vertical_operators_button_layout)
    View mVericalOperatorLayout;

    private QualityPopupWindow mPopupWindow = null;
    private TalkPopupWindow mTalkPopupWindow = null;

    private View mHorizontalQualityLy;
    private Timer mScreenPopupTimer = null;
    private TimerTask mScreenPopupTimerTask = null;

    private List<CameraInfoEx> mCameraInfoList = null;

    private boolean right = false;

    private LinearLayout mSimplifyContainor;
    private ImageButton simplifyLightView;
    private View simplifyFecView;
    private View simplifyPtzView;
    private ImageButton simplifyAlarmView;
    private View simplifyTalkView;
    private View simplifySpeechView;
    private View simplifyShotView;
    private View simplifyScreenShotView;
    private View simplifyVideoView;
    private View simplifyQualityView;

    private RealPlayerControl mRealPlayerControl;
    private MultiRealPlayActivity mContext;
    private int mTitleHeight;
    private int mPlayControlHeight;
    private int mOblatixFrameHeight;//中间横幅高度
    private int simplifyOperationBarHeight;//简化模式下需要考虑的一个底部栏的高度

    private void setPageGallery() {
        int index = 0;
        // With one camera or none, index stays 0. If no entry matches the current camera by a(),
        // position stays 0.
        if (mCameraInfoList.size() > 1 && mRealPlayerControl != null && mRealPlayerControl.getmCameraInfoEx() != null) {
            int position = 0;
            for (int i = 0; i < mCameraInfoList.size(); i++) {
                CameraInfoEx cameraInfo = mCameraInfoList.get(i);
                if (cameraInfo != null && cameraInfo.a().equals(mRealPlayerControl.getmCameraInfoEx().a())) {
                    position = i;
                    break;
                }
            }
            // start near the middle of the gallery's large virtual range, aligned to the list size
            index = 1073741823 - 1073741823 % mCameraInfoList.size() + position;
        }
        mPagesGallery.a(index);
    }

    /**
     * Timer and task are each cancelled and cleared independently. Calling this again, or before
     * any timer was started, does nothing.
     */
    public void stopScreenPopupTimer() {
        if (mScreenPopupTimer != null) {
            mScreenPopupTimer.cancel();
            mScreenPopupTimer = null;
        }
        if (mScreenPopupTimerTask != null) {
            mScreenPopupTimerTask.cancel();
            mScreenPopupTimerTask = null;
        }
    }

    public void openHistory(final boolean isAnimation, final boolean isMeasure) {
        // This is posted so it runs after the pending layout pass, when the visible frame and the
        // view sizes are current.
        mPlayControlLayout.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                Rect frame = new Rect();
                mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                // The top of the visible display frame is taken as the status bar height.
                int statusBarHeight = frame.top;
                // The longer side is used as the screen height, so the result is the same
                // whichever way the screen is turned.
                int screenHeight = displayMetrics.heightPixels > displayMetrics.widthPixels ?
                        displayMetrics.heightPixels : displayMetrics.widthPixels;
                // The history area gets whatever height is left after the status bar, title,
                // banner, play controls and simplified bar.
                int height = screenHeight - statusBarHeight - mTitleHeight - mOblatixFrameHeight - mPlayControlHeight - simplifyOperationBarHeight;
                mHistoryManager.setShowHeight(height);
                if (isAnimation) {
                    mHistoryManager.showAnimation();
                }
                if (isMeasure) {
                    mHistoryManager.updateHistoryHeight();
                }
            }
        });
    }

    /**
     * Returns -1 when either info object is null or when r() or ai() is false. Otherwise it
     * returns the image resource DeviceUtil picks for the camera.
     */
    private int getBatteryStatus() {
        if (mRealPlayerControl.getmDeviceInfoEx() == null || mRealPlayerControl.getmCameraInfoEx() == null ||
                !mRealPlayerControl.getmCameraInfoEx().r() || !mRealPlayerControl.getmDeviceInfoEx().ai()) {
            return -1;
        }
        return DeviceUtil.getBatteryImageRes(mContext, mRealPlayerControl.getmCameraInfoEx().J);
    }

    //获取设备状态信息
    private void getStatusInfo() {
        // The serial is read once into a final local, so the request and the later check use the
        // same value.
        final String deviceSerial = mRealPlayerControl.getmDeviceInfoEx().a();
        uh<DeviceStatus> deviceStatusObservable = uh.a(new Callable<DeviceStatus>() {
            @Override
            public DeviceStatus call() throws Exception {
                return VideoGoApi.settings().getDeviceStatusExt(deviceSerial);
            }
        }).b(Schedulers.io())
                .a(MainThreadScheduler.get())
                .a(new StatusConsumer<DeviceStatus>() {
                    @Override
                    public void call(DeviceStatus deviceStatus) {
                        // The result is stamped with the serial captured before the request.
                        // onNext can then drop a result whose serial no longer matches the current
                        // device.
                        deviceStatus.setDeviceSerial(deviceSerial);
                    }
                });
        uh.a(new Subscriber<DeviceStatus>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(DeviceStatus status) {
                DeviceInfoEx deviceInfoEx = mRealPlayerControl.getmDeviceInfoEx();
                // The device may have changed while the request was in flight. Fields are copied
                // only when the serials still match.
                if (status != null && status.getDeviceSerial().equals(deviceInfoEx.a())) {
                    // A null level picture URL is stored as an empty string.
                    deviceInfoEx.aB = status.getLevelPicUrl() == null ? "" : status.getLevelPicUrl();
                    deviceInfoEx.aC = status.getKeepAlive();
                }
            }
        }, deviceStatusObservable);
    }

    /**
     * Only popups that exist and are currently showing are repositioned.
     */
    public void updateGolbalLayout() {
        if (mTalkPopupWindow != null && mTalkPopupWindow.getmTalkPopupWindow() != null && mTalkPopupWindow.getmTalkPopupWindow().isShowing()) {
            mTalkPopupWindow.updateTalkWindow();
        }
        if (mPopupWindow != null && mPopupWindow.getmQualityPopupWindow() != null && mPopupWindow.getmQualityPopupWindow().isShowing()) {
            mPopupWindow.updateQualityPopupWindow();
        }
    }

    /**
     * UNSPECIFIED specs let the view report its natural size whatever its parent's limits. Its
     * width is then known before layout has run.
     */
    private void measure(View view) {
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED),
                android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
    }

    public void setBigScreenOperateBtnLayout() {
        final ViewTreeObserver viewTreeObserver = mVericalOperatorLayout.getViewTreeObserver();//取得ViewTreeObserver
        // The listener is never removed, so this runs before every frame. Each pass must fully
        // overwrite margins and rules. Returning true lets the frame draw.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The op layout takes the operator layout's measured size, so it matches that size
                // on each pass.
                mRealplayOpLayout.setLayoutParams(new FrameLayout.LayoutParams(mVericalOperatorLayout.getMeasuredWidth(), mVericalOperatorLayout.getMeasuredHeight()));
                int childCount = 0;
                // Each pass rebuilds this array, keeping the visible vertical buttons in the order
                // tested below. That order is the grid order, and each test also shows or hides
                // the matching simplified view.
                View[] children = new View[7];
                if (mVerticalFecBtn.getVisibility() == View.VISIBLE) {
                    children[childCount] = mVerticalFecBtn;
                    childCount++;
                    simplifyFecView.setVisibility(View.VISIBLE);
                } else {
                    simplifyFecView.setVisibility(View.GONE);
                }
                if (mVericalPtzBtn.getVisibility() == View.VISIBLE) {
                    children[childCount] = mVericalPtzBtn;
                    childCount++;
                    simplifyPtzView.setVisibility(View.VISIBLE);
                } else {
                    simplifyPtzView.setVisibility(View.GONE);
                }
                if (mRealPlayAlarmContainerLy.getVisibility() == View.VISIBLE) {
                    children[childCount] = mRealPlayAlarmContainerLy;
                    childCount++;
                    simplifyAlarmView.setVisibility(View.VISIBLE);
                } else {
                    simplifyAlarmView.setVisibility(View.GONE);
                }
                if (mVericalTalkBtn.getVisibility() == View.VISIBLE) {
                    children[childCount] = mVericalTalkBtn;
                    childCount++;
                    simplifyTalkView.setVisibility(View.VISIBLE);
                } else {
                    simplifyTalkView.setVisibility(View.GONE);
                }
                if (mVericalSpeechBtn.getVisibility() == View.VISIBLE) {
                    children[childCount] = mVericalSpeechBtn;
                    childCount++;
                    simplifySpeechView.setVisibility(View.VISIBLE);
                } else {
                    simplifySpeechView.setVisibility(View.GONE);
                }
                if (mVericalPrivacyBtn.getVisibility() == View.VISIBLE) {
                    children[childCount] = mVericalPrivacyBtn;
                    childCount++;
                    simplifyShotView.setVisibility(View.VISIBLE);
                } else {
                    simplifyShotView.setVisibility(View.GONE);
                }
                if (mVericalCaptureBtn.getVisibility() == View.VISIBLE) {
                    children[childCount] = mVericalCaptureBtn;
                    childCount++;
                    simplifyScreenShotView.setVisibility(View.VISIBLE);
                } else {
                    simplifyScreenShotView.setVisibility(View.GONE);
                }
                if (mRealPlayRecordContainer.getVisibility() == View.VISIBLE) {
                    children[childCount] = mRealPlayRecordContainer;
                    childCount++;
                    simplifyVideoView.setVisibility(View.VISIBLE);
                } else {
                    simplifyVideoView.setVisibility(View.GONE);
                }
                if (mHorizontalQualityLy.getVisibility() == View.VISIBLE) {
                    children[childCount] = mHorizontalQualityLy;
                    childCount++;
                    simplifyQualityView.setVisibility(View.VISIBLE);
                } else {
                    simplifyQualityView.setVisibility(View.GONE);
                }
                if (mVericalLightBtn.getVisibility() == View.VISIBLE) {
                    children[childCount] = mVericalLightBtn;
                    childCount++;
                    simplifyLightView.setVisibility(View.VISIBLE);
                } else {
                    simplifyLightView.setVisibility(View.GONE);
                }
                // With no visible buttons the tool tip is hidden and no grid is laid out.
                // children[0] would be null below.
                if (childCount == 0) {
                    mContext.findViewById(R.id.tool_tips_iv).setVisibility(View.GONE);
                } else {
                    // 底部条目的排列方式
                    // 竖屏
                    if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // Portrait spreads at most 4 simplified items across the screen width.
                        // Example: width 1080, item 200, 4 items gives (1080 - 800) / 5 = 56 per
                        // gap.
                        int width = AppSettings.getInstance().screenWidth;
                        int margin;//左右边距
                        View view = mSimplifyContainor.getChildAt(0);
                        measure(view);
                        int newWidth = view.getMeasuredWidth();
                        int newChildCount = childCount > 4 ? 4 : childCount;
                        margin = (width - (newWidth * newChildCount)) / (newChildCount + 1);
                        int count = mSimplifyContainor.getChildCount();
                        for (int i = 0; i < count; i++) {
                            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mSimplifyContainor.getChildAt(i).getLayoutParams();
                            // Every child gets a left margin, and only the last also gets a right
                            // one. That gives n + 1 gaps for n items.
                            if (i != (count - 1)) {
                                param.leftMargin = margin;
                                param.rightMargin = 0;
                            } else {
                                param.rightMargin = margin;
                                param.leftMargin = margin;
                            }
                        }
                        // The tool tip appears only when more than 4 items are visible and right
                        // is false.
                        if (childCount > 4) {
                            if (!right) {
                                mContext.findViewById(R.id.tool_tips_iv).setVisibility(View.VISIBLE);
                            }
                        } else {
                            mContext.findViewById(R.id.tool_tips_iv).setVisibility(View.GONE);
                        }
                    }
                    int width = mVericalOperatorLayout.getMeasuredWidth();
                    int height = mVericalOperatorLayout.getMeasuredHeight();
                    int w = children[0].getMeasuredWidth();
                    int h = children[0].getMeasuredHeight();
                    int left = 0;//相邻左右边距
                    // Column gap: 1 child is centred, 2 or 4 use two columns, and 3, 5, 6 or 7 use
                    // three. Example: width 900 and w 200 in three columns gives (900 - 600) / 4 =
                    // 75 at each edge and between columns.
                    if (childCount == 2 || childCount == 4) {
                        left = (width - (w * 2)) / 3;
                    } else if (childCount == 3 || childCount == 5 || childCount == 6 || childCount == 7) {
                        left = (width - (w * 3)) / 4;
                    } else if (childCount == 1) {
                        left = (width - w) / 2;
                    }
                    int top;//相邻上下边距
                    // Row gap: under 4 children use one row, 4 to 6 use two, and 7 use three. The
                    // gap is clamped to 0 when the rows are taller than the layout.
                    if (childCount < 4) {
                        top = (height - h) / 2;
                    } else if (childCount < 7) {
                        if ((height - (h * 2)) > 0) {
                            top = (height - (h * 2)) / 3;
                        } else {
                            top = 0;
                        }
                    } else {
                        if ((height - (h * 3)) > 0) {
                            top = (height - (h * 3)) / 4;
                        } else {
                            top = 0;
                        }
                    }
                    for (int i = 0; i < childCount; i++) {
                        // Where two cells meet, each side gets half the gap, so the two halves add
                        // up to one full gap. Outer edges get the full gap.
                        if (i == 0) {
                            int right = left;
                            if (childCount == 1) {
                                right = left;
                            } else {
                                right = left / 2;
                            }
                            int bottom = top;
                            if (childCount < 4) {
                                bottom = top;
                            } else {
                                bottom = top / 2;
                            }
                            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) children[i].getLayoutParams();
                            // An anchor of -1 matches no sibling id. This clears a BELOW or
                            // RIGHT_OF rule left from an earlier pass, when this child may have
                            // sat at a different index.
                            param.addRule(RelativeLayout.BELOW, -1);
                            param.addRule(RelativeLayout.RIGHT_OF, -1);
                            param.setMargins(left, top, right, bottom);
                            children[i].setLayoutParams(param);
                        } else if (i == 1) {
                            int right = left;
                            int bottom = top;
                            if (childCount == 2 || childCount == 4) {
                                right = left;
                            } else {
                                right = left / 2;
                            }
                            if (childCount < 4) {
                                bottom = top;
                            } else {
                                bottom = top / 2;
                            }
                            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) children[i].getLayoutParams();
                            param.addRule(RelativeLayout.BELOW, -1);
                            // RIGHT_OF uses the previous child's id, so every button placed here
                            // needs an id.
                            param.addRule(RelativeLayout.RIGHT_OF, (children[i - 1]).getId());
                            param.setMargins(left / 2, top, right, bottom);
                            children[i].setLayoutParams(param);
                        } else if (i == 2) {
                            int right = left;
                            int left1 = 0;
                            int bottom = top;
                            int top1 = 0;
                            // With 2 or 4 children, the third child starts the second row under
                            // children[0]. Otherwise it stays in the first row as the third
                            // column.
                            if (childCount == 2 || childCount == 4) {
                                right = left;
                                left1 = left / 2;
                                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) children[i].getLayoutParams();
                                param.addRule(RelativeLayout.BELOW, children[0].getId());
                                param.addRule(RelativeLayout.RIGHT_OF, -1);
                                top1 = top / 2;
                                param.setMargins(right, top1, left1, bottom);
                                children[i].setLayoutParams(param);
                            } else {
                                left1 = left / 2;
                                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) children[i].getLayoutParams();
                                param.addRule(RelativeLayout.BELOW, -1);
                                param.addRule(RelativeLayout.RIGHT_OF, (children[i - 1]).getId());
                                bottom = childCount < 4 ? top : top / 2;
                                param.setMargins(left1, top, right, bottom);
                                children[i].setLayoutParams(param);
                            }
                        } else if (i == 3) {
                            int left1;
                            int top1;
                            if (childCount == 2 || childCount == 4) {
                                left1 = left / 2;
                                top1 = top / 2;
                                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) children[i].getLayoutParams();
                                param.addRule(RelativeLayout.BELOW, children[0].getId());
                                param.addRule(RelativeLayout.RIGHT_OF, (children[i - 1]).getId());
                                param.setMargins(left1, top1, left, top);
                                children[i].setLayoutParams(param);
                            } else {
                                // The fourth child starts the second row. With 5 children that row
                                // holds two cells, so spacing is recomputed for two columns. With
                                // 6 or 7 it is recomputed for three. This uses the laid-out
                                // getWidth() rather than the measured width.
                                if (childCount == 5) {
                                    left1 = (width - (children[0].getWidth() * 2)) / 3;
                                } else {
                                    left1 = (width - (children[0].getWidth() * 3)) / 4;
                                }
                                int right = left1 / 2;
                                top1 = top / 2;
                                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) children[i].getLayoutParams();
                                param.addRule(RelativeLayout.BELOW, children[0].getId());
                                param.addRule(RelativeLayout.RIGHT_OF, -1);
                                param.setMargins(left1, top1, right, top);
                                children[i].setLayoutParams(param);
                            }
                        } else if (i == 4) {
                            int left1;
                            int right1;
                            int spacing;
                            // For 5 children the fifth child closes a two-cell row and takes the
                            // full gap on its right. Otherwise it is the middle of three and takes
                            // half gaps on both sides.
                            if (childCount == 5) {
                                spacing = (width - (children[0].getWidth() * 2)) / 3;
                                left1 = spacing / 2;
                                right1 = spacing;
                            } else {
                                spacing = (width - (children[0].getWidth() * 3)) / 4;
                                left1 = spacing / 2;
                                right1 = spacing / 2;
                            }
                            int top1 = top / 2;
                            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) children[i].getLayoutParams();
                            param.addRule(RelativeLayout.BELOW, children[0].getId());
                            param.addRule(RelativeLayout.RIGHT_OF, (children[i - 1]).getId());
                            param.setMargins(left1, top1, right1, top);
                            children[i].setLayoutParams(param);
                        } else if (i == 5) {
                            int right;
                            int left1;
                            int bottom;
                            left1 = left / 2;
                            right = left;
                            int top1 = top / 2;
                            bottom = top;
                            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) children[i].getLayoutParams();
                            param.addRule(RelativeLayout.BELOW, children[0].getId());
                            param.addRule(RelativeLayout.RIGHT_OF, (children[i - 1]).getId());
                            param.setMargins(left1, top1, right, bottom);
                            children[i].setLayoutParams(param);
                        } else if (i == 6) {
                            // The seventh child starts a third row under children[3], with fixed
                            // margins in place of the computed gaps.
                            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) children[i].getLayoutParams();
                            param.addRule(RelativeLayout.BELOW, children[3].getId());
                            param.addRule(RelativeLayout.RIGHT_OF, -1);
                            param.setMargins(0, Utils.a(mContext, 10), 0, Utils.a(mContext, 10));
                            children[i].setLayoutParams(param);
                        } else if (i == 7) {
                            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) children[i].getLayoutParams();
                            param.addRule(RelativeLayout.BELOW, children[3].getId());
                            param.addRule(RelativeLayout.RIGHT_OF, (children[i - 1]).getId());
                            param.setMargins(Utils.a(mContext, 40), Utils.a(mContext, 10), 0, Utils.a(mContext, 10));
                            children[i].setLayoutParams(param);
                        }
                    }
                }
                return true;
            }
        });
    }

}
