/*
 * Connects BellCallDetailActivity's fields to views found under a root view and routes seven
 * clickable views to one shared onClick(View) handler, which tells them apart by the view it
 * receives. Fourteen fields are bound in all. The seven clickable views are also kept in the
 * view2131558808 to view2131558822 fields so unbind can remove their listeners. Each listener is a
 * DebouncingOnClickListener. unbind nulls every bound field, detaches all seven listeners, and may
 * run only once.
 */
package com.oblatix.devicemgt.cateye;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;
import com.videogo.widget.ImageViewCircle;
import com.videogo.widget.TitleBar;
import com.videogo.widget.zoomgallery.ZoomGallery;

import butterknife.internal.Utils;

public class BellCallDetailActivity_ViewBinding implements Unbinder {
    private BellCallDetailActivity target;

    /**
     * Each of these seven holds one clickable view so unbind can clear its listener, in the same
     * order the constructor wires them.
     */
    private View view2131558808;
    private View view2131558812;
    private View view2131558813;
    private View view2131558814;
    private View view2131558815;
    private View view2131558821;
    private View view2131558822;

    @UiThread
    public BellCallDetailActivity_ViewBinding(BellCallDetailActivity target) {
        // Uses the window's decor view as the root, so the activity must have set its content view
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BellCallDetailActivity_ViewBinding(final BellCallDetailActivity target, View source) {
        this.target = target;

        View view;
        // The gallery is both stored as a ZoomGallery and made clickable. castView fails with the
        // field description if the view has another type.
        view = Utils.findRequiredView(source, R.id.gallery, "field 'mGallery' and method 'onClick'");
        target.mGallery = Utils.castView(view, R.id.gallery, "field 'mGallery'", ZoomGallery.class);
        view2131558808 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The tapped view itself is passed on, which is how the shared handler knows which
                // of the seven fired.
                target.onClick(v);
            }
        });
        // mExraView is kept as a plain View, so no cast is done and any view type is accepted.
        target.mExraView = Utils.findRequiredView(source, R.id.exra_view, "field 'mExraView'");
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        // mCatEyeHead, mCatEyeTitle, mCatEyeWhoAmI and mCatEyeTip are each stored and wired to the
        // same onClick handler.
        view = Utils.findRequiredView(source, R.id.cat_eye_head, "field 'mCatEyeHead' and method 'onClick'");
        target.mCatEyeHead = Utils.castView(view, R.id.cat_eye_head, "field 'mCatEyeHead'", ImageViewCircle.class);
        view2131558812 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cat_eye_title, "field 'mCatEyeTitle' and method 'onClick'");
        target.mCatEyeTitle = Utils.castView(view, R.id.cat_eye_title, "field 'mCatEyeTitle'", TextView.class);
        view2131558813 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cat_eye_who_am_i, "field 'mCatEyeWhoAmI' and method 'onClick'");
        target.mCatEyeWhoAmI = Utils.castView(view, R.id.cat_eye_who_am_i, "field 'mCatEyeWhoAmI'", TextView.class);
        view2131558814 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cat_eye_tip, "field 'mCatEyeTip' and method 'onClick'");
        target.mCatEyeTip = Utils.castView(view, R.id.cat_eye_tip, "field 'mCatEyeTip'", TextView.class);
        view2131558815 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mCatEyeLayout = Utils.findRequiredViewAsType(source, R.id.cat_eye_layout, "field 'mCatEyeLayout'", LinearLayout.class);
        target.mMessageTime = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'mMessageTime'", TextView.class);
        // Both video buttons follow the same pattern, calling onClick with themselves as the
        // argument.
        view = Utils.findRequiredView(source, R.id.video_button, "field 'mVideoButton' and method 'onClick'");
        target.mVideoButton = Utils.castView(view, R.id.video_button, "field 'mVideoButton'", Button.class);
        view2131558821 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.full_video_button, "field 'mFullVideoButton' and method 'onClick'");
        target.mFullVideoButton = Utils.castView(view, R.id.full_video_button, "field 'mFullVideoButton'", Button.class);
        view2131558822 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The last three fields are only bound and get no click listener.
        target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBar'", RelativeLayout.class);
        target.mControlLayout = Utils.findRequiredViewAsType(source, R.id.control_layout, "field 'mControlLayout'", LinearLayout.class);
        target.mNetworkWho = Utils.findRequiredViewAsType(source, R.id.network_who, "field 'mNetworkWho'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BellCallDetailActivity target = this.target;
        // target is cleared before anything else, so this check is what makes a second unbind
        // throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGallery = null;
        target.mExraView = null;
        target.mTitleBar = null;
        target.mCatEyeHead = null;
        target.mCatEyeTitle = null;
        target.mCatEyeWhoAmI = null;
        target.mCatEyeTip = null;
        target.mCatEyeLayout = null;
        target.mMessageTime = null;
        target.mVideoButton = null;
        target.mFullVideoButton = null;
        target.mBottomBar = null;
        target.mControlLayout = null;
        target.mNetworkWho = null;

        // Clears the listeners on exactly the seven views wired in the constructor, so the views
        // stop calling into the activity after unbind.
        view2131558808.setOnClickListener(null);
        view2131558808 = null;
        view2131558812.setOnClickListener(null);
        view2131558812 = null;
        view2131558813.setOnClickListener(null);
        view2131558813 = null;
        view2131558814.setOnClickListener(null);
        view2131558814 = null;
        view2131558815.setOnClickListener(null);
        view2131558815 = null;
        view2131558821.setOnClickListener(null);
        view2131558821 = null;
        view2131558822.setOnClickListener(null);
        view2131558822 = null;
    }
}
