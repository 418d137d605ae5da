/*
 * Shows a pan-tilt control pad in a popup sized to the screen area left below a parent layout.
 * Presses on its four direction buttons become start and stop commands sent through the
 * RealPlayerControl's helper. The constructor inflates and shows the window at once and needs an
 * Activity context, since it reads the window frame and display metrics from it. Command failures
 * come back as messages to mHandler and are shown as error toasts chosen by code. Dismissal nulls
 * the window and pad fields, after which updatePtzPopupWindow and closePtzPopupWindow do nothing.
 */
package com.oblatix.widget.realplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.oblatix.R;
import com.oblatix.realplay.PtzFlipTask;
import com.oblatix.realplay.RealPlayerControl;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;


@SuppressLint("HandlerLeak")
public class PtzPopupWindow {
    private Context mContext;
    private PopupWindow mPtzPopupWindow;

    private LinearLayout mPtzControlLy;
    private RealPlayerControl mPlayerControl;
    private int height;//记录popwindow的高度。
    /**
     * Parent height in pixels, kept so updatePtzPopupWindow can recompute the popup height the
     * same way as the constructor.
     */
    private int parentHeight;

    @SuppressLint("InflateParams")
    public PtzPopupWindow(Context context, RelativeLayout parent, int parentHeight, RealPlayerControl playerControl) {
        this.mContext = context;
        this.mPlayerControl = playerControl;
        this.parentHeight = parentHeight;
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no root, the attach flag has no effect and the returned view is the layout's own
        // top view.
        View ptzWindow = inflate.inflate(R.layout.realplay_ptz_wnd, null, true);
        mPtzControlLy = (LinearLayout) ptzWindow.findViewById(R.id.ptz_control_ly);
        //云台控制窗口关闭按钮监听
        ImageButton ptzCloseBtn = (ImageButton) ptzWindow.findViewById(R.id.ptz_close_btn);
        // Only the close button gets a click listener; the direction buttons use touch listeners
        // because movement starts on press and stops on release.
        ptzCloseBtn.setOnClickListener(new OnPtzPopClickListener());
        //上
        ImageButton topBtn = (ImageButton) ptzWindow.findViewById(R.id.ptz_top_btn);
        topBtn.setOnTouchListener(new OnPtzTouchListener());
        //下
        ImageButton bottomBtn = (ImageButton) ptzWindow.findViewById(R.id.ptz_bottom_btn);
        bottomBtn.setOnTouchListener(new OnPtzTouchListener());
        //左
        ImageButton leftBtn = (ImageButton) ptzWindow.findViewById(R.id.ptz_left_btn);
        leftBtn.setOnTouchListener(new OnPtzTouchListener());
        //右
        ImageButton rightBtn = (ImageButton) ptzWindow.findViewById(R.id.ptz_right_btn);
        rightBtn.setOnTouchListener(new OnPtzTouchListener());

        Rect frame = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height.
        int statusBarHeight = frame.top;
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display defaultDisplay = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        // For example, a 1920-pixel display with a 1080-pixel parent and a 60-pixel status bar
        // leaves 1920-1080-60 = 780 pixels for the popup.
        defaultDisplay.getMetrics(outMetrics);
        // 获取popwindow的高度。
        height = outMetrics.heightPixels - parentHeight - statusBarHeight;
        // The final true makes the popup focusable, so it receives key events such as back while
        // shown.
        mPtzPopupWindow = new PopupWindow(ptzWindow, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        // A non-null background is what lets touches outside the popup dismiss it once outside
        // touches are enabled below.
        mPtzPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPtzPopupWindow.setAnimationStyle(R.style.popwindowUpAnim);
        mPtzPopupWindow.setFocusable(true);
        mPtzPopupWindow.setOutsideTouchable(true);
        // Below Android N the popup is placed against the bottom of the window; from N on it is
        // dropped down from the parent with bottom gravity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mPtzPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            mPtzPopupWindow.showAsDropDown(parent, 0, 0, Gravity.BOTTOM);
        }
        // Runs however the popup closes; the fields are cleared first, so the closePtzPopupWindow
        // call finds nothing left to dismiss.
        mPtzPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPtzPopupWindow = null;
                mPtzControlLy = null;
                closePtzPopupWindow();
            }
        });
        mPtzPopupWindow.update();
    }

    public PopupWindow getmPtzPopupWindow() {
        return mPtzPopupWindow;
    }

    public void updatePtzPopupWindow() {
        // Does nothing once the popup has been dismissed; otherwise it recomputes the height from
        // current display metrics and the stored parentHeight, keeping full width.
        if (mPtzPopupWindow != null) {
            Rect frame = new Rect();
            ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;
            DisplayMetrics outMetrics = new DisplayMetrics();
            Display defaultDisplay = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            defaultDisplay.getMetrics(outMetrics);
            // 获取popwindow的高度。
            height = outMetrics.heightPixels - parentHeight - statusBarHeight;
            mPtzPopupWindow.update(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
    }

    class OnPtzPopClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Picks the action by view id; ids other than close and flip are ignored.
            switch (v.getId()) {
                case R.id.ptz_close_btn:
                    closePtzPopupWindow();
                    break;
                case R.id.ptz_flip_btn:
                    setPtzFlip();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Direction codes are top 0, bottom 1, left 2, right 3. ACTION_DOWN highlights that direction
     * on the pad and sends start (true). ACTION_UP, or ACTION_CANCEL when the gesture is taken
     * away, restores the pad background and sends stop (false) with the same code.
     */
    class OnPtzTouchListener implements View.OnTouchListener {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    switch (view.getId()) {
                        case R.id.ptz_top_btn:
                            mPtzControlLy.setBackgroundResource(R.drawable.ptz_up_sel);
                            // ptzControl receives mHandler so that its failures come back to this
                            // popup as messages.
                            mPlayerControl.getmRealPlayerHelper().ptzControl(mPlayerControl.getmRealPlayMgr(), mHandler, 0, true);
                            break;
                        case R.id.ptz_left_btn:
                            mPtzControlLy.setBackgroundResource(R.drawable.ptz_left_sel);
                            mPlayerControl.getmRealPlayerHelper().ptzControl(mPlayerControl.getmRealPlayMgr(), mHandler, 2, true);
                            break;
                        case R.id.ptz_right_btn:
                            mPtzControlLy.setBackgroundResource(R.drawable.ptz_right_sel);
                            mPlayerControl.getmRealPlayerHelper().ptzControl(mPlayerControl.getmRealPlayMgr(), mHandler, 3, true);
                            break;
                        case R.id.ptz_bottom_btn:
                            mPtzControlLy.setBackgroundResource(R.drawable.ptz_bottom_sel);
                            mPlayerControl.getmRealPlayerHelper().ptzControl(mPlayerControl.getmRealPlayMgr(), mHandler, 1, true);
                            break;
                        default:
                            break;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    switch (view.getId()) {
                        case R.id.ptz_top_btn:
                            mPtzControlLy.setBackgroundResource(R.drawable.ptz_bg);
                            mPlayerControl.getmRealPlayerHelper().ptzControl(mPlayerControl.getmRealPlayMgr(), mHandler, 0, false);
                            break;
                        case R.id.ptz_left_btn:
                            mPtzControlLy.setBackgroundResource(R.drawable.ptz_bg);
                            mPlayerControl.getmRealPlayerHelper().ptzControl(mPlayerControl.getmRealPlayMgr(), mHandler, 2, false);
                            break;
                        case R.id.ptz_right_btn:
                            mPtzControlLy.setBackgroundResource(R.drawable.ptz_bg);
                            mPlayerControl.getmRealPlayerHelper().ptzControl(mPlayerControl.getmRealPlayMgr(), mHandler, 3, false);
                            break;
                        case R.id.ptz_bottom_btn:
                            mPtzControlLy.setBackgroundResource(R.drawable.ptz_bg);
                            mPlayerControl.getmRealPlayerHelper().ptzControl(mPlayerControl.getmRealPlayMgr(), mHandler, 1, false);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the button still gets its normal
            // pressed-state handling.
            return false;
        }
    }

    private void setPtzFlip() {
        // The flip needs camera info and a network connection, and a missing one shows a
        // network-error toast. A missing play manager skips the flip without any message.
        if (mPlayerControl.getmCameraInfoEx() != null && ConnectionDetector.isNetworkAvailable(mContext)) {
            if (mPlayerControl.getmRealPlayMgr() != null) {
                // The flip is the live page's PtzFlipTask, which reports its own result.
                new PtzFlipTask(mContext, mPlayerControl.getmDeviceInfoEx(), mPlayerControl.getmCameraInfoEx()).execute();
            }
        } else {
            Utils.showToast(mContext, R.string.local_network_exception);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates this object, so the
     * popup must be built on a looper thread such as the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only this message code is handled: its failure code in arg1 goes to
                // handlePtzControlFail, and other codes are dropped.
                case 123:
                    handlePtzControlFail(msg);
                    break;
                default:
                    break;
            }
        }
    };

    private void dismissPopWindow(final PopupWindow popWindow) {
        // Dismissal is skipped while the activity is finishing, and any exception from dismiss is
        // swallowed rather than passed to the caller.
        if (popWindow != null && !((Activity) mContext).isFinishing()) {
            try {
                popWindow.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public void closePtzPopupWindow() {
        // Once the fields are null, later calls return at once. The dismiss listener also calls
        // back into this method, and after clearing the fields it finds nothing to do.
        if (mPtzPopupWindow != null) {
            dismissPopWindow(mPtzPopupWindow);
            mPtzPopupWindow = null;
            mPtzControlLy = null;
        }
    }


    private void handlePtzControlFail(Message msg) {
        // Maps the failure code in arg1 to a message resource and passes the code along to
        // showErrorToast; several codes share one message.
        switch (msg.arg1) {
            case 380450:
            case 380456:
                Utils.showErrorToast(mContext, R.string.camera_lens_too_busy, msg.arg1);
                break;
            case 380451:
                Utils.showErrorToast(mContext, R.string.ptz_control_timeout_sound_lacalization_failed, msg.arg1);
                break;
            case 380452:
                Utils.showErrorToast(mContext, R.string.ptz_control_timeout_cruise_track_failed, msg.arg1);
                break;
            case 380453:
                Utils.showErrorToast(mContext, R.string.ptz_preset_invalid_position_failed, msg.arg1);
                break;
            case 380454:
                Utils.showErrorToast(mContext, R.string.ptz_preset_current_position_failed, msg.arg1);
                break;
            case 380455:
                Utils.showErrorToast(mContext, R.string.ptz_preset_sound_localization_failed, msg.arg1);
                break;
            case 380457:
            case 380458:
            case 380462:
            case 380463:
                Utils.showErrorToast(mContext, R.string.ptz_operation_too_frequently, msg.arg1);
                break;
            case 380459:
                Utils.showErrorToast(mContext, R.string.operational_fail, msg.arg1);
                break;
            case 380460:
                Utils.showErrorToast(mContext, R.string.ptz_preset_exceed_maxnum_failed, msg.arg1);
                break;
            case 380461:
                Utils.showErrorToast(mContext, R.string.ptz_privacying_failed, msg.arg1);
                break;
            case 380464:
                Utils.showErrorToast(mContext, R.string.ptz_mirroring_failed, msg.arg1);
                break;
            // Codes not listed above get the generic operation-failed message, whatever arg2
            // holds.
            default:
                switch (msg.arg2) {
                    case 9:
                        Utils.showErrorToast(mContext, R.string.operational_fail, msg.arg1);
                        break;
                    default:
                        Utils.showErrorToast(mContext, R.string.operational_fail, msg.arg1);
                        break;
                }
                break;
        }
    }
}
