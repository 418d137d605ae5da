/*
 * Connects AutoWifiVoiceWavePrepareActivity to its layout. The constructor assigns the tips,
 * device_image and chb_smart_config views to the activity's fields, failing if any is missing or
 * of another type. It also routes clicks on btnNext to onViewClicked. unbind reverses all of this
 * and may be called only once.
 */
package com.videogo.add.device.step;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.add.R;

import butterknife.internal.Utils;

public class AutoWifiVoiceWavePrepareActivity_ViewBinding implements Unbinder {
    private AutoWifiVoiceWavePrepareActivity target;
    /**
     * Kept so that unbind can detach the click listener.
     */
    private View nextView;

    @UiThread
    public AutoWifiVoiceWavePrepareActivity_ViewBinding(final AutoWifiVoiceWavePrepareActivity target, View source) {
        this.target = target;

        target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
        target.deviceImage = Utils.findRequiredViewAsType(source, R.id.device_image, "field 'deviceImage'", ImageView.class);
        target.chbSmartConfig = Utils.findRequiredViewAsType(source, R.id.chb_smart_config, "field 'chbSmartConfig'", CheckBox.class);

        nextView = Utils.findRequiredView(source, R.id.btnNext, "method 'onViewClicked'");

        // The debouncing listener drops rapid repeated taps, so onViewClicked does not start the
        // connecting screen twice for one burst of taps.
        nextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoWifiVoiceWavePrepareActivity target = this.target;
        // A second unbind throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tips = null;
        target.deviceImage = null;
        target.chbSmartConfig = null;

        // Removing the listener drops the anonymous class's reference to the activity along with
        // the view reference.
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
