/*
 * Modal wait indicator: a progress bar with an optional message below it. setMessage may be called
 * before or after the dialog is created; before, it only stores the text, and onCreate applies it.
 * A null or empty message hides the text and pads the bar 32 dp above and below. Otherwise the
 * padding is 16 dp above and 14 dp below. show, dismiss and cancel do nothing without a context,
 * and they print any exception instead of throwing it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.videogo.util.Utils;
import com.videogosdk.R;

public final class WaitDialog extends Dialog {
    private Context context;
    private String message = null;
    private TextView messageView = null;
    private ProgressBar progressBar = null;

    public WaitDialog(Context context) {
        super(context, 16973840);
        this.context = context;
    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.wait_dialog);
        this.progressBar = (ProgressBar) findViewById(R.id.wait_bar);
        this.messageView = (TextView) findViewById(R.id.wait_tv);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.progressBar.getLayoutParams();
        // setMessage has the same two branches, so keep the margins matching when you change
        // either one.
        if (this.message == null || this.message.isEmpty()) {
            layoutParams.topMargin = Utils.dip2px(this.context, 32.0f);
            layoutParams.bottomMargin = Utils.dip2px(this.context, 32.0f);
            this.messageView.setVisibility(View.GONE);
            return;
        }
        layoutParams.topMargin = Utils.dip2px(this.context, 16.0f);
        layoutParams.bottomMargin = Utils.dip2px(this.context, 14.0f);
        this.messageView.setVisibility(View.VISIBLE);
        this.messageView.setText(this.message);
    }

    public final void setMessage(String message) {
        this.message = message;
        // messageView is non-null only after onCreate, which sets progressBar at the same point,
        // so progressBar is also assigned here.
        if (this.messageView != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.progressBar.getLayoutParams();
            if (this.message == null || this.message.isEmpty()) {
                layoutParams.topMargin = Utils.dip2px(this.context, 32.0f);
                layoutParams.bottomMargin = Utils.dip2px(this.context, 32.0f);
                this.messageView.setVisibility(View.GONE);
                return;
            }
            layoutParams.topMargin = Utils.dip2px(this.context, 16.0f);
            layoutParams.bottomMargin = Utils.dip2px(this.context, 14.0f);
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText(message);
        }
    }

    public final void show() {
        if (this.context != null) {
            try {
                super.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void dismiss() {
        if (this.context != null) {
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void cancel() {
        // cancel also skips a finishing activity, and the cast requires the context to be an
        // Activity.
        if (this.context != null && !((Activity) this.context).isFinishing()) {
            try {
                super.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
