/*
 * Exposes three JS-callable navigation actions to React Native under the name
 * EZHybridNativeUIControllerModule. They close the current activity, open another EZReactActivity
 * for a given biz and entry, or hand a native route to the handler supplied by
 * EZReactContextManager.
 */
package com.videogo.ezhybridnativesdk.nativemodules;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.videogo.ezhybridnativesdk.EZReactActivity;
import com.videogo.ezhybridnativesdk.EZReactContextManager;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.UIControllerModuleInterface;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.UIControllerModuleInterfaceDef;

public class UIControllerModule extends ReactContextBaseJavaModule {

    /**
     * This default is replaced in the constructor by the handler from EZReactContextManager.
     */
    private UIControllerModuleInterface mUIControllerModuleInterface = new UIControllerModuleInterfaceDef();
    public UIControllerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mUIControllerModuleInterface = EZReactContextManager.getUIControllerModuleInterface();
    }

    @Override
    public String getName() {
        return "EZHybridNativeUIControllerModule";
    }

    /**
     * 退出当前容器
     */
    @ReactMethod
    public void popNativeNavigation() {
        // With no attached activity the call does nothing.
        Activity activity = this.getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * JS发起的Activity跳转，启动新的React容器
     *
     * @param biz          业务包id
     * @param entry        模块名称字符串
     * @param initialProps 字典类型的视图属性
     */
    @ReactMethod
    public void startReactNaive(String biz, String entry, ReadableMap initialProps) {
        Activity activity = this.getCurrentActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("biz", biz);
        intent.putExtra("entry", entry);
        // The props are added after biz and entry, so a prop with either of those names overwrites
        // the value set just above.
        intent.putExtras(Arguments.toBundle(initialProps));
        intent.setClass(activity, EZReactActivity.class);
        activity.startActivity(intent);
    }

    /**
     * JS发起Native页面跳转，交由nativeRouterHandler处理
     */
    @ReactMethod
    public void startNative(String type, String displayName) {
        // Unlike the other methods, this passes the current activity on even when it is null.
        mUIControllerModuleInterface.nativeRouterHandler(this.getCurrentActivity(), type, displayName);
    }
}
