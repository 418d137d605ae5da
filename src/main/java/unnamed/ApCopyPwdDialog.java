/*
 * Shows a centred, non-cancelable dialog that names the device's hotspot, built from a router-name
 * prefix for the device's configuration plus its upper-cased device ID, and highlights one tip
 * phrase. Next notifies CopyPwdListener and then closes the dialog; Close and Back only close it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.videogo.add.R;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.pre.model.device.DeviceConfigPrama;

public final class ApCopyPwdDialog extends Dialog implements View.OnClickListener {

	private TextView tipView;
	/**
	 * Must be set before the dialog is shown, because onCreate reads it to build the hotspot name.
	 */
	public DeviceConfigPrama deviceConfig;
	private TextView wifiNameView;
	public CopyPwdListener listener;

	public ApCopyPwdDialog(Context context) {
		super(context, R.style.CommonDialog);
		// 17 is Gravity.CENTER, and -2 for width and height is WRAP_CONTENT, so the dialog sizes
		// to its layout in the middle of the screen.
		getWindow().setGravity(17);
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams layoutParams = getWindow()
				.getAttributes();
		layoutParams.width = -2;
		layoutParams.height = -2;
		getWindow().setAttributes(layoutParams);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ap_copy_pwd_guid);
		TextView tipTextView = (TextView) findViewById(R.id.add_dilog_tip);
		this.tipView = tipTextView;
		String tipText = getContext().getString(R.string.add_dilog_tip);
		String highlightText = getContext().getString(R.string.add_dilog_tip2);
		// Highlights the second tip inside the first one
		if (tipText.contains(highlightText)) {
			// Wraps the phrase in a coloured font tag; replace then marks every occurrence of it
			// in the tip.
			StringBuilder highlightBuilder = new StringBuilder()
					.append("<font").append(" color= ")
					.append("\"#f37f4c\">").append(highlightText).append("</font>");
			String htmlStr = tipText.replace(highlightText, highlightBuilder.toString());
			this.tipView.setText(Html.fromHtml(htmlStr));
		} else {
			// When the phrase does not appear in the tip, the tip is shown through Html without
			// any highlight.
			tipTextView.setText(Html.fromHtml(tipText));
		}

		TextView tvWifiName = (TextView) findViewById(R.id.wifi_name);
		this.wifiNameView = tvWifiName;
		String wifiName = WifiConfigUtil
				.getRouterNamePrefix(this.deviceConfig.getDeviceConfigration())
				+ this.deviceConfig.getDeviceId().toUpperCase();
		tvWifiName.setText(wifiName);
		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
		// With cancel disabled the base back handling does not close the dialog, so onBackPressed
		// dismisses it explicitly.
		setCancelable(false);
	}

	@Override
	public final void onClick(View view) {
		int componentId = view.getId();
		if (componentId == R.id.next) {
			// The listener is optional; the dialog closes either way.
			if (listener != null)
				listener.onNextClicked();
			dismiss();
		} else if (componentId == R.id.close) {
			dismiss();
		}
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		dismiss();
	}

	public interface CopyPwdListener {

		void onNextClicked();
	}
}
