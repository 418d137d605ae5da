/*
 * Configures a WebView for the app's web pages and routes what they do. The constructors apply
 * settings, then create a WebViewJSBridge with a CommonJsHandler and install the view, chrome and
 * download clients. HikWebViewClient turns special URLs into Android intents or device cloud
 * updates before falling back to the bridge client. HikWebChromeClient swaps the view out for
 * full-screen custom views and answers some page prompts itself, and HikDownloadListener hands
 * downloads to other apps. mCachedUrl and mCachedData let reload repeat a cached POST, and
 * mRedirectUrl is loaded once on the next callOnResume.
 */
package com.oblatix.discovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.oblatix.R;
import com.oblatix.devicemgt.storage.CloudManageActivity;
import com.oblatix.devicemgt.storage.CloudStateHelper;
import com.oblatix.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.util.LogUtil;
import com.videogo.widget.WebViewEx;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeviceManager;

public class HikWebView extends WebViewEx {
    private static final String TAG = HikWebView.class.getSimpleName();
    
    private static final String HLS_SUFFIX = ".m3u8";
    public static final String SHIPIN7_PROTOCOL = "shipin7";

    /**
     * These are set only by postUrl with isCache true and are read by reload. A later uncached
     * load leaves them unchanged.
     */
    private String mCachedUrl;
    private byte[] mCachedData;

    private String mRedirectUrl;

    // 追加在默认 userAgent 之后
    public static final String USERAGENT_STRING = "Oblatix/Android/";
    private CloudStateHelper mCloudStateHelper;

    private WebViewJSBridge mJsBridge;
    private CommonJsHandler mJsHandler;
    
    public HikWebView(Context context) {
        this(context, null);
    }

    public HikWebView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, and settings are applied before initClient. The context must be
     * an Activity, because initClient casts it for CloudStateHelper.
     */
    public HikWebView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        initSettings(context);
        initClient(context);
    }

    private void initSettings(Context context) {
        // 不保存密码
        getSettings().setSavePassword(false);

        getSettings().setSupportZoom(true);

        // A failure to enable JavaScript is only printed, and construction continues with the
        // remaining settings.
        try {
            getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getSettings().setDomStorageEnabled(true);

        // The app cache limit is 1024 * 1024 * 8 = 8,388,608 bytes, kept in the app's private
        // cache directory.
        getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCacheDir = context.getCacheDir().getAbsolutePath();
        getSettings().setAppCachePath(appCacheDir);
        getSettings().setAllowFileAccess(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setGeolocationEnabled(true);
        getSettings().setGeolocationDatabasePath(getContext().getDir(
                "geolocation_database", Context.MODE_PRIVATE).getPath());
        getSettings().setDomStorageEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // A space and USERAGENT_STRING are appended after whatever agent the system reports, so
        // the default agent stays in front.
        getSettings().setUserAgentString(getSettings().getUserAgentString() + " " + USERAGENT_STRING);
    }

    private void initClient(final Context context) {
        mCloudStateHelper = new CloudStateHelper((Activity) context);

        // The bridge must exist before HikWebViewClient is created, because that client's
        // constructor uses mJsBridge as its enclosing instance.
        mJsBridge = new WebViewJSBridge(this);
        mJsHandler = new CommonJsHandler();
        mJsBridge.addJsHandler(mJsHandler);
        setWebViewClient(new HikWebViewClient());
        setWebChromeClient(new HikWebChromeClient());
        setDownloadListener(new HikDownloadListener());
    }

    public WebViewJSBridge getJsBridge() {
        return mJsBridge;
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        // Plain postUrl calls never cache, so only the three-argument form with true changes what
        // reload repeats.
        postUrl(url, postData, false);
    }
    
    public void postUrl(String url, byte[] postData, boolean isCache) {
        LogUtil.debugLog(TAG, "url:" + url + " cacheMode:" + isCache);
        super.postUrl(url, postData);

        if (isCache) {
            mCachedUrl = url;
            mCachedData = postData;
        }
    }

    @Override
    public void reload() {
        // Without a cached URL, the normal WebView reload runs. With one, a null body repeats it
        // as a GET, and a body re-posts it through the two-argument postUrl, which leaves the
        // cache unchanged.
        if (TextUtils.isEmpty(mCachedUrl)) {
            super.reload();
        } else {
            if (mCachedData == null) {
                loadUrl(mCachedUrl);
            } else {
                postUrl(mCachedUrl, mCachedData);
            } 
        }
    }

    @Override
    public void callOnResume() {
        super.callOnResume();

        // The pending redirect is cleared after loading, so it runs on one resume only.
        if (!TextUtils.isEmpty(mRedirectUrl)) {
            loadUrl(mRedirectUrl);
            mRedirectUrl = null;
        }
    }

    @Override
    public void callOnPause() {
        super.callOnPause();
    }

    /**
     * Closes the hosting Activity, if there is one. It is used by a page's closeWindow request and
     * by window.close.
     */
    private void finish() {
        if (getContext() instanceof Activity) {
            ((Activity)getContext()).finish();
        }
    }

    public class HikWebViewClient extends WebViewJSBridge.BridgeWebViewClient {
        public HikWebViewClient() {
            // BridgeWebViewClient is an inner class of WebViewJSBridge, so this qualified super
            // call makes this view's own bridge its enclosing instance.
            HikWebView.this.mJsBridge.super(HikWebView.this);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.debugLog(TAG, "shouldOverrideUrlLoading:" + url);
            boolean ret = false;

            // 拦截 mailto、geo、tel 协议请求
            if (url.startsWith("mailto:") || url.startsWith("geo:")
                    || url.startsWith("tel:")) {
                // mailto, geo and tel links go to whatever app handles them. With no such app the
                // error is logged, and the URL is still consumed.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtil.errorLog(TAG, e.getMessage(), e);
                }
                ret = true;
            } else if (url.endsWith(HLS_SUFFIX)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*");
                getContext().startActivity(intent);
                ret = true;
            } else {
                Uri uri = Uri.parse(url);
                // The cloud pay path matches on any host. Inside a CloudManageActivity this branch
                // is skipped, so that screen's own WebView loads the page instead of opening
                // another copy of itself.
                if (!(getContext() instanceof CloudManageActivity) && 
                        "/api/cloudpay/index".equals(uri.getPath())) {
                    Intent intent = new Intent(getContext(), CloudManageActivity.class);
                    getContext().startActivity(intent);
                    ret = true;
                } else if (SHIPIN7_PROTOCOL.equals(uri.getScheme())) {
                    String cloudSerialsListValue = null;
                    String shipin7Cmd = null;
                    shipin7Cmd = uri.getHost();
                    // The host names the command. mobileCloud updates cloud state, shipingc runs
                    // the operate query value, and any other host falls through to the bridge
                    // client.
                    if ("mobileCloud".equals(shipin7Cmd)) {
                        // 获取参数
                        cloudSerialsListValue = uri.getQueryParameter("cloud_serials"); 
                        try {
                            // A missing cloud_serials parameter parses as an empty array, so
                            // nothing changes but the URL is still consumed. Malformed JSON throws
                            // here and is logged below, with no entry applied.
                            JSONArray serialArray = new JSONArray(cloudSerialsListValue == null ? "[]" : cloudSerialsListValue);
                            for (int i = 0; i < serialArray.length(); i++) {
                                JSONObject jsValue = serialArray.optJSONObject(i);
                                if (jsValue == null) {
                                    continue;
                                }
                                jsValue.optString("cloud_status");
                                // optString gives an empty string for a missing key, and
                                // TextUtils.isDigitsOnly accepts that. parseInt then throws and
                                // the surrounding catch logs it; the same happens for digit
                                // strings too large for an int.
                                String cloudServiceStatus = jsValue.optString("cloudServiceStatus");
                                String cloudType = jsValue.optString("cloud_type");
                                String shipin7DevSerial = jsValue.optString("serial");
                                String cloudValidDate = jsValue.optString("cloud_validDate");

                                // Only devices that DeviceManager already knows are updated. The
                                // cloud holder below is filled for every entry, known or not.
                                DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(shipin7DevSerial);
                                if (deviceInfoEx != null) {
                                    try {
                                        // Both strings must pass the digit check before either is
                                        // applied. A date of "0" with status "1" is stored on the
                                        // device as "1".
                                        if ((cloudServiceStatus != null) && (TextUtils.isDigitsOnly(cloudServiceStatus)) &&
                                                (cloudValidDate != null) && (TextUtils.isDigitsOnly(cloudValidDate))
                                                ) {
                                            int status = Integer.parseInt(cloudServiceStatus);
                                            deviceInfoEx.setCloudServiceStatus(status);
                                            int validDate = Integer.parseInt(cloudValidDate);
                                            // 修复异常情况 status为1  validDate 为0的情况
                                            if ((validDate == 0) && (status == 1)) {
                                                validDate = 1;
                                            }
                                            deviceInfoEx.cloudValidDate = String.valueOf(validDate);
                                        }
                                    } catch (Exception e) {
                                        LogUtil.errorLog(TAG, e.getMessage(), e);
                                    }

                                    try {
                                        if ((cloudType != null) && (TextUtils.isDigitsOnly(cloudType))) {
                                            deviceInfoEx.cloudType = Integer.parseInt(cloudType);
                                        }
                                    } catch (Exception e) {
                                        LogUtil.errorLog(TAG, e.getMessage(), e);
                                    }
                                }
                                // 保存
                                CloudDeviceInfo cloudDeviceInfo = mCloudStateHelper.getHolder(shipin7DevSerial).getCloudInfo();
                                // When the holder has no cloud info yet, a fresh CloudDeviceInfo
                                // is created and given to it, then filled in below.
                                if (cloudDeviceInfo == null) {
                                    cloudDeviceInfo = new CloudDeviceInfo();
                                    mCloudStateHelper.getHolder(shipin7DevSerial).setCloudInfo(cloudDeviceInfo);
                                }
                                try {
                                    // Here status and date are set independently and without the
                                    // zero-date adjustment. So status "1" with date "0" gives this
                                    // record 0, while the device above gets "1".
                                    if ((cloudServiceStatus != null) && (TextUtils.isDigitsOnly(cloudServiceStatus))
                                            ) {
                                        int status = Integer.parseInt(cloudServiceStatus);
                                        cloudDeviceInfo.setStatus(status);
                                    }
                                } catch (Exception e) {
                                    LogUtil.errorLog(TAG, e.getMessage(), e);
                                }

                                try {
                                    if ((cloudValidDate != null) && (TextUtils.isDigitsOnly(cloudValidDate))
                                            ) {
                                        int validDate = Integer.parseInt(cloudValidDate);
                                        cloudDeviceInfo.setValidDate(validDate);
                                    }
                                } catch (Exception e) {
                                    LogUtil.errorLog(TAG, e.getMessage(), e);
                                }
                            }
                        } catch (JSONException e) {
                            LogUtil.errorLog(TAG, e.getMessage(), e);
                        }
                        ret = true;
                    } else if ("shipingc".equals(shipin7Cmd)) {
                        shipin7Cmd = uri.getQueryParameter("operate");
                        if ("closeWindow".equals(shipin7Cmd)) {
                            // 关闭当前窗口
                            finish();
                        } else if ("scan".equals(shipin7Cmd)) {
                            if (getContext() instanceof Activity) {
                                ActivityUtils.goToCaptureActivity((Activity) getContext());
                            }
                        }
                       
                        ret = true;
                    } else {
                        ret = super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    ret = super.shouldOverrideUrlLoading(view, url);
                }
            }
            
            return ret;
        }
        
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // The load waits on the user's choice: continuing calls proceed for this error, and
            // cancelling calls cancel.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.sslerror_tip);
            builder.setPositiveButton(R.string.goon, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    handler.cancel();
                }
            });

            builder.create().show();
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.debugLog(TAG, "errorCode:" + errorCode + ";description:" + description + ";failingUrl:" + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * 直接重新提交表单
         * @param view
         * @param dontResend
         * @param resend
         */
        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // resend is the message WebView supplies for resubmitting. Sending it to its target
            // repeats the POST without asking the user, and dontResend is left unsent.
            resend.sendToTarget();
        }

    }

    public class HikWebChromeClient extends WebViewEx.BaseWebChromeClient {
        /**
         * mView and mCallback hold the custom view now shown in place of this WebView and the
         * callback to notify when it goes away.
         */
        private View mView;
        private CustomViewCallback mCallback;

        public HikWebChromeClient() {
            super(HikWebView.this);
        }

        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size FrameLayout, so nothing is drawn while the video loads.
            FrameLayout loadingView = new FrameLayout(getContext());
            loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return loadingView;
        }
        
        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            // A page calling window.close closes the hosting Activity.
            finish();
        }
        
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            
            // If a custom view is already showing, its callback is told it was hidden and the new
            // view is not shown. mView stays set, so a later onHideCustomView still puts the
            // WebView back.
            if (mCallback != null) {
                mCallback.onCustomViewHidden();
                mCallback = null;
            } else {
                // The custom view takes the WebView's place in its parent, which must be a
                // ViewGroup. addView appends it as the last child rather than at the WebView's old
                // index.
                ViewGroup parent = (ViewGroup) getParent();
                parent.removeView(HikWebView.this);
                parent.addView(view);
                mView = view;
                mCallback = callback;
            }
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (mView != null) {
                if (mCallback != null) {
                    mCallback.onCustomViewHidden();
                    mCallback = null;
                }
                
                // Reverses the swap in the custom view's current parent, again adding the WebView
                // as the last child.
                ViewGroup parent = (ViewGroup) mView.getParent();
                parent.removeView(mView);
                parent.addView(HikWebView.this);
                mView = null;
            }
        }

        /**
         * Activity 正在结束时直接确认离开页面
         * @param view
         * @param url
         * @param message
         * @param jsResult
         * @return
         */
        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message,
                                        final JsResult jsResult) {
            boolean ret = false;
            
            // When the Activity is not finishing, the base client decides how the prompt is
            // handled.
            if ((getContext() instanceof Activity) && ((Activity)getContext()).isFinishing()) {
                jsResult.confirm();
                ret = true;
            } else {
                ret = super.onJsBeforeUnload(view, url, message, jsResult);
            }
            
            return ret;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            // Grants every origin's location request after the base call. Passing retain false
            // means the grant is not remembered, so each later request comes back here and is
            // granted the same way.
            callback.invoke(origin, true, false);
        }
    }

    /**
     * download file
     */
    public class HikDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            // Only the URL is used; user agent, content disposition, MIME type and length are
            // ignored. The system picks the app that opens the URI.
            final Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);
        }

    }
}
