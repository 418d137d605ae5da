/*
 * Inline wait indicator that reuses the wait dialog layout inside a full-size centered container,
 * with the message text hidden. detach removes it from the activity's content view unless the
 * activity is finishing, so the context must be an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.videogosdk.R;

public final class WaitView extends LinearLayout {
    private TextView messageView = null;

    public WaitView(Context context) {
        super(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        addView(linearLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater.from(context).inflate(R.layout.wait_dialog, linearLayout);
        this.messageView = (TextView) findViewById(R.id.wait_tv);
        this.messageView.setText(null);
        // TextUtils.isEmpty(null) is true, so the message view is always hidden here.
        this.messageView.setVisibility(TextUtils.isEmpty(null) ? View.GONE : View.VISIBLE);
    }

    public final void detach() {
        Activity activity = (Activity) getContext();
        if (!activity.isFinishing()) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(this);
        }
    }
}
