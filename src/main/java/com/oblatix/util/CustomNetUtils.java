/*
 * Binds the app process to a cellular network so its traffic uses mobile data, and removes that
 * binding again. useLteInMainProcess checks the shared bind flag and the mobile-data setting, then
 * registers one cellular NetworkCallback through requestNetwork. A successful bind in onAvailable
 * is handed to the main thread, which starts the push service when message push is on and
 * broadcasts BIND_IN_MAIN_PROCESS. cleanLteInMainProcess unregisters that callback, clears the
 * binding and broadcasts UNBIND_IN_MAIN_PROCESS. The static mCallback and mBindResult are shared
 * by these calls, so one request is registered at a time and onAvailable does not bind again until
 * clearNetworkBinding resets the flag. bindToMobileNet is a one-shot scan that binds to the first
 * mobile network, and the data-enabled getter and setter reach platform methods through
 * reflection, choosing TelephonyManager or ConnectivityManager by API level.
 */
package com.oblatix.util;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.util.LogUtil;

import java.lang.reflect.Method;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import unnamed.AppSettings;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Holds only static state, so every caller in the process shares the same registered callback and
 * bind flag.
 */
public class CustomNetUtils {
    private static final String TAG = "CustomNetUtils";
    private static final String ENABLE_MMS = "enableMMS";
    private static final int ALREADY_ACTIVE = 0;
    private static final int TIMEOUT = 10;
    /**
     * The cellular request currently registered with ConnectivityManager, or null when there is
     * none; replaced in requestNetwork and cleared in cleanLteInMainProcess.
     */
    private static ConnectivityManager.NetworkCallback mCallback = null;
    /**
     * True after a callback bound the process successfully. It stops onAvailable and
     * useLteInMainProcess from binding again, is overwritten by each onCapabilitiesChanged bind,
     * and goes back to false only through clearNetworkBinding.
     */
    private static boolean mBindResult = false;
    private static BroadcastReceiver mReceiver = null;
    /**
     * Receives the name of the callback that fired, such as onAvailable or onLost, and the bind
     * flag as it stood at that moment.
     */
    public interface BindLteListener {
        void onBindForResult(String method,boolean bindResult);
    }
    // 请求流量网络
    @SuppressLint("NewApi")
    private static void requestNetwork(final Context context, final BindLteListener listener) {
        // An earlier callback is unregistered first, so a repeated request never leaves two
        // callbacks binding the process at once.
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(mCallback != null){
            LogUtil.warnLog(TAG, "mCallback is not null!");
            connectivityManager.unregisterNetworkCallback(mCallback);
            mCallback = null;
        }
        // The request asks for a cellular network with internet capability, which the system tries
        // to bring up even while another network such as Wi-Fi is the default.
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        NetworkRequest request = builder.build();
        mCallback = new ConnectivityManager.NetworkCallback(){
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getNetworkInfo(network);
                // Only the first usable network is bound: once the flag is true, later onAvailable
                // calls neither bind nor notify the listener. A null NetworkInfo also skips the
                // call.
                if(info != null && !mBindResult){
                    LogUtil.debugLog(TAG, "onAvailable type " + info.getType() + info.getSubtypeName());
                    // The flag is written before the listener runs, so the listener and later
                    // callbacks see this bind's outcome.
                    mBindResult = bindToRequiredNetwork(connectivityManager, network);
                    listener.onBindForResult("onAvailable",mBindResult);
                    LogUtil.debugLog(TAG, "onAvailable bindToRequiredNetwork result " + mBindResult);
                }
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);
                final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Rebinds on every capability change without checking the flag and without
                // notifying the listener; if this bind fails the flag turns false, so a later
                // onAvailable may bind again.
                mBindResult = bindToRequiredNetwork(connectivityManager, network);
                LogUtil.debugLog(TAG, "onCapabilitiesChanged bindToRequiredNetwork result " + mBindResult);
            }

            @Override
            public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                super.onLinkPropertiesChanged(network, linkProperties);
                // Only reports the current flag; nothing is bound here.
                listener.onBindForResult("onLinkPropertiesChanged",mBindResult);
            }

            @Override
            public void onLosing(Network network, int maxMsToLive) {
                super.onLosing(network, maxMsToLive);
                // Reports the flag only; the binding stays in place until onLost.
                listener.onBindForResult("onLosing",mBindResult);
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                // The listener gets the state from before the loss. The binding and the flag are
                // cleared afterwards so the next onAvailable can bind again.
                listener.onBindForResult("onLost",mBindResult);
                clearNetworkBinding(connectivityManager);
            }
        };
        // The callback stays registered until the next requestNetwork or cleanLteInMainProcess
        // unregisters it.
        connectivityManager.requestNetwork(request, mCallback);
    }

    private static void requestMobileNet(Context context,BindLteListener listener) {
        LogUtil.debugLog(TAG, "requestMobileNet");
        // Below Lollipop nothing is requested, so the listener is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestNetwork(context, listener);
        }
    }

    /**
     * Requests a cellular network and binds the process to it once, using the application context
     * held by AppSettings.
     */
    public static void useLteInMainProcess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogUtil.debugLog(TAG, "useLteInMainProcess");
            // Skips the request when a bind already succeeded or mobile data reads as off.
            // getDataEnabled returns true when its reflective call fails, so an unreadable setting
            // does not block the request.
            if (!mBindResult && getDataEnabled(AppSettings.getInstance().application)) {
                requestMobileNet(AppSettings.getInstance().application, new BindLteListener() {
                    @Override
                    public void onBindForResult(final String method,final boolean bindResult) {
                        // The listener can fire off the main thread, so the result is re-emitted
                        // on an io thread and observed on the main thread, where the push service
                        // is started and the broadcast sent.
                        Observable<Boolean> observable = Observable.create(new Observable.OnSubscribe<Boolean>() {

                            @Override
                            public void call(Subscriber<? super Boolean> subscriber) {
                                subscriber.onNext(bindResult);
                                subscriber.onCompleted();
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        observable.subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {
                            }
                            @Override
                            public void onError(Throwable e) {
                                LogUtil.debugLog(TAG, e.toString());
                            }
                            @Override
                            public void onNext(Boolean info) {
                                LogUtil.debugLog(TAG, method + " " + info.toString());
                                // Only a successful bind reported from onAvailable starts push and
                                // broadcasts. For example onAvailable with true starts push if
                                // messagePush is set and sends BIND_IN_MAIN_PROCESS, while
                                // onLinkPropertiesChanged or onLosing with true only log.
                                if(bindResult&&"onAvailable".equals(method)) {
                                    if(AppSettings.getInstance().messagePush) {
                                        AndroidpnUtils.startPushService(AppSettings.getInstance().application);
                                        LogUtil.debugLog(TAG, "startPushServer");
                                    }
                                    Intent intent = new Intent();
                                    intent.setAction("BIND_IN_MAIN_PROCESS");
                                    AppSettings.getInstance().application.sendBroadcast(intent);
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Undoes useLteInMainProcess: unregisters the callback, then unbinds and broadcasts
     * UNBIND_IN_MAIN_PROCESS. With no callback registered it returns early, leaving any binding
     * and the flag as they are and sending no broadcast.
     */
    @SuppressLint("NewApi")
    public static void cleanLteInMainProcess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogUtil.debugLog(TAG, "cleanLteInMainProcess");
            ConnectivityManager connectivityManager = (ConnectivityManager) AppSettings.getInstance().application.getSystemService(Context.CONNECTIVITY_SERVICE);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                if(mCallback == null){
                    return;
                }
                connectivityManager.unregisterNetworkCallback(mCallback);
                mCallback = null;
            }else {
                if(mReceiver == null){
                    return;
                }
                AppSettings.getInstance().application.unregisterReceiver(mReceiver);
                mReceiver = null;
            }
            // Unbinding comes after unregistering so that no callback can bind the process again
            // once it is cleared.
            clearNetworkBinding(connectivityManager);
            Intent intent = new Intent();
            intent.setAction("UNBIND_IN_MAIN_PROCESS");
            AppSettings.getInstance().application.sendBroadcast(intent);
        }
    }

    /**
     * Reads the network the process is bound to with the API for the running level,
     * getBoundNetworkForProcess on M and up and the process-default network on Lollipop. Returns
     * null below Lollipop or when nothing is bound.
     */
    private static Network getBoundNetworkForProcess(ConnectivityManager connectivityManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return connectivityManager.getBoundNetworkForProcess();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return ConnectivityManager.getProcessDefaultNetwork();
        }
        return null;
    }

    /**
     * Binds the process once to a mobile network among the current ones, without registering a
     * callback or touching mBindResult. Returns false below Lollipop, when no mobile network
     * exists, or when the process is already bound to one.
     */
    @SuppressLint("NewApi")
    public static boolean bindToMobileNet(Context context) {
        boolean bindResult = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogUtil.debugLog(TAG, "bindToMobileNet");
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Stays -1 when the process is unbound or its network has no NetworkInfo, so any
            // mobile network then qualifies.
            int boundNetInProcessType = -1;
            Network network = getBoundNetworkForProcess(connectivityManager);
            if (network != null) {
                NetworkInfo info = connectivityManager.getNetworkInfo(network);
                if (info != null) {
                    boundNetInProcessType = info.getType();
                }
            }
            LogUtil.debugLog(TAG, "boundNetInProcessType is " + boundNetInProcessType);
            Network[] networks = connectivityManager.getAllNetworks();
            if (networks != null) {
                LogUtil.debugLog(TAG, "networks.length is " + networks.length);
                for (Network n : networks) {
                    NetworkInfo info = connectivityManager.getNetworkInfo(n);
                    if (info != null) {
                        LogUtil.debugLog(TAG, "NetworkType is " + info.getTypeName());
                        // Example: a process bound to Wi-Fi with networks [Wi-Fi, mobile] binds to
                        // the mobile one and returns that result; if the process is already bound
                        // to mobile, no network passes and false is returned.
                        if (boundNetInProcessType != ConnectivityManager.TYPE_MOBILE && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            bindResult = bindToRequiredNetwork(connectivityManager, n);
                            LogUtil.debugLog(TAG, "bindToRequiredNetwork " + bindResult);
                            // Returns after the first mobile match whether or not the bind
                            // succeeded, so later mobile networks are never tried.
                            return bindResult;
                        }
                    }
                }
            }
        }

        return bindResult;
    }

    /**
     * Binds with bindProcessToNetwork on M and up and setProcessDefaultNetwork on Lollipop; a null
     * network removes the binding. Returns false below Lollipop.
     */
    private static boolean bindToRequiredNetwork(ConnectivityManager connectivityManager, Network network) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return connectivityManager.bindProcessToNetwork(network);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return ConnectivityManager.setProcessDefaultNetwork(network);
        }
        return false;
    }

    private static boolean clearNetworkBinding(ConnectivityManager connectivityManager) {
        boolean result =bindToRequiredNetwork(connectivityManager, null);
        LogUtil.debugLog(TAG, "clearNetworkBinding " + result);
        // The flag is reset even when unbinding failed, so the next onAvailable or
        // useLteInMainProcess will try to bind again.
        mBindResult = false;
        return result;
    }

    /**
     * Returns false below Lollipop without touching the flag.
     */
    public static boolean clearNetworkBinding(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return clearNetworkBinding(connectivityManager);
    }

    /**
     * Turns mobile data on through reflection: TelephonyManager.setDataEnabled on Lollipop and up,
     * ConnectivityManager.setMobileDataEnabled below. It always passes true.
     */
    public static void setDataEnable(Context context) {
        TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        Object con = telephonyService;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            con = connectivityManager;
        }

        String setMethodName = "setMobileDataEnabled";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setMethodName = "setDataEnabled";
        }

        try {
            Method setDataEnabledMethod = con.getClass().getMethod(setMethodName, boolean.class);
            // 设置mobile data是否可用
            setDataEnabledMethod.invoke(con, true);
        } catch (Exception e) {
            // A missing method or a refused call is printed and swallowed, so the caller cannot
            // tell whether data was turned on.
            e.printStackTrace();
        }
    }

    /**
     * Reads the mobile-data setting by reflection, choosing the object and method name by API
     * level the same way setDataEnable does.
     */
    public static boolean getDataEnabled(Context context) {
        TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        Object con = telephonyService;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            con = connectivityManager;
        }

        String setMethodName = "getMobileDataEnabled";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setMethodName = "getDataEnabled";
        }

        // Starts as true, so any failure to find or call the method reports data as enabled.
        boolean enabled = true;
        try {
            Method setDataEnabledMethod = con.getClass().getMethod(setMethodName);
            // 获取mobile data是否可用
            enabled = (boolean) setDataEnabledMethod.invoke(con);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return enabled;
    }

}
