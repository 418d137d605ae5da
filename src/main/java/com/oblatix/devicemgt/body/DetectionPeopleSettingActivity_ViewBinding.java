/*
 * Connects DetectionPeopleSettingActivity's view fields to views found under a root view and wires
 * two click targets to its handler methods; unbind undoes all of it. Both listeners are
 * DebouncingOnClickListener instances. The two clickable views are also kept in view2131558838 and
 * view2131558839 so unbind can detach their listeners. unbind can run only once, and a second call
 * throws.
 */
package com.oblatix.devicemgt.body;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class DetectionPeopleSettingActivity_ViewBinding implements Unbinder {
    private DetectionPeopleSettingActivity target;

    private View view2131558838;
    private View view2131558839;

    @UiThread
    public DetectionPeopleSettingActivity_ViewBinding(DetectionPeopleSettingActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DetectionPeopleSettingActivity_ViewBinding(final DetectionPeopleSettingActivity target, View source) {
        this.target = target;

        View view;
        // If the id is absent, findRequiredView fails with this description, which names both the
        // field and the handler that need the view.
        view = Utils.findRequiredView(source, R.id.detection_people_button, "field 'mDetectionBtn' and method 'OnClickDetectionPeople'");
        // castView fails with the field description when the found view is not a Button.
        target.mDetectionBtn = Utils.castView(view, R.id.detection_people_button, "field 'mDetectionBtn'", Button.class);
        view2131558838 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickDetectionPeople();
            }
        });
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        view = Utils.findRequiredView(source, R.id.detection_sensitivity_layout, "field 'mDetectionSensitivityLayout' and method 'OnClickDetectionSensitivity'");
        target.mDetectionSensitivityLayout = view;
        view2131558839 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickDetectionSensitivity();
            }
        });
        target.mDetectionSensitivityStateView = Utils.findRequiredViewAsType(source, R.id.detection_sensitivity_state, "field 'mDetectionSensitivityStateView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetectionPeopleSettingActivity target = this.target;
        // target is cleared before anything else, so this check is what makes a second unbind
        // throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDetectionBtn = null;
        target.mTitleBar = null;
        target.mDetectionSensitivityLayout = null;
        target.mDetectionSensitivityStateView = null;

        // Detaching the listeners stops the views from calling into the activity after unbind.
        view2131558838.setOnClickListener(null);
        view2131558838 = null;
        view2131558839.setOnClickListener(null);
        view2131558839 = null;
    }
}
