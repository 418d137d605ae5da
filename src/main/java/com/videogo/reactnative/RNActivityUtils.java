/*
 * Starts EZReactBizActivity for specific React bundles. The "biz" extra chooses the JS module and
 * "entry" chooses its first page, with page-specific values added as further extras.
 * postSessionUpdate sends a new session id as an "updateParams" map wrapped in a MapHolder on
 * EventBus. initReactNative hands the parameter, log, utility, notification and UI-controller
 * implementations to EZReactContextManager.
 */
package com.videogo.reactnative;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.videogo.ezhybridnativesdk.EZReactContextManager;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.BundlePathInterfaceDef;

import org.greenrobot.eventbus.EventBus;

import unnamed.MapHolder;

public class RNActivityUtils {
    public static void startPirSettingActivity(Context context, String subSerial, String entry, boolean fromDeviceSetting) {
        // Set before launch. OblatixRNManager.pageDoneSuccessful reads this flag and clears it.
        OblatixRNManager.mIsFromDeviceSetting = fromDeviceSetting;
        Intent intent = new Intent(context, EZReactBizActivity.class);
        intent.putExtra("biz", "ModulePIRSetting");
        intent.putExtra("entry", entry);
        intent.putExtra("subSerial", subSerial);
        // The PIR settings page is always opened on channel 1.
        intent.putExtra("channelNo", 1);
        context.startActivity(intent);
    }

    public static void startCatEyeMarkList(Context context, String subSerial, int channelNo, WritableArray imgFaceTokens, WritableArray memberImgs, String selectFaceToken, String selectMemberId) {
        Intent intent = new Intent(context, EZReactBizActivity.class);
        // Both React arrays are copied element by element into String arrays so they can be stored
        // as string-array extras; each element must be readable with getString.
        String[] _imgFaceToken = new String[imgFaceTokens.size()];
        for (int i = 0; i < imgFaceTokens.size(); i++) {
            _imgFaceToken[i] = imgFaceTokens.getString(i);
        }
        String[] _memberImgs = new String[memberImgs.size()];
        for (int i = 0; i < memberImgs.size(); i++) {
            _memberImgs[i] = memberImgs.getString(i);
        }
        intent.putExtra("biz", "DeviceCatEye");
        intent.putExtra("entry", "markList");
        intent.putExtra("subSerial", subSerial);
        intent.putExtra("channelNo", channelNo);
        intent.putExtra("memberImgs", _memberImgs);
        intent.putExtra("imgFaceTokens", _imgFaceToken);
        intent.putExtra("faceToken", selectFaceToken);
        intent.putExtra("memberId", selectMemberId);
        context.startActivity(intent);
    }

    public static void startW3DeviceActivity(Context context, String subSerial, String devName, String devVersion, int supportAddDelDetector) {
        Intent intent = new Intent(context, EZReactBizActivity.class);
        intent.putExtra("biz", "DeviceW3");
        intent.putExtra("entry", "index");
        intent.putExtra("subSerial", subSerial);
        intent.putExtra("devName", devName);
        intent.putExtra("devVersion", devVersion);
        intent.putExtra("supportAddDelDetector", supportAddDelDetector);
        context.startActivity(intent);
    }

    public static void postSessionUpdate(String sessionId) {
        // Builds {type: "updateParams", params: {sessionId}} and posts it on the default EventBus
        // for its subscriber.
        WritableMap result = new WritableNativeMap();
        result.putString("type", "updateParams");
        WritableNativeMap params = new WritableNativeMap();
        params.putString("sessionId", sessionId);
        result.putMap("params", params);
        EventBus.getDefault().post(new MapHolder(result));
    }

    public static void startAddDeviceActivity(Context context, boolean supportLAN) {
        Intent intent = new Intent(context, EZReactBizActivity.class);
        intent.putExtra("biz", "ModuleAddDevice");
        intent.putExtra("entry", "index");
        // configParam is stored as an explicit null; the cast chooses the Bundle overload of
        // putExtra, which a bare null could not select.
        intent.putExtra("configParam", (Bundle) null);
        // The boolean is sent as an int extra: true becomes 1 and false becomes 0.
        intent.putExtra("isSupportLAN", supportLAN ? 1 : 0);
        context.startActivity(intent);
    }

    public static void startWlbConnectMode(Context context, String subSerial) {
        Intent intent = new Intent(context, EZReactBizActivity.class);
        // Uses the same ModuleAddDevice bundle as startAddDeviceActivity but enters at the
        // connect-mode page for one serial.
        intent.putExtra("biz", "ModuleAddDevice");
        intent.putExtra("entry", "wlbConnectModePage");
        intent.putExtra("subSerial", subSerial);
        context.startActivity(intent);
    }

    public static void startWlbCheckSimPage(Context context, String subSerial) {
        Intent intent = new Intent(context, EZReactBizActivity.class);
        // Uses the same add-device bundle, entering at the SIM state check page.
        intent.putExtra("biz", "ModuleAddDevice");
        intent.putExtra("entry", "wlbCheckSIMStatePage");
        intent.putExtra("subSerial", subSerial);
        context.startActivity(intent);
    }

    public static void initReactNative(Context context) {
        // The application context is cast to Application. init runs first, and the setters that
        // follow register the remaining module implementations with EZReactContextManager.
        EZReactContextManager.init((Application) context.getApplicationContext(), new BundlePathInterfaceDef(), new OblatixRNPackage(), new ImplPubParams());
        EZReactContextManager.setLogModule(new ImplLogModule());
        EZReactContextManager.setUtilModule(new ImplUtilModule());
        EZReactContextManager.setNotificationModuleInterface(new ImplNotificationModule());
        EZReactContextManager.setUIControllerModule(new ImplUIControllerModule());
    }
}
