/*
 * Wires nine clickable views of the search screen to the activity's handlers. Each view is looked
 * up as required in the source view and kept in its own field. Each also gets a debounced listener
 * that calls a no-argument handler, so no handler learns which view fired. The activity gets no
 * view fields from this class. unbind only detaches the listeners and forgets the views, and it
 * throws if the bindings were already cleared.
 */
package com.videogo.add.device.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.add.R;

import butterknife.internal.Utils;

public class SeriesNumSearchActivity_ViewBinding implements Unbinder {
    private SeriesNumSearchActivity target;
    /**
     * Each of these fields holds a bound view only so unbind can later remove its listener; none
     * is handed to the activity.
     */
    private View viewManualNextBtn;
    private View viewBtnNext;
    private View viewAddBtn;
    private View viewBackBtn;
    private View viewMyRetry;
    private View viewBtnWifiSet;
    private View viewShareDevice;
    private View viewUnbindDevice;
    private View viewActivateHint;

    /**
     * Must run on the main thread; if any of the nine ids is absent from source, findRequiredView
     * throws IllegalStateException, and only the views handled before the missing one keep their
     * listeners.
     */
    @UiThread
    public SeriesNumSearchActivity_ViewBinding(final SeriesNumSearchActivity target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.manual_next_btn, "method 'onManualNextBtnClicked'");
        this.viewManualNextBtn = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until a runnable
        // it posts re-enables them, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onManualNextBtnClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNext, "method 'onBtnNextClicked'");
        this.viewBtnNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onBtnNextClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.addBtn, "method 'onAddBtnClicked'");
        this.viewAddBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onAddBtnClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClicked'");
        this.viewBackBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onBackBtnClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.myRetry, "method 'onMyRetryClicked'");
        this.viewMyRetry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onMyRetryClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnWifiSet, "method 'onBtnWifiSetClicked'");
        this.viewBtnWifiSet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onBtnWifiSetClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_device, "method 'onShareDeviceClicked'");
        this.viewShareDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onShareDeviceClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.unbind_device, "method 'onUnbindDeviceClicked'");
        this.viewUnbindDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onUnbindDeviceClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.activateHint, "method 'onViewClicked'");
        this.viewActivateHint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is never used after this check; the check makes a second unbind fail with a
        // clear message instead of a NullPointerException on the already-nulled view fields.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Removing each listener releases the anonymous class's captured reference to the
        // activity, so the views no longer keep it reachable; each field is then nulled so this
        // binding holds no views either.
        this.viewManualNextBtn.setOnClickListener(null);
        this.viewManualNextBtn = null;
        this.viewBtnNext.setOnClickListener(null);
        this.viewBtnNext = null;
        this.viewAddBtn.setOnClickListener(null);
        this.viewAddBtn = null;
        this.viewBackBtn.setOnClickListener(null);
        this.viewBackBtn = null;
        this.viewMyRetry.setOnClickListener(null);
        this.viewMyRetry = null;
        this.viewBtnWifiSet.setOnClickListener(null);
        this.viewBtnWifiSet = null;
        this.viewShareDevice.setOnClickListener(null);
        this.viewShareDevice = null;
        this.viewUnbindDevice.setOnClickListener(null);
        this.viewUnbindDevice = null;
        this.viewActivateHint.setOnClickListener(null);
        this.viewActivateHint = null;
    }
}
