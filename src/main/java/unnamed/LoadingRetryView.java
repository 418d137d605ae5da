/*
 * Full-screen overlay that switches between a loading state and an error state. In the loading
 * state it shows a spinner and loading text and ignores taps; in the error state it shows a retry
 * icon and retry text and forwards taps to the caller's listener. Each show call updates the views
 * first. It then adds the overlay to its activity's content the first time, unless the activity is
 * finishing. The context passed in must be an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.videogo.util.Utils;
import com.videogosdk.R;

public final class LoadingRetryView extends FrameLayout implements View.OnClickListener {
    public Activity activity = null;
    public boolean attached = false;
    private ProgressBar progressBar = null;
    private ImageView retryIcon = null;
    private View rootView = null;
    private OnClickListener retryListener = null;
    private TextView statusText = null;

    public LoadingRetryView(Context context) {
        // Default top margin comes from Utils.dip2px with 44; the bottom margin is 0.
        this(context, Utils.dip2px(context, 44.0f) ,0);
    }

    public LoadingRetryView(Context context, int topMargin, int bottomMargin) {
        super(context);
        this.activity = (Activity) context;
        // Inflating with this as the parent but without attaching gives the root FrameLayout
        // params, which is why the margin casts below succeed.
        View inflate = LayoutInflater.from(context).inflate(R.layout.common_loading_layout, this, false);
        ((MarginLayoutParams) inflate.getLayoutParams()).topMargin = topMargin;
        ((MarginLayoutParams) inflate.getLayoutParams()).bottomMargin = bottomMargin;
        super.addView(inflate);
        this.rootView = inflate;
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.progress);
        this.retryIcon = (ImageView) this.rootView.findViewById(R.id.retry);
        this.statusText = (TextView) this.rootView.findViewById(R.id.text);
    }

    public final void setMargins(int topMargin, int bottomMargin) {
        ((MarginLayoutParams) this.rootView.getLayoutParams()).topMargin = topMargin;
        ((MarginLayoutParams) this.rootView.getLayoutParams()).bottomMargin = bottomMargin;
        // Changing the params fields alone does not move the view; requestLayout makes the new
        // margins take effect.
        this.rootView.requestLayout();
    }

    public final void showLoading() {
        // Clearing the click listener means taps on the overlay do nothing while it is loading.
        this.rootView.setOnClickListener(null);
        this.progressBar.setVisibility(0);
        this.retryIcon.setVisibility(8);
        this.statusText.setText(R.string.status_loading);
        attachToActivity();
    }

    public final void showError(OnClickListener onClickListener) {
        this.retryListener = onClickListener;
        // The whole inflated area is the click target, and onClick forwards each tap to the stored
        // retryListener.
        this.rootView.setOnClickListener(this);
        this.progressBar.setVisibility(8);
        this.retryIcon.setVisibility(0);
        this.statusText.setText(R.string.playback_loading_error_click_retry);
        attachToActivity();
    }

    public final void onClick(View view) {
        if (this.retryListener != null) {
            this.retryListener.onClick(view);
        }
    }

    private void attachToActivity() {
        if (!this.attached && !this.activity.isFinishing()) {
            // Nothing shown here resets attached, so the overlay is added at most once even if
            // showLoading and showError alternate.
            this.attached = true;
            this.activity.addContentView(this, new ViewGroup.LayoutParams(-1, -1));
        }
    }
}
