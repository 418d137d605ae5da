/*
 * Attaches a DoorVideoItemViewHolder's fields to views found by ID in a source view. It routes
 * clicks on the decrypt, play and retry views to the holder's onClick through ButterKnife
 * debouncing listeners. unbind undoes all of this exactly once.
 */
package com.oblatix.play.doorvideo.item;

import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;
import com.videogo.widget.loading.RealPlayLoadingTextView;

import butterknife.internal.Utils;

public final class DoorVideoItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null marks the binding as already cleared.
     */
    private DoorVideoItemViewHolder target;

    /**
     * The clickable views are kept separately so unbind can still detach their listeners after the
     * target's fields are nulled.
     */
    private View decryptView;
    private View playView;
    private View retryView;

    @UiThread
    public DoorVideoItemViewHolder_ViewBinding(final DoorVideoItemViewHolder target, View source) {
        this.target = target;

        // ButterKnife throws if the ID is missing from the source view or the view has the wrong
        // type, so every bound field is non-null after construction.
        target.surfaceCover = Utils.findRequiredViewAsType(source, R.id.call_cover, "field 'surfaceCover'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.decrypt, "field 'decrypt' and method 'onClick'");
        target.decrypt = Utils.castView(view, R.id.decrypt, "field 'decrypt'", ImageView.class);
        decryptView = view;
        // The debouncing listener filters rapid repeat clicks before calling through to the
        // holder's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'onClick'");
        target.play = Utils.castView(view, R.id.play, "field 'play'", ImageView.class);
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RealPlayLoadingTextView.class);
        target.textureView = Utils.findRequiredViewAsType(source, R.id.play_texture, "field 'textureView'", TextureView.class);
        target.fecTextureView = Utils.findRequiredViewAsType(source, R.id.fec_texture, "field 'fecTextureView'", TextureView.class);
        target.failure = Utils.findRequiredViewAsType(source, R.id.failure, "field 'failure'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.retry, "field 'retry' and method 'onClick'");
        target.retry = Utils.castView(view, R.id.retry, "field 'retry'", TextView.class);
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        DoorVideoItemViewHolder target = this.target;
        // A second unbind call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so a failure partway through still leaves the
        // binding marked as cleared.
        this.target = null;

        target.surfaceCover = null;
        target.decrypt = null;
        target.play = null;
        target.loading = null;
        target.textureView = null;
        target.fecTextureView = null;
        target.failure = null;
        target.retry = null;

        // Removing the listeners drops the anonymous classes' references to the holder, so the
        // views no longer keep it reachable.
        decryptView.setOnClickListener(null);
        decryptView = null;
        playView.setOnClickListener(null);
        playView = null;
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
