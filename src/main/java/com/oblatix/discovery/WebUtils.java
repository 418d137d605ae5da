/*
 * Builds the URLs of hosted service pages and opens them in CommonWebActivity, passing the URL and
 * optional post data as intent extras. The account pages append the current session id and
 * UrlConfig.fromQuery to a path on the base URL. openPolicyWebView checks off the main thread
 * whether the policy has changed. If it has, it opens the notice page and finishes the calling
 * activity; otherwise it calls the listener.
 */
package com.oblatix.discovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oblatix.R;
import com.videogo.accountmgt.UserInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.GlobalVariable;
import com.videogo.util.ThreadManager;

import rx.schedulers.Schedulers;

import unnamed.AppSettings;
import unnamed.UrlConfig;
import unnamed.UserManager;
import unnamed.VideoGoApi;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;

public class WebUtils {
    /**
     * 打开支付信息页面
     */
    public static final void openPaymentInformation(Context context) {
        // For a base "B" and session "S", this becomes
        // "B/cloud/subscribe/card/change?sessionId=S", followed by fromQuery.
        String url = AppSettings.getInstance().getBaseUrl(false) + "/cloud/subscribe/card/change";
        url = url + "?sessionId=" + VideoGoApi.getInstance().sessionId;
        url = url + UrlConfig.fromQuery;

        openWebView(context, url, null);
    }


    /**
     * 打开扣款记录页面
     */
    public static final void openSearchHistoryBill(Context context) {
        String url = AppSettings.getInstance().getBaseUrl(false) + "/cloud/subscribe/paymentInfo/query";
        url = url + "?sessionId=" + VideoGoApi.getInstance().sessionId;
        url = url + UrlConfig.fromQuery;

        openWebView(context, url, null);
    }


    /**
     * 打开服务介绍页面
     */
    public static final void openSearchService(Context context) {
        String url = AppSettings.getInstance().getBaseUrl(false) + "/ysMobile/view/introduce_annke.html";
        url = url + "?sessionId=" + VideoGoApi.getInstance().sessionId;
        url = url + UrlConfig.fromQuery;

        openWebView(context, url, null);
    }


    /**
     * Only the URL and post-data extras are set here. postData may be null.
     */
    public static final void openWebView(Context context, String url, String postData) {
        Intent intent = new Intent(context, CommonWebActivity.class);


        intent.putExtra("com.annkenova.EXTRA_URL", url);
        intent.putExtra("com.annkenova.EXTRA_POST_DATA", postData);

        context.startActivity(intent);
    }

    /**
     * Adds the title-visibility, return-to-main-tab and back-key-finish flags.
     * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of the target in
     * the task.
     */
    public static final void openWebView(Context context, String url, String postData, boolean showTitle, boolean backToMainTab, boolean backKeyToFinish) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("com.annkenova.EXTRA_URL", url);
        intent.putExtra("com.annkenova.EXTRA_POST_DATA", postData);
        intent.putExtra("com.annkenovaEXTRA_WEBVIEW_IS_SHOW_TITLE", showTitle);
        intent.putExtra("is_back_maintab", backToMainTab);
        intent.putExtra("com.annkenovaEXTRA_IS_BACK_KEY_TO_FINISH", backKeyToFinish);
        // setFlags replaces any earlier flags.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    /**
     * 打开协议更新的WebView
     */
    public static final void openPolicyWebView(final Activity activity,
                                         final OpenPolicyWebViewListen listen) {
        // defer postpones the checkPolicy network call until subscription, running it on the
        // shared executor. A failure is logged and treated as "not updated". The result is
        // delivered on the main thread.
        Observable.defer(new Func0<Observable<Boolean>>() {
            public final Observable<Boolean> call() {
                try {
                    return Observable.just(Boolean.valueOf(VideoGoApi.getInstance().checkPolicy()));
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
                return Observable.just(Boolean.valueOf(false));
            }
        }).subscribeOn(Schedulers.from(ThreadManager.getInstance().getExecutor()))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            public final void call(Boolean policyUpdated) {
                // The value always comes from Observable.just with a non-null Boolean, so unboxing
                // it here is safe from null.
                if (policyUpdated) {
                    UserInfo ui = UserManager.getInstance().getUserInfo();
                    String uri = AppSettings.getInstance().getBaseUrl(false) + "/front_static/front/important_notice.html";

                    // areaId is appended only when user info is available. Otherwise the page
                    // loads with no query.
                    if (ui != null) {
                        uri += "?areaId="
                                + ui.getAreaId();
                    }
                    // Opened without a title, with return-to-main-tab and back-key-finish both on.
                    // The caller is then finished behind a fade, and the global flag records that
                    // the policy page is open.
                    WebUtils.openWebView(activity, uri, null, false,
                            true, true);
                    activity.overridePendingTransition(R.anim.fade_up,
                            R.anim.alpha_fake_fade);
                    activity.finish();
                    GlobalVariable.IS_OPEN_POLICY_WEBVIEW.set(true);
                } else {
                    // The listener is optional. It is called only when no policy update is
                    // pending.
                    if (listen != null)
                        listen.onLoginSuccess();
                }
            }
        });
    }

    /**
     * 打开更新协议WebView监听
     */
    public static abstract interface OpenPolicyWebViewListen {
        /**
         * Signals that no policy update is pending, so the caller's normal post-login flow can
         * continue.
         */
        public abstract void onLoginSuccess();
    }
}
