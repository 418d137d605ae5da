/*
 * Shows a centred, non-cancelable dialog after a failed hotspot connection. It shows the device's
 * hotspot name in colour inside an error tip and offers reconnect, reset and close, each reported
 * to ResetDialogListener before the dialog closes. When the device config asks for a manual verify
 * code, a second tip is added, the reconnect button is relabelled, and it reports
 * onRetypeVerifyCode instead.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.videogo.add.R;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.pre.model.device.DeviceConfigPrama;

public final class ApResetDialog extends Dialog implements View.OnClickListener {

	TextView tipView;
	Button reconnectButton;
	Button resetButton;
	ImageView closeButton;
	public ResetDialogListener listener;
	/**
	 * Must be set before showing; it is read in onCreate and again when reconnect is tapped with a
	 * listener present.
	 */
	public DeviceConfigPrama deviceConfig;

	public ApResetDialog(Context context) {
		super(context, R.style.CommonDialog);
		getWindow().setGravity(17);
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = -2;
		layoutParams.height = -2;
		getWindow().setAttributes(layoutParams);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_ap_choose_reset);
  reconnectButton = ((Button)findViewById(R.id.reconnect_device));
  resetButton = ((Button)findViewById(R.id.reset_device));
  tipView = ((TextView)findViewById(R.id.wifi_error_tip));
  closeButton = ((ImageView)findViewById(R.id.close));
  reconnectButton.setOnClickListener(this);
  resetButton.setOnClickListener(this);
  closeButton.setOnClickListener(this);
  Object[] formatArgs = new Object[1];
  String wifiName = WifiConfigUtil.getRouterNamePrefix(deviceConfig.getDeviceConfigration()) + deviceConfig.getDeviceId().toUpperCase();
  // The hotspot name is passed to the string resource already wrapped in a font tag, and
  // Html.fromHtml below renders the colour.
  formatArgs[0] = "<font color= \"#f37f4c\">" + wifiName + "</font>";
  String tipText = getContext().getString(R.string.add_wifi_error_tip, formatArgs);
  // In manual verify-code mode the second tip goes on a new line via a br tag, and the same flag
  // is checked again in onClick to choose the callback.
  if (deviceConfig.isManualVerifyCode())
  {
    StringBuilder tipBuilder = new StringBuilder(tipText);
    tipBuilder.append("<br/>");
    tipBuilder.append(getContext().getString(R.string.add_wifi_error_tip2, new Object[] { "Nivora" }));
    tipText = tipBuilder.toString();
    reconnectButton.setText(R.string.retype_verify_code);
  }
  tipView.setText(Html.fromHtml(tipText));
  setCancelable(false);
	}

	@Override
	public final void onClick(View view) {
		int componentId = view.getId();
		if (componentId == R.id.reconnect_device) {
			if (listener != null) {
				// The same button calls a different listener method depending on the manual
				// verify-code flag, matching its label set in onCreate.
				if (deviceConfig.isManualVerifyCode())
					listener.onRetypeVerifyCode();
				else {
					listener.onReconnectDevice();
				}
			}
			dismiss();
			return;
		}

		if (componentId == R.id.reset_device) {
			if (listener != null) {
				listener.onResetDevice();
			}
			dismiss();
			return;
		}

		// Unlike the Back key, Close reports to the listener before dismissing.
		if (componentId == R.id.close) {
			if (listener != null) {
				listener.onCloseClicked();
			}
			dismiss();
		}
	}

	@Override
	public final void onBackPressed() {
		// The base call does not close a non-cancelable dialog; dismiss closes it without any
		// listener callback.
		super.onBackPressed();
		dismiss();
	}

	public interface ResetDialogListener {

		void onReconnectDevice();

		void onRetypeVerifyCode();

		void onResetDevice();

		void onCloseClicked();
	}
}
