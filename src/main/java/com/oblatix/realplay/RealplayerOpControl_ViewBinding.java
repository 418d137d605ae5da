/*
 * Wires a RealplayerOpControl to its layout. The constructor looks up each required view by id and
 * stores it in the matching field of the target. It also attaches debouncing click listeners to
 * the play, sound and share views, and all three forward to the target's single onClick. Those
 * three views are also kept in this binding's own fields so that unbind can strip their listeners
 * later. unbind must be called at most once; it nulls every bound field on the target and then
 * detaches the listeners.
 */
package com.oblatix.realplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;
import com.videogo.widget.sdk.Gallery;

import butterknife.internal.Utils;

public class RealplayerOpControl_ViewBinding implements Unbinder {
    private RealplayerOpControl target;

    /**
     * Kept only so unbind can remove the click listeners, because the target's fields are already
     * null by the time that happens.
     */
    private View playBtnView;
    private View soundBtnView;
    private View shareButtonView;

    @UiThread
    public RealplayerOpControl_ViewBinding(final RealplayerOpControl target, View source) {
        this.target = target;

        View view;
        // The view is fetched once as a plain View and then cast, because it serves both the typed
        // field and the listener registration; the lookup throws if the id is absent from the
        // layout.
        view = Utils.findRequiredView(source, R.id.play_btn, "field 'mPlayBtn' and method 'onClick'");
        target.mPlayBtn = Utils.castView(view, R.id.play_btn, "field 'mPlayBtn'", TextView.class);
        playBtnView = view;
        // Each listener captures the final target, so the target stays reachable through the view
        // until unbind replaces the listener with null.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sound_btn, "field 'mSoundBtn' and method 'onClick'");
        target.mSoundBtn = Utils.castView(view, R.id.sound_btn, "field 'mSoundBtn'", TextView.class);
        soundBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These fields are plain View on the target, so no cast is needed; only the gallery, the
        // full-screen history layout and the main layout are checked against a concrete class.
        target.mSoundBtnDivider = Utils.findRequiredView(source, R.id.sound_btn_divider, "field 'mSoundBtnDivider'");
        target.multiRealPlayPageGalleryLayout = Utils.findRequiredView(source, R.id.multi_realplay_pages_gallery_ly, "field 'multiRealPlayPageGalleryLayout'");
        target.mVericalOperatorLayout = Utils.findRequiredView(source, R.id.realplay_operate_bar, "field 'mVericalOperatorLayout'");
        target.mHistoryLayout = Utils.findRequiredView(source, R.id.history_layout, "field 'mHistoryLayout'");
        target.mRealPlayExpandLy = Utils.findRequiredView(source, R.id.multirealplay_expand_ly, "field 'mRealPlayExpandLy'");
        target.mPagesGallery = Utils.findRequiredViewAsType(source, R.id.multi_realplay_pages_gallery, "field 'mPagesGallery'", Gallery.class);
        target.mRealplayOpLayout = Utils.findRequiredView(source, R.id.realplay_operate_ly, "field 'mRealplayOpLayout'");
        target.mFullScreenHistoryLayout = Utils.findRequiredViewAsType(source, R.id.full_screen_history_layout, "field 'mFullScreenHistoryLayout'", LinearLayout.class);
        target.mTitleLayout = Utils.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
        target.mPlayControlLayout = Utils.findRequiredView(source, R.id.multi_play_control_layout, "field 'mPlayControlLayout'");
        target.simplifyOperationBar = Utils.findRequiredView(source, R.id.multi_simplify_operation_bar, "field 'simplifyOperationBar'");
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
        target.multiPopupLayout = Utils.findRequiredView(source, R.id.multi_popup_control, "field 'multiPopupLayout'");
        // shareButton is a plain View, so unlike the play and sound buttons no castView step is
        // needed before storing it.
        view = Utils.findRequiredView(source, R.id.device_share, "field 'shareButton' and method 'onClick'");
        target.shareButton = view;
        shareButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RealplayerOpControl target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPlayBtn = null;
        target.mSoundBtn = null;
        target.mSoundBtnDivider = null;
        target.multiRealPlayPageGalleryLayout = null;
        target.mVericalOperatorLayout = null;
        target.mHistoryLayout = null;
        target.mRealPlayExpandLy = null;
        target.mPagesGallery = null;
        target.mRealplayOpLayout = null;
        target.mFullScreenHistoryLayout = null;
        target.mTitleLayout = null;
        target.mPlayControlLayout = null;
        target.simplifyOperationBar = null;
        target.mainLayout = null;
        target.multiPopupLayout = null;
        target.shareButton = null;

        // Listeners are removed through the saved views rather than the target's fields, which
        // were set to null above.
        playBtnView.setOnClickListener(null);
        playBtnView = null;
        soundBtnView.setOnClickListener(null);
        soundBtnView = null;
        shareButtonView.setOnClickListener(null);
        shareButtonView = null;
    }
}
