/*
 * Binds the network config screen's views into AutoWifiNetConfigActivity fields and sends clicks
 * on five of them to its single onViewClicked handler. The constructor looks up each view by id
 * under the given root view. It casts a view where the typed field needs it, and keeps each
 * clickable view in a private field. unbind later uses those private fields to detach the
 * listeners, after it clears every bound field of the target. The constructor must run on the UI
 * thread before the activity reads the fields, and unbind may run only once.
 */
package com.videogo.add.device.wificonfig;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.add.R;

import butterknife.internal.Utils;

public class AutoWifiNetConfigActivity_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; null afterwards marks the binding as released.
     */
    private AutoWifiNetConfigActivity target;

    /**
     * Kept here, apart from the target's fields, so unbind can still reach each clicked view to
     * remove its listener.
     */
    private View checkWifiBtnView;
    private View wifiWeakTipView;
    private View changeWifiView;
    private View btnNextView;
    private View pwdStatusBtnView;

    @UiThread
    public AutoWifiNetConfigActivity_ViewBinding(final AutoWifiNetConfigActivity target, View source) {
        this.target = target;

        // A missing id makes findRequiredViewAsType throw, with the quoted description in the
        // message, so the layout must contain every required view.
        target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.check_wifi_btn, "field 'mCheckWifiBtn' and method 'onViewClicked'");
        // Assigned without a cast, so the target field is declared as a plain View.
        target.mCheckWifiBtn = view;
        checkWifiBtnView = view;
        // Every listener here forwards to the same target method, so onViewClicked must tell the
        // views apart by v's id; the debouncing base class drops clicks that come in quick
        // succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.wifi_weak_tip, "field 'mWifiWeakTip' and method 'onViewClicked'");
        target.mWifiWeakTip = Utils.castView(view, R.id.wifi_weak_tip, "field 'mWifiWeakTip'", TextView.class);
        wifiWeakTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.changeWifi, "field 'changeWifi' and method 'onViewClicked'");
        target.changeWifi = Utils.castView(view, R.id.changeWifi, "field 'changeWifi'", TextView.class);
        changeWifiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edtPassword, "field 'edtPassword'", EditText.class);
        target.tvSSID = Utils.findRequiredViewAsType(source, R.id.tvSSID, "field 'tvSSID'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pwd_status_btn, "field 'pwdStatusBtn' and method 'onViewClicked'");
        target.pwdStatusBtn = Utils.castView(view, R.id.pwd_status_btn, "field 'pwdStatusBtn'", Button.class);
        pwdStatusBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mWifi5gTipTv = Utils.findRequiredViewAsType(source, R.id.wifi_5g_tip, "field 'mWifi5gTipTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoWifiNetConfigActivity target = this.target;
        // A second unbind fails here instead of touching views that are no longer held.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tips = null;
        target.mCheckWifiBtn = null;
        target.mWifiWeakTip = null;
        target.changeWifi = null;
        target.edtPassword = null;
        target.tvSSID = null;
        target.btnNext = null;
        target.pwdStatusBtn = null;
        target.mWifi5gTipTv = null;

        // Removing the listeners means the views no longer hold the anonymous listeners, each of
        // which references the target activity.
        checkWifiBtnView.setOnClickListener(null);
        checkWifiBtnView = null;
        wifiWeakTipView.setOnClickListener(null);
        wifiWeakTipView = null;
        changeWifiView.setOnClickListener(null);
        changeWifiView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
        pwdStatusBtnView.setOnClickListener(null);
        pwdStatusBtnView = null;
    }
}
