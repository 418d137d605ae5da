/*
 * Static helpers for the device-add flow. They cover trimmed string storage in the app
 * preferences, locale and router-prefix strings, a verify-code prompt, a location-services check,
 * and the choice of which setup screen to open for a device. The routing methods read capability
 * flags from DeviceConfigInfo and the device type, write the chosen wired or wireless support back
 * into DeviceConfigPrama, and launch the screen with that prama. startDeviceConfig builds a prama
 * for a device opened from its settings and passes it to startConfigActivity. startWifiConfig
 * makes its own decision, with a different order of checks.
 */
package com.videogo.add.device;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Settings.Secure;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.device.cateye.CatEyeDeviceAddPageActivity;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.add.device.choosedevice.ChooseDeviceConfigModeActivity;
import com.videogo.add.device.confwifi.GatherWifiInfoActivity;
import com.videogo.add.device.doorbell.ChimeInstallGuidActivity;
import com.videogo.add.device.step.AutoWifiLineConnectPrepareActivity;
import com.videogo.add.device.step.AutoWifiPrepareStepOneActivity;
import com.videogo.add.device.step.ResetIntroduceActivity;
import com.videogo.add.device.wificonfig.AutoWifiNetConfigActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.widget.common.SingleEditText;

import java.util.Locale;

import unnamed.AppSettings;
import unnamed.CommonDialog;

public class WifiConfigUtil {

    private static final String TAG = WifiConfigUtil.class.getName();

    // 保存字符串
    public static void saveString(String key, String value) {
        // An empty key is ignored. Both key and value are trimmed, so loadString must trim the key
        // the same way to find the entry.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        AppSettings appSettings = AppSettings.getInstance();
        String trimmedKey = key.trim();
        String trimmedValue = value.trim();
        if (appSettings.prefsEditor != null) {
            appSettings.prefsEditor.putString(trimmedKey, trimmedValue);
            // commit writes synchronously. Nothing is stored if the editor is null.
            appSettings.prefsEditor.commit();
        }
    }

    // 读取字符串
    public static String loadString(String key) {
        // Returns an empty string both for an empty key and for a key that was never saved.
        if (TextUtils.isEmpty(key)) {
            return "";
        } else {
            return AppSettings.getInstance().prefs.getString(key.trim(), "");
        }
    }

    /**
     * Builds the language code, plus "-" and the country code when there is one. This gives
     * "zh-CN", or just "en" for a locale without a country.
     */
    public static String getLocaleTag() {
        Locale curLocale = AppSettings.getInstance().application.getResources().getConfiguration().locale;
        StringBuffer sb = new StringBuffer();
        sb.append(curLocale.getLanguage());
        if (!TextUtils.isEmpty(curLocale.getCountry())) {
            sb.append("-");
            sb.append(curLocale.getCountry());
        }

        return sb.toString();
    }

    public static String getRouterNamePrefix(DeviceConfigInfo info) {
        // With no info or an empty prefix, a fixed default prefix is returned. Otherwise an
        // underscore is appended, so "XYZ" becomes "XYZ_".
        return info == null || TextUtils.isEmpty(info.getRouterNamePre())
                ? "ACMECAM_" : info.getRouterNamePre() + "_";
    }

    public static String getRouterPasswordPrefix(DeviceConfigInfo info) {
        return info == null || TextUtils.isEmpty(info.getRouterPasswordPre())
                ? "ACMECAM_" : info.getRouterPasswordPre() + "_";
    }

    public static void showVerifyCodeDialog(final Activity activity, final PasswordDialogListener listener) {
        // No dialog is built for an activity that is finishing.
        if (activity.isFinishing()){
            return;
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        View passwordLayout = inflater.inflate(R.layout.password_error_layout, null);
        final SingleEditText text = (SingleEditText) passwordLayout.findViewById(R.id.new_password);
        InputFilter[] filters = new InputFilter[1];
        // The entered code is limited to 16 characters.
        filters[0] = new InputFilter.LengthFilter(16);
        text.setFilters(filters);
        passwordLayout.findViewById(R.id.message2).setVisibility(View.GONE);
        ((TextView) passwordLayout.findViewById(R.id.message1)).setText(R.string.ap_veryfycode_tip);
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(activity);
        CommonDialog dialog = builder.setView(passwordLayout)
                .setTitle(R.string.camera_detail_verifycode_error_title)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .setButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is passed on untrimmed. Cancel calls onCancel instead, and both
                        // callbacks are skipped when the listener is null.
                        String password = text.editText.getText().toString();
                        if (listener != null) {
                            listener.onConfirm(password);
                        }
                    }
                }).create();
        dialog.show();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Asks for the keyboard right after show so the user can type the code at once.
        inputMethodManager.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean isLocationEnabled(Context context) {
        // From API 19 on, the location mode setting is read. A missing setting leaves the default
        // of off, so the method returns false.
        if (Build.VERSION.SDK_INT >= 19) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Secure.getInt(context.getContentResolver(), Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            return locationMode != Secure.LOCATION_MODE_OFF;
        } else {
            // Before API 19, any non-empty list of allowed providers counts as enabled.
            String locationProviders = Secure.getString(context.getContentResolver(), Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    public interface PasswordDialogListener {

        void onConfirm(String password);

        void onCancel();
    }

    public static void startConfigActivity(Context context, DeviceConfigInfo info, DeviceConfigPrama prama) {

        Class<?> activityClass;
        DeviceModel deviceModel = DeviceModel.getDeviceModel(prama.getDeviceType());
        // The force flag is consumed here, so the next call routes normally. The device is then
        // set up as wired only.
        if (prama.isFoceLineConnect()) {
            // 强制有线配置
            prama.setFoceLineConnect(false);
            prama.setSupportWifi(false);
            prama.setSupportLine(true);
            activityClass = AutoWifiConnectingActivity.class;
        } else if (deviceModel == DeviceModel.WLB) {
            // This model is handed to RNActivityUtils and returns early, without the shared launch
            // at the end.
            RNActivityUtils.startWlbConnectMode(context, prama.getDeviceId());
            return;
        }else if (deviceModel == DeviceModel.DH1) {
            activityClass = CatEyeDeviceAddPageActivity.class;
            prama.setSupportWifi(false);
            prama.setSupportLine(true);
        } else if (deviceModel == DeviceModel.DOORBELL || deviceModel == DeviceModel.DOORBELL_BATTERY) {
            // Doorbells opened from device settings go to the reset introduction page. Otherwise
            // they go to the chime install guide.
            if (prama.isFromDeviceSetting()) {
                activityClass = ResetIntroduceActivity.class;
            } else {
                activityClass = ChimeInstallGuidActivity.class;
            }
        } else {
            if (DeviceUtil.isLineOnlyType(prama.getDeviceType())) {
                // 只有有线
                prama.setSupportWifi(false);
                prama.setSupportLine(true);
                activityClass = AutoWifiLineConnectPrepareActivity.class;
            } else {
                String deviceType = prama.getDeviceType();
                //判断是否配置wifi
                boolean isWirelessAdd = false;
                // Without dependable info both flags stay false, which leads to the default
                // wireless page.
                if (info != null && info.isDepandable()) {
                    // 以各种支持标志为准
                    isWirelessAdd = info.getSupportApMode() == 2 || info.getSupportQrAdd() == 2
                                    || info.getSupportWifi() == 3
                                    || (!info.containSupportWifi() && DeviceUtil.isWifiType(deviceType));
                }

                boolean isLineAdd = false;
                if (info != null && info.isDepandable()) {
                    // The LAN-line capability is used only when info carries no wired flag.
                    isLineAdd = info.getSupportDeviceWired() == 1
                                || (!info.containSupportWired() && info.isSupportLANLine());
                }

                // Wireless is checked before wired. So info with supportApMode 2 and
                // supportDeviceWired 1 goes to wireless setup.
                if (isWirelessAdd) {
                    // 无线配置，如果是从设置项进入无线配置，跳转到介绍页重置，其余情况还是到安装页
                    prama.setSupportWifi(true);
                    if (prama.isFromDeviceSetting()) {
                        activityClass = ResetIntroduceActivity.class;
                    } else {
                        activityClass = AutoWifiPrepareStepOneActivity.class;
                    }
                } else if (isLineAdd) {
                    // 有线配置
                    activityClass = AutoWifiLineConnectPrepareActivity.class;
                    prama.setSupportWifi(false);
                    prama.setSupportLine(true);
                } else {
                    // 默认到准备无线配置安装页
                    activityClass = AutoWifiPrepareStepOneActivity.class;
                }
            }
        }
        ActivityUtil.startActivityWithParams(context, activityClass, prama);
    }

    public static void startDeviceConfig(Context context, DeviceInfoEx deviceInfo, DeviceConfigInfo info) {
        DeviceConfigPrama prama = new DeviceConfigPrama();
        // This flag sends the doorbell and wireless paths in startConfigActivity to the reset
        // introduction page.
        prama.setFromDeviceSetting(true);
        prama.setDeviceId(deviceInfo.getDeviceSerial());
        prama.setDeviceConfigration(info);
        // The device's verify code is copied unless it equals this fixed literal.
        if (!"ABCDEF".equals(deviceInfo.getVerifyCode())) {
            prama.setVerifycode(deviceInfo.getVerifyCode());
        }
        prama.setDeviceType(deviceInfo.getDeviceType());
        startConfigActivity(context, info, prama);
    }

    public static void startWifiConfig(Activity activity, Bundle bundle, DeviceConfigPrama prama) {
        DeviceConfigInfo info = prama.getDeviceConfigration();
        Class<?> activityClass = null;
        boolean needStartActivity = true;
        // Missing or non-dependable info lets the user pick the mode by hand.
        if (info == null || !info.isDepandable()) {
            activityClass = ChooseDeviceConfigModeActivity.class;
        } else {
            // 判断是否配置wifi
            if (DeviceUtil.isLineOnlyType(prama.getDeviceType())) {
                prama.setSupportWifi(false);
                prama.setSupportLine(true);
                activityClass = AutoWifiLineConnectPrepareActivity.class;
            } else if (info.getSupportQrAdd() == 2) {
                activityClass = GatherWifiInfoActivity.class;
            } else if (info.getSupportApMode() == 2 || info.getSupportWifi() == 3) {
                needStartActivity = false;
                // This screen is started with the caller's bundle, not with prama, so
                // needStartActivity skips the shared launch.
                AutoWifiNetConfigActivity.start(activity, bundle);
            } else if (!info.containSupportWifi() && DeviceUtil.isWifiType(prama.getDeviceType())) {
                prama.setSupportWifi(true);
                prama.setSupportLine(false);
                needStartActivity = false;
                AutoWifiNetConfigActivity.start(activity, bundle);
            } else {
                if (info.getSupportDeviceWired() == 1
                        || (!info.containSupportWired() && info.isSupportLANLine())) {
                    prama.setSupportWifi(false);
                    prama.setSupportLine(true);
                    activityClass = AutoWifiLineConnectPrepareActivity.class;
                } else {
                    // With no wireless or wired signal, the user chooses the mode.
                    activityClass = ChooseDeviceConfigModeActivity.class;
                }
            }
        }
        if (needStartActivity) {
            ActivityUtil.startActivityWithParams(activity, activityClass, prama);
        }
    }
}
