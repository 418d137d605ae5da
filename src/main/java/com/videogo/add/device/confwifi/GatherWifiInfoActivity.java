/*
 * Collects the SSID, password and encryption type of the network the device should join, and hands
 * them to GenQRCodePrepareActivity. onCreate pre-fills the SSID from the phone's connected Wi-Fi
 * and picks a default encryption type from that network's saved configuration. It shows the
 * encryption selector only when getSupportQrAdd() returns 2. onClick copies the launching extras
 * plus the entered values into the next intent, and adds the BSSID and numeric security type only
 * when the SSID matches the connected network. Whatever result the next screen returns is passed
 * back to this screen's caller, and this screen then finishes.
 */
package com.videogo.add.device.confwifi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.Constant;
import com.videogo.add.R;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.widget.TitleBar;

import java.util.List;

import org.parceler.Parcels;

import unnamed.MenuDialogs;

public class GatherWifiInfoActivity extends RootActivity implements View.OnClickListener {

	/**
	 * These keys are public and are read back by GenQRCode from the same intent chain, so both
	 * screens must use the same constants.
	 */
	public static String SSID_KEY = "ssid_key";
	public static String PWD_KEY = "pwd_key";
	public static String BSSID_KEY = "bssid_key";
	public static String PWD_TYPE_KEY = "pwd_type_key";
	public static String ENCRYPTION_KEY = "enctyption";
	private EditText ssidEditText;
	private EditText pwdEditText;
	private Button nextButton;
	private Button backButton;
	/**
	 * Holds the connected SSID with quotes removed; onClick compares it with the typed SSID to
	 * decide whether the BSSID is attached.
	 */
	private String currentSsid;
	@BindView(R.id.encryption_type_tablerow)
	LinearLayout mEncryptionTypeTablerow;
	@BindView(R.id.encryption_type_textview)
	TextView mEncryptionTypeTextview;
	private TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.device_confwifi);
		ButterKnife.bind(this);
		
		ssidEditText = (EditText) findViewById(R.id.wifi_ssid);
		pwdEditText = (EditText) findViewById(R.id.wifi_pwd);
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		nextButton = (Button) findViewById(R.id.next_btn);
		backButton = (Button) findViewById(R.id.back_btn);
		nextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		titleBar.setTitle(R.string.device_add_device_setup);
		titleBar.setBackClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		WifiManager wm = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		// WifiManager reports a readable SSID wrapped in double quotes, so "\"HomeNet\"" becomes
		// "HomeNet" here.
		currentSsid = info.getSSID();
		if (null != currentSsid) {
			currentSsid = stripQuotes(currentSsid);
		}

		ConnectivityManager connectivityManager  = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// The field is pre-filled only while Wi-Fi is connected and a name was read; otherwise the
		// user types it.
		if (wifiNetworkInfo.isConnected() && !TextUtils.isEmpty(currentSsid)) {
			ssidEditText.setText(currentSsid);
			ssidEditText.setSelection(currentSsid.length());
		} else {
			ssidEditText.setText("");
		}

		ssidEditText.addTextChangedListener(textWatcher);
		pwdEditText.addTextChangedListener(textWatcher);

		// Only a saved WEP configuration (1) selects WEP; both WPA (2) and open or unknown (0)
		// default to WPA. An empty password is turned into NONE later, in onClick.
		if (getEncryptionTypeFromNetwork() == 1) {
			encryptionType = Constant.PASSWORD_ENCRYPTION_TYPE_INDEX.WEP;
		} else {
			encryptionType = Constant.PASSWORD_ENCRYPTION_TYPE_INDEX.WPA;
		}

		DeviceConfigPrama deviceConfigPrama = (DeviceConfigPrama) Parcels.unwrap(getIntent().getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA"));
		if(deviceConfigPrama != null && deviceConfigPrama.getDeviceConfigration() != null){
			int useEncryptionType = deviceConfigPrama.getSupportQrAdd();
			// The encryption row is made visible only for value 2, the same condition GenQRCode
			// uses to choose the WIFI: text format; otherwise it keeps its layout visibility.
			if(useEncryptionType == 2){
				mEncryptionTypeTablerow.setVisibility(View.VISIBLE);
			}
		}

		// encryptionType must already be non-null here, because the switch in
		// updateEncryptionTypeView would throw on null.
		updateEncryptionTypeView();
		enableNextButton();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}	
	
	/**
	 * Enables the button unconditionally, so the text watcher never disables it; an empty SSID is
	 * instead rejected in onClick.
	 */
	private void enableNextButton() {
		nextButton.setEnabled(true);
	}

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			enableNextButton();
		}

	};

	private static String stripQuotes(String s) {
		// Removes every double quote, not only the surrounding pair; for example "\"My\"Net\""
		// becomes "MyNet".
		return s.replaceAll("\"", "");
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.fade_down);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Forwards the next screen's result code to this screen's caller and closes, whatever the
		// request code.
		setResult(resultCode);
		finish();
	}

	/**
	 * Java sets this to null before onCreate runs; onCreate assigns WEP or WPA, and later the menu
	 * or onClick may change it.
	 */
	private Constant.PASSWORD_ENCRYPTION_TYPE_INDEX encryptionType = null;

	/** Returns 2 for WPA-type security, 1 for WEP and 0 otherwise for the currently connected network. */
	private int getEncryptionTypeFromNetwork() {
		WifiManager wm = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		List<WifiConfiguration> configs = wm.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				// A saved configuration matches only if both the unquoted SSID and the network id
				// agree, so two saved networks with the same name are not confused.
				String ssid = config.SSID.replace("\"", "");
				if (info.getSSID().replace("\"", "").equals(ssid)
						&& info.getNetworkId() == config.networkId) {
					if (config.allowedKeyManagement.get(1)) {
						// WPA_PSK
						return 2;
					} else if (config.allowedKeyManagement.get(2)
							|| config.allowedKeyManagement.get(3)) {
						// WPA_EAP or IEEE8021X
						return 2;
					} else {
						// Only WEP key slot 0 is checked; a matching network with no
						// key-management bit set and no key there is reported as open (0).
						if (config.wepKeys[0] != null) {
							// WEP
							return 1;
						}
						return 0;
					}
				}
			}
		}
		// Also reached when the saved-network list is null or no entry matches the connected
		// network.
		return 0;
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.next_btn) {
			String ssid = ssidEditText.getText().toString().trim();
			// A blank SSID, after trimming, silently does nothing.
			if (ssid.equals("")) {
				return;
			}
			Intent intent = new Intent(this, GenQRCodePrepareActivity.class);
			if (getIntent().getExtras() != null) {
				intent.putExtras(getIntent().getExtras());
			}
			// Ensures the flag is present on the next intent, false when this screen's caller did
			// not send it.
			intent.putExtra("com.annkenova.EXTRA_IS_SHOW_DONE", getIntent().getBooleanExtra("com.annkenova.EXTRA_IS_SHOW_DONE", false));
			intent.putExtra(SSID_KEY, ssid);
			intent.putExtra(PWD_KEY, pwdEditText.getText().toString());
			// An empty password forces NONE before the type is put in the intent, overriding the
			// menu choice; the field then stays NONE.
			if(TextUtils.isEmpty(pwdEditText.getText().toString())){
				encryptionType = Constant.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE;
			}
			intent.putExtra(ENCRYPTION_KEY, encryptionType);

			// BSSID and numeric type are added only for the network the phone is on. GenQRCode's
			// plain format appends them only when BSSID_KEY is present.
			if (ssid.equals(currentSsid)) {
				WifiManager wm = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);
				WifiInfo info = wm.getConnectionInfo();
				String bssid = info.getBSSID();
				if (null != bssid) {
					bssid = stripQuotes(bssid);
				}
				intent.putExtra(BSSID_KEY, bssid);
				int encryption = getEncryptionTypeFromNetwork();
				intent.putExtra(PWD_TYPE_KEY, encryption);
			}
			// onActivityResult ignores this request code and forwards any result.
			startActivityForResult(intent, 1);
		} else if (i == R.id.back_btn) {
			finish();
		}
	}

	@OnClick(R.id.encryption_type_tablerow)
	public void onViewClicked() {
		String[] menuArray = new String[]{getString(R.string.wifi_encryption_wep),
				getString(R.string.wifi_encryption_WPA),getString(R.string.wifi_encryption_none)
		};
		MenuDialogs.showMenuDialog(GatherWifiInfoActivity.this, menuArray, new MenuDialogs.OnMenuItemClickListener() {
			@Override
			public void onClick(int which) {
				// Indices follow menuArray order: 0 is WEP, 1 is WPA, 2 is none. Choosing none
				// also empties the password, which fires the text watcher.
				switch (which) {
					case 0:
						encryptionType = Constant.PASSWORD_ENCRYPTION_TYPE_INDEX.WEP;
						break;
					case 1:
						encryptionType = Constant.PASSWORD_ENCRYPTION_TYPE_INDEX.WPA;
						break;
					case 2:
						pwdEditText.setText("");
						encryptionType = Constant.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE;
						break;
					default:
				}
				updateEncryptionTypeView();
			}
		});
	}

	private void updateEncryptionTypeView() {
		// There is no default branch; each of the three enum values sets both the label and
		// whether the password field is editable.
		switch (encryptionType) {
			case WEP:
				mEncryptionTypeTextview.setText(R.string.wifi_encryption_wep);
				pwdEditText.setEnabled(true);
				break;
			case WPA:
				mEncryptionTypeTextview.setText(R.string.wifi_encryption_WPA);
				pwdEditText.setEnabled(true);
				break;
			case NONE:
				mEncryptionTypeTextview.setText(R.string.wifi_encryption_none);
				pwdEditText.setEnabled(false);
				break;
		}
	}

}
