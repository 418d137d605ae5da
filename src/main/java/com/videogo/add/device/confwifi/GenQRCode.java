/*
 * Builds the Wi-Fi join text from the extras GatherWifiInfoActivity sent, draws it as a QR code
 * with QRutil and raises this window's brightness. When getSupportQrAdd() is 2 the text is
 * "WIFI:T:type;S:ssid;P:password;" with special characters escaped. Otherwise it is the SSID and
 * password on CRLF-separated lines, plus BSSID and numeric security type when a BSSID was sent.
 * After layout, the content block is centred vertically in the space left below the title bar. The
 * complete button returns RESULT_OK, which GatherWifiInfoActivity passes on to its own caller.
 */
package com.videogo.add.device.confwifi;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.videogo.add.Constant;
import com.videogo.add.R;
import com.videogo.localmgt.confwifi.QRutil;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

public class GenQRCode extends RootActivity implements View.OnClickListener {

	private ImageView qrCodeImage;
	TitleBar titleBar;
	View layoutView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gen_qr_code);
		qrCodeImage = (ImageView) findViewById(R.id.qr_code);
		findViewById(R.id.complete_btn).setOnClickListener(this);
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle(R.string.device_add_device_setup);
		titleBar.setBackClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		layoutView = findViewById(R.id.layout);
		// Posting defers the sizing until after the first layout pass, when getMeasuredHeight
		// returns real values instead of zero.
		layoutView.post(new Runnable() {
			
			@Override
			public void run() {
				DisplayMetrics dm = getResources().getDisplayMetrics();
		        Rect visibleFrame = new Rect();
		        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
				// Height left over for vertical margins. For example, 1920 screen pixels minus a
				// frame top of 60, a title bar of 144 and content of 1000 gives 716, so the top
				// and bottom margins are 358 each. If the result is zero or negative, the layout
				// is left unchanged.
				int height = dm.heightPixels - visibleFrame.top - titleBar.getMeasuredHeight() - layoutView.getMeasuredHeight();
				if(height > 0) {
					// The cast requires layoutView's parent to be a FrameLayout.
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutView.getLayoutParams();
					params.setMargins(Utils.dip2px(GenQRCode.this, 15), height / 2, Utils.dip2px(GenQRCode.this, 15), height / 2);
					layoutView.setLayoutParams(params);					
				}
			}
		});

		DeviceConfigPrama deviceConfigPrama = (DeviceConfigPrama) Parcels.unwrap(getIntent().getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA"));
		String ssid = getIntent().getStringExtra(GatherWifiInfoActivity.SSID_KEY);
		String pwd = getIntent().getStringExtra(GatherWifiInfoActivity.PWD_KEY);
		StringBuilder builder = new StringBuilder();
		if(deviceConfigPrama != null && deviceConfigPrama.getDeviceConfigration() != null){
			// 支持2的才使用新的格式
			int useEncryptionType = deviceConfigPrama.getSupportQrAdd();
			if(useEncryptionType == 2){
				Constant.PASSWORD_ENCRYPTION_TYPE_INDEX encryptionType = (Constant.PASSWORD_ENCRYPTION_TYPE_INDEX)getIntent().getSerializableExtra(GatherWifiInfoActivity.ENCRYPTION_KEY);
				if(encryptionType == null){
					// 未传，默认判断到带密码使用WPA,不带密码使用NONE(相当于默认为开放wifi)
					encryptionType = TextUtils.isEmpty(pwd)? Constant.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE: Constant.PASSWORD_ENCRYPTION_TYPE_INDEX.WPA;
				}
				// The enum ordinal indexes the PASSWORD_ENCRYPTION_TYPE array, so the enum order
				// and the array order must match.
				String encryptionTypeString = Constant.PASSWORD_ENCRYPTION_TYPE[encryptionType.ordinal()];
				// For an SSID of a;b and a password of p:1, this produces
				// "WIFI:T:<type>;S:a\;b;P:p\:1;". A missing SSID or password extra is appended as
				// the text "null".
				builder = new StringBuilder("WIFI:T:")
						.append(encryptionTypeString).append(';')
						.append("S:").append(escapeQrField(ssid)).append(';')
						.append("P:").append(escapeQrField(pwd)).append(';');
			}else{
				// Plain format: fields are joined by CRLF without escaping, so an SSID containing
				// CRLF would shift the later lines.
				builder.append(ssid)
						.append("\r\n")
						.append(pwd);
				if (getIntent().hasExtra(GatherWifiInfoActivity.BSSID_KEY)) {
					String bssidkey = getIntent().getStringExtra(GatherWifiInfoActivity.BSSID_KEY);
					// The numeric type defaults to 0 when the extra is absent.
					int encryption = getIntent().getIntExtra(GatherWifiInfoActivity.PWD_TYPE_KEY, 0);
					builder.append("\r\n")
							.append(bssidkey)
							.append("\r\n")
							.append(encryption);
				}
			}
		}else{
			// The same plain format is used when no DeviceConfigPrama or configuration was passed.
			builder.append(ssid)
					.append("\r\n")
					.append(pwd);
			if (getIntent().hasExtra(GatherWifiInfoActivity.BSSID_KEY)) {
				String bssidkey = getIntent().getStringExtra(GatherWifiInfoActivity.BSSID_KEY);
				int encryption = getIntent().getIntExtra(GatherWifiInfoActivity.PWD_TYPE_KEY, 0);
				builder.append("\r\n")
						.append(bssidkey)
						.append("\r\n")
						.append(encryption);
			}
		}
		String qrcodeSSID = builder.toString();
		// The QR content carries the Wi-Fi password, so only the SSID is logged
		LogUtil.debugLog("qrssid",ssid);
		Bitmap qrCodeBitmap = QRutil.createQRCode(qrcodeSSID);
		qrCodeImage.setImageBitmap(qrCodeBitmap);

		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// screenBrightness runs from 0 to 1 and applies only to this window.
		layoutParams.screenBrightness = 0.8f;
		window.setAttributes(layoutParams);
	}

	/**
	 * Backslash is escaped along with the three separators, so an escaped character is never
	 * ambiguous; for example a\b becomes a\\b. Null passes through as null.
	 */
	private static String escapeQrField(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : value.toCharArray()) {
			if (c == '\\' || c == ';' || c == ',' || c == ':') {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.complete_btn) {
			// RESULT_OK makes GatherWifiInfoActivity finish with the same code.
			setResult(RESULT_OK);
			finish();
		}
	}
}
