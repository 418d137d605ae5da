/*
 * Full-screen tap-to-retry panel: an inner layout, offset 44 dp from the top, shows a retry icon
 * above its text. A tap anywhere on that inner layout calls retryListener with this view. It then
 * removes the panel from the activity's content view unless the activity is finishing. The context
 * must be an Activity, because the click handler casts it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.videogo.util.Utils;
import com.videogosdk.R;

public final class RetryView extends LinearLayout {
    public OnClickListener retryListener = null;

    public RetryView(final Context context) {
        super(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundResource(R.color.common_bg);
        linearLayout.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = Utils.dip2px(context, 44.0f);
        addView(linearLayout, layoutParams);
        TextView textView = new TextView(context);
        textView.setText(R.string.touch_to_load);
        // The drawable is set as the top compound drawable, so the icon sits above the text with a
        // 5 dp gap.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.palyback_retry), null, null);
        textView.setTextColor(context.getResources().getColor(R.color.common_sub_text));
        textView.setCompoundDrawablePadding(Utils.dip2px(context, 5.0f));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        linearLayout.addView(textView);
        linearLayout.setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                // The listener runs before the removal, and the removal happens even when no
                // listener is set.
                if (RetryView.this.retryListener != null) {
                    RetryView.this.retryListener.onClick(RetryView.this);
                }
                Activity activity = (Activity) RetryView.this.getContext();
                if (!activity.isFinishing()) {
                    ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(RetryView.this);
                }
            }
        });
    }
}
