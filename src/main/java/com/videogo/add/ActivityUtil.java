/*
 * Gathers the static entry points the add-device module uses to open other screens. Some build an
 * Intent directly and wrap a DeviceConfigPrama with Parceler under EXTRA_DEVICECONFIGPRAMA. Others
 * hand off to XRouter navigator interfaces for the main tab, the probe screen and the in-app web
 * view. Web addresses are built from AppSettings, UrlConfig and the current VideoGoApi session
 * before they are shown. The two exit paths clear ActivityStack's named activities before moving
 * on to the main tab or to login.
 */
package com.videogo.add;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatix.util.ActivityUtils;
import com.oblatix.xrouter.XRouter;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.add.device.confwifi.GatherWifiInfoActivity;
import com.videogo.add.device.search.SeriesNumSearchActivity;
import com.videogo.add.device.step.LineConnectgIntroduceActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.xrouter.navigator.DeviceNavigator;
import com.videogo.xrouter.navigator.MainNavigator;
import com.videogo.xrouter.navigator.WebNavigator;

import org.parceler.Parcels;

import unnamed.ActivityStack;
import unnamed.AppSettings;
import unnamed.UrlConfig;
import unnamed.VideoGoApi;

/**
 * 此类用于系统内各模块的activity启动跳转
 */
public class ActivityUtil {

    /**
     * ActivitiUtil puts its Parceler-wrapped DeviceConfigPrama under this same key string, so
     * screens started by either class find it in the same place.
     */
    public static final String EXTRA_DEVICECONFIGPRAMA = "com.annkenova.EXTRA_DEVICECONFIGPRAMA";
    private static final String logTag = ActivityUtil.class.getName();

    public static void toAddProbeActivity(String sourceRoomId, String sourceDeviceType, String sourceDeviceId,
                                          String sourceClickItem, String method) {

        // The five source values go to DeviceNavigator's route unchanged.
        XRouter.getRouter().create(DeviceNavigator.class).toAddProbeActivity(sourceRoomId, sourceDeviceType,
                sourceDeviceId, sourceClickItem, method);
    }

    public static void startSeriesNumSearch(Context context, String deviceSerial, String verifyCode,
                                            String macAddress, String deviceType
    ) {

        // Builds the config from the given values with true as the last argument. The manual
        // variant below starts from an empty config and sets addFromQRcode to false.
        DeviceConfigPrama prama = new DeviceConfigPrama(deviceSerial, verifyCode, macAddress,
                deviceType, true);
        Intent intent = new Intent(context, SeriesNumSearchActivity.class);
        intent.putExtra(EXTRA_DEVICECONFIGPRAMA, Parcels.wrap(prama));
        context.startActivity(intent);
    }

    public static void startSeriesNumSearchManual(Context context) {

        DeviceConfigPrama deviceConfigPrama = new DeviceConfigPrama();
        deviceConfigPrama.setAddFromQRcode(false);
        Intent intent = new Intent(context, SeriesNumSearchActivity.class);
        intent.putExtra(EXTRA_DEVICECONFIGPRAMA, Parcels.wrap(deviceConfigPrama));
        context.startActivity(intent);
    }

    public static void toMainTabActivity() {

        XRouter.getRouter().create(MainNavigator.class).toMainTabActivity();
    }

    public static void placeholderOne() {
    }

    public static void placeholderTwo() {
    }

    public static void startActivityWithParams(Context context, Class activity, DeviceConfigPrama deviceConfigPrama) {

        Intent intent = new Intent(context, activity);
        intent.putExtra(EXTRA_DEVICECONFIGPRAMA, Parcels.wrap(deviceConfigPrama));
        context.startActivity(intent);
    }

    public static void startAutoWifiConnecting(Context context, Bundle bundle) {

        Intent intent = new Intent(context, AutoWifiConnectingActivity.class);
        // The whole bundle is copied, so the caller picks every key, and no DeviceConfigPrama is
        // wrapped here.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    public static void openIntroduceWeb() {

        String introduceUrl = AppSettings.getInstance().getBaseUrl(false) + "/ysMobile/view/introduce.html";
        // The session id is read from VideoGoApi at call time, and UrlConfig.fromQuery is appended
        // after it.
        String query = "?sessionId=" + VideoGoApi.getInstance().sessionId + UrlConfig.fromQuery;
        // The query always starts with "?sessionId=", so it is never empty and is always appended.
        if (!TextUtils.isEmpty(query)) {
            introduceUrl += query;
        }

        XRouter.getRouter().create(WebNavigator.class).toWebViewActivity(introduceUrl);
    }

    public static void openHelpWeb() {

        String url = UrlConfig.getUrl(UrlConfig.helpBase);
        String query = "?7#7";
        // The query is a fixed non-empty literal, so this check always passes.
        if (!TextUtils.isEmpty(query)) {
            url += query;
        }

        XRouter.getRouter().create(WebNavigator.class).toWebViewActivity(url);
    }

    public static void startLineConnectIntroduce(Context context, DeviceConfigPrama deviceConfigPrama) {

        Intent intent = new Intent(context, LineConnectgIntroduceActivity.class);
        intent.putExtra(EXTRA_DEVICECONFIGPRAMA, Parcels.wrap(deviceConfigPrama));
        // Also tags the launch with routerPage under LineConnectgIntroduceActivity's fromPageExtra
        // key.
        intent.putExtra(LineConnectgIntroduceActivity.fromPageExtra, LineConnectgIntroduceActivity.routerPage);
        context.startActivity(intent);
    }

    public static void openWebView(String url) {

        XRouter.getRouter().create(WebNavigator.class).toWebViewActivity(url);
    }

    public static void startGatherWifiInfo(Context context) {

        // Unlike the other launchers, this one carries no extras.
        context.startActivity(new Intent(context, GatherWifiInfoActivity.class));
    }

    /** Ends the add flow: the add screens close and the main tab shows the device list. */
    public static void finishAddFlow() {
        // Runs before navigating, so the named add screens are closed first.
        ActivityStack.getInstance().clearNamedActivities();
        toMainTabActivity();
    }

    /** The session ended on the server (99997): the add screens close and the user logs in again. */
    public static void handleSessionError() {
        // No activity is passed in, so the application context starts the login screen. Starting
        // an activity from it needs FLAG_ACTIVITY_NEW_TASK, which is added below.
        Context context = AppSettings.getInstance().application;
        ActivityStack.getInstance().clearNamedActivities();
        // The class is named by string, so a wrong name only fails when startActivity runs.
        Intent intent = new Intent().setClassName(context, "com.oblatix.login.LoginActivity");
        // CLEAR_TOP removes any activities stacked above an existing login screen in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The server doesn't know this phone for the account (106002): the user verifies it. */
    public static void handleTerminalVerifyError() {
        // The second argument is passed as null.
        ActivityUtils.handleHardwareError(AppSettings.getInstance().application, null);
    }

    /** Opens an outside page in the phone's browser. */
    public static void openWebPage(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Required because the start comes from the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppSettings.getInstance().application.startActivity(intent);
    }
}
