/*
 * Web page that opens cloud storage management for one device channel and passes cloud state
 * changes from the page back into the app. initData reads the cloud type, device id and channel
 * from the launching intent and builds the base URL from the app's base URL and the current
 * language. Once the web view is ready, the session id and device parameters are added as a query
 * string, in one of two formats chosen by cloud type. Links in the custom scheme with host
 * mobileCloud update the cached devices and post an event instead of loading.
 */
package com.oblatix.devicemgt.storage;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.oblatix.discovery.HikWebView;
import com.oblatix.discovery.WebActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.DeviceCloudInfoChangedEvent;
import com.videogo.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppSettings;
import unnamed.DeviceManager;
import unnamed.LanguageHelper;
import unnamed.UrlConfig;
import unnamed.VideoGoApi;

/**
 * The page of enter cloud storage management
 */
public class CloudManageActivity extends WebActivity {

    private static final String PATH_CLOUD_EN = "/cloud/mallAuth";
    private static final String PATH_CLOUD_IT = "/cloud/mallAuth";
    /**
     * Empty by default, so when no device extra is given the query carries an empty serial value.
     */
    private String mDeviceId = "";
    /**
     * Defaults to 1; onWebViewInited adds a channel parameter only when this is greater than 0.
     */
    private int mChannelNo = 1;
    private int mCloudType;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first because onWebViewInited reads mUrl, mCloudType, mDeviceId and
        // mChannelNo.
        initData();
        initTitleBar();
        initWebContent();
    }

    private void initData(){
        mCloudType = getIntent().getIntExtra("com.annkenova.EXTRA_CLOUD_TYPE", 1);
        String h5Prefix = AppSettings.getInstance().getBaseUrl(false);
        mUrl = h5Prefix;
        // Only Italian selects the IT path; every other language falls back to the EN path.
        if (new LanguageHelper(this).getLanguage().equals("it")){
            mUrl = mUrl+PATH_CLOUD_IT;
        }else {
            mUrl= mUrl+PATH_CLOUD_EN;
        }

        if (getIntent().hasExtra("com.annkenova.EXTRA_DEVICE_ID")) {
            mDeviceId = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
        }
        if (getIntent().hasExtra("com.annkenova.EXTRA_CHANNEL_NO")) {
            mChannelNo = getIntent().getIntExtra("com.annkenova.EXTRA_CHANNEL_NO", 1);
        }
    }

    private void initTitleBar() {
        addTitleBack();
        addTitleMenuButton();
    }

    @Override
    protected void onWebViewInited(int index, HikWebView webView) {
        super.onWebViewInited(index, webView);
        webView.setWebViewClient(new MyWebViewClient());
        // Type 2 uses the session and serial parameter names without the extra from-query suffix;
        // every other type uses sessionId and subSerial and appends the suffix, e.g. channel 3
        // gives sessionId=S&subSerial=D&channelNo=3 followed by the suffix.
        if (mCloudType != 2) {
            String query = "sessionId=" + VideoGoApi.getInstance().sessionId + "&subSerial=" + mDeviceId
                    + (mChannelNo > 0 ? ("&channelNo="+mChannelNo) : "")
                    + UrlConfig.fromQuery;
            // the query carries the session id, so only the base url is logged
            LogUtil.debugLog("CloudManage", "cloud url : " + mUrl);
            webView.loadUrl(mUrl + "?" + query);
        } else {
            String query = "session=" + VideoGoApi.getInstance().sessionId + "&serial=" + mDeviceId
                    + (mChannelNo > 0 ? ("&channelNo="+mChannelNo) : "");
            webView.loadUrl(mUrl + "?" + query);
        }
    }

    class MyWebViewClient extends CustomWebViewClient {
        private MyWebViewClient() {
            super();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("shipin7://")) {
                Uri uri = Uri.parse(url);
                if ("mobileCloud".equals(uri.getHost())) {
                    // The info parameter holds a bare JSON array, so it is wrapped as the
                    // cloudInfos field of an object to let JSONObject parse it.
                    String info = "{\"cloudInfos\":" + uri.getQueryParameter("info")+"}";
                    try {
                        JSONArray cloudArr = new JSONObject(info).getJSONArray("cloudInfos");
                        for (int i = 0; i < cloudArr.length(); i++) {
                            String deviceId = cloudArr.getJSONObject(i).optString("serial");
                            int cloudPartState = cloudArr.getJSONObject(i).optInt("state");
                            DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(deviceId);
                            // Serials not found in the device manager are skipped, and so get no
                            // event.
                            if (deviceInfoEx != null) {
                                deviceInfoEx.setCloudPartState(cloudPartState);
                                // A state of 1 also sets the cloud flag; other states leave the
                                // flag as it was.
                                if (deviceInfoEx.getCloudPartState() == 1) {
                                    deviceInfoEx.cloudFlag = 1;
                                }
                                // One event is posted for each device that was updated, so a list
                                // of three known serials posts three events.
                                EventBus.getDefault().post(new DeviceCloudInfoChangedEvent());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The link is consumed even when parsing fails, so the web view never tries to
                    // load the custom-scheme URL.
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Takes the title bar text from the loaded page's own title.
            setTitle(view.getTitle());
        }
    }

    @Override
    public void finish() {
        // Every close reports RESULT_OK with the launching intent, so the caller can refresh
        // whatever the page may have changed.
        setResult(RESULT_OK, getIntent());
        super.finish();
    }

}
