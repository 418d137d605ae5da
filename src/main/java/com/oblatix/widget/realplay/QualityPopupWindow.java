/*
 * Shows a full-width popup of video quality buttons (super HD, HD, balanced, fluent) below a
 * player area and turns a button press into a video-mode change on the camera's real-play session.
 * The constructor builds the whole window in one pass: it marks the camera's current level as
 * selected, sizes the popup to the screen height left under the parent area, shows it, and then
 * hides the levels the camera does not support. A press goes through PopWndClickListener to
 * setQualityMode, which shows a wait dialog and hands the level to the player helper along with
 * the shared Handler. Callers close that dialog through closeWaitDislog. The popup field becomes
 * null once the window is dismissed, and the public methods check for that.
 */
package com.oblatix.widget.realplay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;

import com.oblatix.R;
import com.oblatix.realplay.RealPlayerControl;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;

import unnamed.WaitDialog;

public class QualityPopupWindow {
    /**
     * Height in pixels of the area the popup sits below; it is subtracted from the screen height
     * whenever the popup is sized.
     */
    private int parentHeight;
    /**
     * Null once the window is dismissed or closed; updateQualityPopupWindow,
     * closeQualityPopupWindow and isShowing check for null before using it.
     */
    public PopupWindow mQualityPopupWindow;
    private Context mContext;
    private RealPlayerControl mPlayerControl;
    private WaitDialog mWaitDialog = null;
    private Handler mHandler = null;
    private QualityOperationListener listener;
    private int height;

    public QualityPopupWindow(Context context, RelativeLayout llRootView, int parentHeight, RealPlayerControl playControl, Handler handler, boolean isSimpleMode) {
        this.mContext = context;
        mPlayerControl = playControl;
        mHandler = handler;
        this.parentHeight = parentHeight;

        mWaitDialog = new WaitDialog(mContext);
        mWaitDialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.realplay_quality_wnd, null, true);

        ImageButton btnClose = (ImageButton) layout.findViewById(R.id.quality_close_btn);
        btnClose.setOnClickListener(new PopWndClickListener());

        Button btnSuperHd = (Button) layout.findViewById(R.id.quality_super_hd_btn);
        final View superHdLayout = layout.findViewById(R.id.quality_super_hd_layout);
        btnSuperHd.setOnClickListener(new PopWndClickListener());
        btnSuperHd.setText(R.string.video_level_super_hd);

        Button btnHd = (Button) layout.findViewById(R.id.quality_hd_btn);
        final View hdLayout = layout.findViewById(R.id.quality_hd_layout);
        btnHd.setOnClickListener(new PopWndClickListener());
        btnHd.setText(R.string.high_definition);

        Button btnBalanced = (Button) layout.findViewById(R.id.quality_balanced_btn);
        final View balancedLayout = layout.findViewById(R.id.quality_balanced_layout);
        btnBalanced.setOnClickListener(new PopWndClickListener());
        btnBalanced.setText(R.string.standard_definition);

        Button btnFlunet = (Button) layout.findViewById(R.id.quality_flunet_btn);
        final View flunetLayout = layout.findViewById(R.id.quality_flunet_layout);
        btnFlunet.setOnClickListener(new PopWndClickListener());
        btnFlunet.setText(R.string.fluency_definition);

        // The button for the camera's current level (0 fluent, 1 balanced, 2 HD, 3 super HD, the
        // same codes the click listener sends) is drawn as selected and disabled so it cannot be
        // pressed again. Any other level leaves all four buttons active.
        if (playControl.getmCameraInfoEx().getVideoLevel() == 0) {
            btnFlunet.setBackgroundResource(R.drawable.play_flunet_sel);
            btnFlunet.setEnabled(false);
            btnFlunet.setTextColor(Color.WHITE);
        } else if (playControl.getmCameraInfoEx().getVideoLevel() == 1) {
            btnBalanced.setBackgroundResource(R.drawable.play_balanced_sel);
            btnBalanced.setEnabled(false);
            btnBalanced.setTextColor(Color.WHITE);
        } else if (playControl.getmCameraInfoEx().getVideoLevel() == 2) {
            btnHd.setBackgroundResource(R.drawable.play_hd_sel);
            btnHd.setEnabled(false);
            btnHd.setTextColor(Color.WHITE);
        } else if (playControl.getmCameraInfoEx().getVideoLevel() == 3) {
            btnSuperHd.setBackgroundResource(R.drawable.play_hd_sel);
            btnSuperHd.setEnabled(false);
            btnSuperHd.setTextColor(Color.WHITE);
        }

        Rect frame = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // The popup height is the screen height less the parent area and the status bar, taken
        // from the top of the visible frame; e.g. 1920 - 600 - 72 = 1248 pixels.
        final int height = outMetrics.heightPixels - parentHeight - statusBarHeight;
        mQualityPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        mQualityPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mQualityPopupWindow.setAnimationStyle(R.style.popwindowUpAnim);
        mQualityPopupWindow.setFocusable(true);
        mQualityPopupWindow.setOutsideTouchable(true);
        // Below Android N the popup is pinned to the bottom of the root view's window; from N on
        // it drops down under llRootView itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            mQualityPopupWindow.showAtLocation(llRootView, Gravity.BOTTOM, 0, 0);
        else
            mQualityPopupWindow.showAsDropDown(llRootView);
        // The field is cleared before closeQualityPopupWindow runs, so that call finds null and
        // does not dismiss the window a second time.
        mQualityPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                mQualityPopupWindow = null;
                closeQualityPopupWindow();
            }
        });
        mQualityPopupWindow.update();

        // Simple mode ignores the camera's supported-definition string and shows only the HD and
        // fluent buttons.
        if (isSimpleMode) {
            btnHd.setVisibility(View.VISIBLE);
            btnFlunet.setVisibility(View.VISIBLE);
            btnBalanced.setVisibility(View.GONE);
            superHdLayout.setVisibility(View.GONE);
        } else {
            // supportDefinition holds dash-separated flags in the order fluent, balanced, HD,
            // super HD. An empty string closes the popup right after it was shown.
            String supportDefinition = playControl.getmCameraInfoEx().getSupportDefinition();
            if (TextUtils.isEmpty(supportDefinition)) {
                closeQualityPopupWindow();
                return;
            }
            // A part equal to 0 hides fluent, balanced or HD, and a missing part leaves that level
            // visible. Super HD shows only when a fourth, nonzero part exists; e.g. "1-1-0" shows
            // fluent and balanced and hides HD and super HD. A non-numeric part makes parseInt
            // throw NumberFormatException.
            String[] definitions = supportDefinition.split("-");
            //流畅
            if (definitions.length > 0 && (Integer.parseInt(definitions[0]) == 0)) {
                flunetLayout.setVisibility(View.GONE);
            } else {
                flunetLayout.setVisibility(View.VISIBLE);
            }
            //均衡
            if (definitions.length > 1 && (Integer.parseInt(definitions[1]) == 0)) {
                balancedLayout.setVisibility(View.GONE);
            } else {
                balancedLayout.setVisibility(View.VISIBLE);
            }
            //高清
            if (definitions.length > 2 && (Integer.parseInt(definitions[2]) == 0)) {
                hdLayout.setVisibility(View.GONE);
            } else {
                hdLayout.setVisibility(View.VISIBLE);
            }
            //超清
            if (definitions.length > 3 && (Integer.parseInt(definitions[3]) != 0)) {
                superHdLayout.setVisibility(View.VISIBLE);
            } else {
                superHdLayout.setVisibility(View.GONE);
            }
        }
    }

    public PopupWindow getmQualityPopupWindow() {
        return mQualityPopupWindow;
    }

    /**
     * Recomputes the height with the same formula as the constructor, stores it in the height
     * field and resizes the open window in place to full width. Does nothing once the popup is
     * gone.
     */
    public void updateQualityPopupWindow() {
        if (mQualityPopupWindow != null) {
            Rect frame = new Rect();
            ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;

            DisplayMetrics outMetrics = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            height = outMetrics.heightPixels - parentHeight - statusBarHeight;
            mQualityPopupWindow.update(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
    }

    /**
     * A new instance is attached to each button, and it dispatches on the view id. Close notifies
     * the listener before dismissing. The level buttons request 3, 2, 1 or 0, and every one except
     * super HD logs a stat event first.
     */
    class PopWndClickListener implements OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.quality_close_btn:
                    if (listener != null) {
                        listener.onDialogclose();
                    }
                    closeQualityPopupWindow();
                    break;
                case R.id.quality_super_hd_btn:
                    setQualityMode(3);
                    break;
                case R.id.quality_hd_btn:
                    HikStat.onEvent(HikAction.RP_highQuality);
                    setQualityMode(2);
                    break;
                case R.id.quality_balanced_btn:
                    HikStat.onEvent(HikAction.RP_midQuality);
                    setQualityMode(1);
                    break;
                case R.id.quality_flunet_btn:
                    HikStat.onEvent(HikAction.RP_lowQuality);
                    setQualityMode(0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Without a network connection this only shows a toast, and with no real-play manager it
     * returns silently. Otherwise the wait dialog, which the back key cannot cancel, stays up
     * until closeWaitDislog is called. The level change itself is left to the player helper, which
     * receives mHandler.
     */
    private void setQualityMode(int qualityMode) {
        if (!ConnectionDetector.isNetworkAvailable(mContext)) {
            Utils.showToast(mContext, R.string.realplay_set_fail_network);
            return;
        }
        if (mPlayerControl.getmRealPlayMgr() == null) {
            return;
        }
        mWaitDialog.setMessage(mContext.getString(R.string.setting_video_level));
        mWaitDialog.show();
        mPlayerControl.getmRealPlayerHelper().setVideoMode(mPlayerControl.getmRealPlayMgr(), mHandler, qualityMode);
    }

    /**
     * Skips the dismiss while the activity is finishing, and swallows any exception that dismiss
     * throws.
     */
    private void dismissPopWindow(PopupWindow popWindow) {
        if (popWindow != null) {
            if (!((Activity) mContext).isFinishing()) {
                try {
                    popWindow.dismiss();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Dismisses the wait dialog shown by setQualityMode. Nothing in this class calls it, so the
     * owner of the Handler has to.
     */
    public void closeWaitDislog() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
    }

    public void closeQualityPopupWindow() {
        if (mQualityPopupWindow != null) {
            dismissPopWindow(mQualityPopupWindow);
            mQualityPopupWindow = null;
        }
    }

    /**
     * False once the window has been dismissed and the field cleared.
     */
    public boolean isShowing() {
        return mQualityPopupWindow != null ? mQualityPopupWindow.isShowing() : false;
    }

    /**
     * Notified only when the close button is pressed, before the popup is dismissed; outside
     * touches and other dismissals do not reach it.
     */
    public interface QualityOperationListener {
        void onDialogclose();
    }

    public void setQualityOperationListener(QualityOperationListener listener) {
        this.listener = listener;
    }
}
