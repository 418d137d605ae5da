/*
 * Answers calls that web pages make through WebViewJSBridge. handle compares the function name
 * with the FUNC_ constants and, for a name it recognises, acts on the Android context that hosts
 * the WebView. It then reports back through callResponseCallback using the caller's callbackId.
 * Most branches act and reply at once, but getLocation may wait for a fresh fix, and policySet
 * posts to the server off the main thread and replies later on the main thread. setLocation builds
 * the reply for both the cached and the fresh location paths, and openPage starts
 * CommonWebActivity with the URL extra that activity reads.
 */
package com.oblatix.discovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.ClipboardManager;

import com.videogo.map.HikLocation;
import com.videogo.permission.PermissionHelper;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.util.GlobalVariable;
import com.videogo.util.ThreadManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.schedulers.Schedulers;

import rx.functions.Func0;
import unnamed.LocationHelper;
import unnamed.LocationHelper.PermissionCallback;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import java.util.concurrent.TimeUnit;
import rx.Observer;
import unnamed.OnLocationReceiveListener;
import unnamed.RestfulUtils;
import unnamed.VideoGoApi;
import unnamed.AgreeLabelInfo;
import unnamed.AppSettings;

public class CommonJsHandler implements WebViewJSBridge.JsHandler {
    private static final String TAG = CommonJsHandler.class.getSimpleName();
    public static final String FUNC_SHARE_TO = "shareTo";
    public static final String FUNC_POLICY_SET = "policySet";

    public static final String FUNC_GET_NETWORK = "getNetWork";
    public static final String FUNC_GET_LOCATION = "getLocation";
    public static final String FUNC_LOGIN = "relogin";
    public static final String FUNC_PAY = "pay";
    public static final String FUNC_SHARE = "share";
    public static final String FUNC_OPEN_PAGE = "openPage";
    public static final String FUNC_OPEN_IN_BROWSER = "openInBrowser";
    public static final String FUNC_OPEN_VIDEO = "openVideo";
    public static final String FUNC_CLOSE_PAGE = "closePage";
    public static final String FUNC_COPY_LINK = "copyLink";

    public static final String FUNC_PAGE_VIEW = "setPageView";

    /**
     * 应对 协议客户端提供的API
     */
    @Override
    public boolean handle(final WebViewJSBridge jsBridge, String functionName, JSONObject message, final String callbackId) {
        // Returns true for each name it handles, even when message is null, and false without
        // replying for any other name. Every handled branch answers with code 0 except getLocation
        // and policySet, which may answer later or with another code.
        final Context context = jsBridge.getWebView().getContext();
        if (FUNC_PAGE_VIEW.equals(functionName)) {
            if (message != null) {
                if (context instanceof IWebControl) {
                    IWebControl control = ((IWebControl) context);

                    // An absent or non-array "menu" hides the title menu. An array, even an empty
                    // one, rebuilds the menu from its entries.
                    JSONArray menus = message.optJSONArray("menu");
                    if (menus == null) {
                        control.hideTitleMenu();
                    } else {
                        List<IWebControl.TitleMenuItem> items = new ArrayList<IWebControl.TitleMenuItem>();
                        for (int i = 0; i < menus.length(); i++) {
                            IWebControl.TitleMenuItem item = new IWebControl.TitleMenuItem();
                            JSONObject obj = menus.optJSONObject(i);

                            // Missing string keys read as empty strings and a missing isHide reads
                            // as false. Each entry's "bind" becomes the item's callbackId.
                            item.setType(obj.optString("type"));
                            item.callbackId = obj.optString("bind");
                            item.icon = obj.optString("icon");
                            item.text = obj.optString("text");
                            item.hide = obj.optBoolean("isHide");
                            items.add(item);
                        }
                        control.createTitleMenu(items);
                    }
                    // historyBack is true only for the value 1. A missing key defaults to 0, so
                    // both a missing key and {"historyBack":2} leave it false.
                    control.setHistoryBack(message.optInt("historyBack", 0) == 1);
                }
            }
            // The reply is sent even when message is null or the context is not an IWebControl, in
            // which case nothing on screen changes.
            jsBridge.callResponseCallback(callbackId, 0);
            return true;
        } else if (FUNC_OPEN_PAGE.equals(functionName)) {
            if (message != null) {
                String url = message.optString("url");
                // optInt defaults to 0, so a missing type loads the URL in this same WebView. Any
                // other value, say 1, opens it in a new CommonWebActivity, whose initData reads
                // the same extra key.
                int type = message.optInt("type");

                if (type == 0 ) {
                    jsBridge.getWebView().loadUrl(url);
                } else {
                    Intent intent = new Intent(context, CommonWebActivity.class);
                    intent.putExtra("com.annkenova.EXTRA_URL", url);
                    context.startActivity(intent);
                }
            }
            jsBridge.callResponseCallback(callbackId, 0);
            return true;
        } else if (FUNC_OPEN_IN_BROWSER.equals(functionName)) {
            if (message != null) {
                String url = message.optString("url");
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            }
            jsBridge.callResponseCallback(callbackId, 0);
            return true;
        } else if (FUNC_COPY_LINK.equals(functionName)) {
            if (message != null) {
                String url = message.optString("url");
                // This is the text-only android.text.ClipboardManager, so the URL is copied as
                // plain text. A missing url key copies an empty string.
                ClipboardManager cmb=(ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(url);
            }
            jsBridge.callResponseCallback(callbackId, 0);
            return true;
        } else if (FUNC_CLOSE_PAGE.equals(functionName)) {
            // If the context is not an Activity nothing closes, but the reply is still sent. In
            // CommonWebActivity, finish may switch to the main tab instead of closing, depending
            // on its extras.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            jsBridge.callResponseCallback(callbackId, 0);
            return true;
        } else if (FUNC_GET_LOCATION.equals(functionName)) {
            // A cached fix in AppSettings is answered at once. A location request is started only
            // when no cached fix exists.
            Location location = AppSettings.getInstance().lastLocation;
            if (location == null) {
                // The permission request needs an Activity. For any other context this branch
                // returns true without sending a reply.
                if (context instanceof Activity) {
                    LocationHelper locationHelper = new LocationHelper(context);
                    locationHelper.locationListener = new OnLocationReceiveListener() {
                        @Override
                        public void onReceiveLocation(HikLocation location) {
                            // errorCode 0 marks a usable fix. A null location or any other code
                            // answers with code 2 and no data.
                            if (location != null && location.errorCode == 0) {
                                setLocation(jsBridge, callbackId, location);
                            } else {
                                jsBridge.callResponseCallback(callbackId, 2, null);
                            }
                        }
                    };
                    locationHelper.stopAfterFix = true;
                    PermissionHelper.requestLocationPermission((Activity) context, new PermissionCallback(locationHelper));
                }
            } else {
                setLocation(jsBridge, callbackId, location);
            }
            return true;
        } else if (FUNC_GET_NETWORK.equals(functionName)) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // The value starts as "no" and stays so when there is no active network. TYPE_MOBILE
            // gives "mobile", TYPE_WIFI gives "wifi", and any other type gives "other", so the
            // reply reads like {"type":"wifi"}.
            String network = "no";
            if (networkInfo != null) {
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        network = "mobile";
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        network = "wifi";
                        break;
                    default:
                        network = "other";
                        break;
                }
            }
            JSONObject params = new JSONObject();
            try {
                params.put("type", network);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsBridge.callResponseCallback(callbackId, 0, null, params);
            return true;
        } else if (FUNC_POLICY_SET.equals(functionName)) {
             // defer runs the post only when subscribed, so the blocking network call happens on
             // the ThreadManager executor chosen by subscribeOn.
             Observable.defer(new Func0<Observable<Boolean>>() {
                 @Override
                 public Observable<Boolean> call() {
                     try {
                         VideoGoApi api = VideoGoApi.getInstance();
                         AgreeLabelInfo request = new AgreeLabelInfo(api);
                         // A false result becomes an error. A null Boolean throws while unboxing
                         // in the if, and the catch also turns that into an error.
                         Boolean ret = RestfulUtils.post(request, "/api/policy/set", new BooleanResponse());
                         if (ret) {
                             return Observable.just(true);
                         } else {
                             return Observable.error(new VideoGoNetSDKException());
                         }
                     } catch (Exception e) {
                         return Observable.error(e);
                     }
                 }
             }).delay(1L, TimeUnit.SECONDS)
                     .subscribeOn(Schedulers.from(ThreadManager.getInstance().getExecutor()))
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(new Observer<Boolean>() {
                         @Override
                         public void onCompleted() {

                         }

                         // On error the reply is code 1, and the global flag is left as it was.
                         @Override
                         public void onError(Throwable e) {
                             e.printStackTrace();
                             jsBridge.callResponseCallback(callbackId, 1);
                         }

                         @Override
                         public void onNext(Boolean result) {
                             // The global flag is cleared only on success and before the reply.
                             // observeOn puts both on the main thread after delay has held the
                             // value back for one second.
                             GlobalVariable.IS_OPEN_POLICY_WEBVIEW.set(false);
                             jsBridge.callResponseCallback(callbackId, 0);
                         }
                     });
            return true;
        }
        return false;
    }

    /**
     * Answers with code 0 and {"lon": longitude, "lat": latitude}. The fresh HikLocation is passed
     * here as well as the cached fix, so it is a Location subtype.
     */
    private void setLocation(WebViewJSBridge jsBridge, String callbackId, Location location) {
        JSONObject params = new JSONObject();
        try {
            params.put("lon", location.getLongitude());
            params.put("lat", location.getLatitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsBridge.callResponseCallback(callbackId, 0, null, params);
    }
}
