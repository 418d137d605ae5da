/*
 * Binds InputPhoneEmailActivity's five views and routes taps on next_btn and area_code_text to
 * onNextBtnClick and onAreaCodeTvClick. The two clickable views are also kept in fields so unbind
 * can detach their listeners.
 */
package com.oblatix.accountmgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class InputPhoneEmailActivity_ViewBinding implements Unbinder {
    private InputPhoneEmailActivity target;

    private View nextBtnView;

    private View areaCodeTextView;

    @UiThread
    public InputPhoneEmailActivity_ViewBinding(InputPhoneEmailActivity target) {
        // Lookups start from the decor view, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InputPhoneEmailActivity_ViewBinding(final InputPhoneEmailActivity target, View source) {
        this.target = target;

        View view;
        target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitlebar'", TitleBar.class);
        target.mInfoTipTV = Utils.findRequiredViewAsType(source, R.id.info_tip_tv, "field 'mInfoTipTV'", TextView.class);
        target.mInfoEt = Utils.findRequiredViewAsType(source, R.id.info_et, "field 'mInfoEt'", EditText.class);
        // Each clickable view is found once, then cast for the field and given a listener; the
        // description text names both the field and the method in any lookup error.
        view = Utils.findRequiredView(source, R.id.next_btn, "field 'mNextBtn' and method 'onNextBtnClick'");
        target.mNextBtn = Utils.castView(view, R.id.next_btn, "field 'mNextBtn'", Button.class);
        nextBtnView = view;
        // DebouncingOnClickListener ignores a click that comes right after another one, so a quick
        // double tap does not start VerifyCodeActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onNextBtnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.area_code_text, "field 'mAreaCodeTv' and method 'onAreaCodeTvClick'");
        target.mAreaCodeTv = Utils.castView(view, R.id.area_code_text, "field 'mAreaCodeTv'", TextView.class);
        areaCodeTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAreaCodeTvClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InputPhoneEmailActivity target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitlebar = null;
        target.mInfoTipTV = null;
        target.mInfoEt = null;
        target.mNextBtn = null;
        target.mAreaCodeTv = null;

        // Listeners are removed so the views no longer call into the activity after unbinding.
        nextBtnView.setOnClickListener(null);
        nextBtnView = null;
        areaCodeTextView.setOnClickListener(null);
        areaCodeTextView = null;
    }
}
