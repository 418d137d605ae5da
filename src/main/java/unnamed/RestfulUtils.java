/*
 * Sends form-encoded or multipart POST requests through OkHttp and hands text replies to
 * PaserProxy, which parses them against the supplied BaseResponse. The entry points postForm and
 * postRequest each call a worker, and request and post delegate to them. Unless the response type
 * is on the skip list, the worker first makes sure a session exists: an empty session with a saved
 * password triggers one password login under a lock on the AppSettings instance. If the worker
 * fails with code 99997, the entry point clears the session held by VideoGoApi and runs the worker
 * once more, which may log in again. Each attempt picks a client by response type, builds the URL
 * from AppSettings, and logs timing and status in a finally block.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import com.videogo.restful.model.accountmgr.AreaInfoResp;
import com.videogo.restful.model.accountmgr.DeleteUserTerminalResp;
import com.videogo.restful.model.accountmgr.GetAreaListResp;
import com.videogo.restful.model.accountmgr.LoginResp;
import com.videogo.restful.model.accountmgr.LogoutResp;
import com.videogo.restful.model.accountmgr.RegisterResp;
import com.videogo.restful.model.accountmgr.ResetPwdResp;
import com.videogo.restful.model.accountmgr.SaveAreaResp;
import com.videogo.restful.model.accountmgr.VerifySmsCodeResp;
import com.videogo.restful.model.accountmgr.VerifyUserNameEnableResp;
import com.videogo.restful.model.accountmgr.WeakAccountInitResponse;
import com.videogo.restful.model.devicemgr.GetUserActivityListResp;
import com.videogo.restful.model.other.CheckVersionResp;
import com.videogo.restful.model.other.DataReportResp;
import com.videogo.restful.model.other.GetImageCodeResp;
import com.videogo.restful.model.other.GetSmsCodeForBindResp;
import com.videogo.restful.model.other.GetSmsCodeForRegisterResp;
import com.videogo.restful.model.other.GetSmsCodeForResetPwdResp;
import com.videogo.restful.model.push.ConfigPushRuleResp;
import com.videogo.restful.model.push.GetPushRuleResp;
import com.videogo.restful.model.push.LogoutPushResp;
import com.videogo.restful.model.push.RegistPushResp;
import com.videogo.restful.model.push.SetPushOnResp;
import com.videogo.restful.model.social.AddSquareLikeResp;
import com.videogo.restful.model.social.AddViewdCountResp;
import com.videogo.restful.model.social.GetCameraSquareInfoResp;
import com.videogo.restful.model.social.GetCameraSquareShareResp;
import com.videogo.restful.model.social.GetSquareCommentResp;
import com.videogo.restful.model.social.GetSquareCommentWithPicResp;
import com.videogo.restful.model.social.OAuthBindResp;
import com.videogo.restful.model.square.GetHotBannerResp;
import com.videogo.restful.model.square.GetHotChannelResp;
import com.videogo.restful.model.square.GetSquareChannelListResp;
import com.videogo.restful.model.square.GetSquareChannelMapAllVideoResp;
import com.videogo.restful.model.square.GetSquareChannelMapPointVideoResp;
import com.videogo.restful.model.square.GetSquareChannelVideoListResp;
import com.videogo.restful.model.square.GetSquareLatestListResp;
import com.videogo.restful.model.square.GetSquarePicCommentListResp;
import com.videogo.restful.model.square.GetSquareSearchResp;
import com.videogo.restful.model.square.GetSquareTopicListResp;
import com.videogo.restful.model.square.GetSquareTrailerListResp;
import com.videogo.restful.model.square.GetSquareVideoInfoResp;
import com.videogo.restful.model.square.GetSquareVideoRecommendResp;
import com.videogo.restful.model.vod.GetLiveListResp;
import com.videogo.restful.model.vod.GetUpLoadCloudTypeResp;
import com.videogo.restful.model.vod.GetVodCommentResp;
import com.videogo.restful.model.vod.GetVodInfoResp;
import com.videogo.restful.model.vod.GetVodListResp;
import com.videogo.restful.model.vod.GetVodTopListResp;
import com.videogo.restful.parser.PaserProxy;
import com.videogo.stat.HikStat;
import com.videogo.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * getInstance returns null until init has run; all request methods are static and work without the
 * instance.
 */
public final class RestfulUtils {

    private Context context;
    /**
     * Set once by init and never replaced afterwards.
     */
    private static RestfulUtils instance = null;

    /**
     * Response classes whose requests skip the session and login check in both workers.
     */
    private static Class<?>[] skipSessionCheckTypes = {LoginResp.class, LogoutResp.class,
            RegisterResp.class, CheckVersionResp.class, VerifySmsCodeResp.class,
            VerifyUserNameEnableResp.class, GetSmsCodeForResetPwdResp.class,
            GetSmsCodeForRegisterResp.class, ResetPwdResp.class, GetSmsCodeForBindResp.class,
            GetImageCodeResp.class, OAuthBindResp.class, GetSquareCommentWithPicResp.class,
            GetCameraSquareShareResp.class, GetCameraSquareInfoResp.class, AddSquareLikeResp.class,
            DataReportResp.class, GetVodTopListResp.class, GetAreaListResp.class,
            SetPushOnResp.class, GetSquareCommentResp.class, GetVodCommentResp.class,
            GetVodInfoResp.class, GetVodListResp.class, GetLiveListResp.class,
            GetUpLoadCloudTypeResp.class, DeleteUserTerminalResp.class,
            WeakAccountInitResponse.class, AddViewdCountResp.class, GetSquareChannelListResp.class,
            GetSquareTopicListResp.class, GetSquareLatestListResp.class,
            GetSquareTrailerListResp.class, GetSquareChannelVideoListResp.class,
            GetSquareVideoRecommendResp.class, GetHotBannerResp.class, GetHotChannelResp.class,
            GetSquareChannelMapAllVideoResp.class, GetSquareChannelMapPointVideoResp.class
            , GetSquareSearchResp.class, GetSquarePicCommentListResp.class,
            GetSquareVideoInfoResp.class, GetUserActivityListResp.class, AreaInfoResp.class
    };

    /**
     * Response classes that get the client built with 10 even when no default domain is
     * configured.
     */
    private static Class<?>[] pushResponseTypes = {CheckVersionResp.class, RegistPushResp.class,
            LogoutPushResp.class, GetPushRuleResp.class, ConfigPushRuleResp.class};

    /**
     * Response classes treated as pre-login calls: while AppSettings reports no session,
     * doPostForm sends them to getBaseUrl(true) unless the cloud domain is active.
     */
    private static Class<?>[] preLoginResponseTypes = {LoginResp.class, RegisterResp.class,
            VerifyUserNameEnableResp.class, VerifySmsCodeResp.class, ResetPwdResp.class, GetSmsCodeForRegisterResp
            .class
            , GetSmsCodeForResetPwdResp.class, GetSmsCodeForBindResp.class, GetImageCodeResp.class,
            CheckVersionResp.class,GetAreaListResp.class,
            SaveAreaResp.class};

    /**
     * Returns the instance made by init, or null if init has not been called yet.
     */
    public static RestfulUtils getInstance() {
        return instance;
    }

    /**
     * Picks the ClientFactory client built with 10 or with 2. A non-empty default domain always
     * selects 10; otherwise only response classes in pushResponseTypes do. For example, with an
     * empty default domain a RegistPushResp request gets 10 and a LoginResp request gets 2.
     * Classes are compared by exact name.
     */
    private static OkHttpClient getHttpClient(BaseResponse response) {
        boolean useLongTo = !AppSettings.getDefaultDomain().isEmpty();

        // Without a default domain only the push related requests use the long timeout client
        if(!useLongTo){
            for (int i = 0; i < pushResponseTypes.length; i++) {
                if (pushResponseTypes[i].getName().equals(response.getClass().getName())) {
                    useLongTo = true;
                    break;
                }
            }
        } else{
            useLongTo = true;
        }

        return ClientFactory.getInstance(useLongTo? 10 : 2).client;
    }

    /**
     * Runs doPostForm and retries it at most once, and only on code 99997. The error is rethrown
     * unchanged when the URL is empty, when it contains /baidu/, or when VideoGoApi holds no
     * session. Any other error code passes straight through. The result may be null when
     * doPostForm swallows a runtime failure.
     */
    public static Object postForm(List<StringPair> paramsMap, String serviceUrl,
                                  BaseResponse response) throws VideoGoNetSDKException {
        Object object = null;
        try {
            object = doPostForm(paramsMap,serviceUrl,response);
        } catch (VideoGoNetSDKException e) {
            // A session error clears the stored session and retries once
            if (e.getErrorCode() != 99997 || TextUtils.isEmpty(serviceUrl) || serviceUrl.contains("/baidu/")) {
                throw e;
            }
            // With no stored session there is nothing stale to clear, so the first error stands.
            if (TextUtils.isEmpty(VideoGoApi.getInstance().sessionId)) {
                throw e;
            }
            VideoGoApi.getInstance().setSessionId("");
            // The worker checks only index 0, so blanking the entry there is what makes the retry
            // log in again when a password is saved.
            if (paramsMap != null && !paramsMap.isEmpty() && paramsMap.get(0) != null
                    && "sessionId".equalsIgnoreCase(paramsMap.get(0).first)) {
                paramsMap.set(0, new StringPair("sessionId", ""));
            }
            // Errors from the retry propagate as they are, so a second 99997 reaches the caller.
            object = doPostForm(paramsMap, serviceUrl, response);
        }
        return object;
    }

    /**
     * Checks the session, then builds a form body from paramsMap in list order and posts it.
     * Image-code requests return the raw byte stream; every other request returns the result of
     * PaserProxy. A type that needs a session requires a non-empty paramsMap, because index 0 is
     * read before any size check. Runtime exceptions and OutOfMemoryError are logged and end in a
     * null return. IOException becomes code 99991.
     */
    private static Object doPostForm(List<StringPair> paramsMap, String serviceUrl,
                                     BaseResponse response) throws VideoGoNetSDKException {

        AppSettings as = AppSettings.getInstance();

        // Skip-list types go straight to sending, whatever paramsMap holds.
        if (isInSkipSessionList(response)) {

        } else {
            StringPair firstPair = paramsMap.get(0);
            // Login is attempted only when index 0 is a sessionId entry with an empty value and a
            // password is saved. If the first pair has any other name, the session logic is
            // skipped entirely, because the else branch repeats the same name test.
            if (firstPair != null && "sessionId".equalsIgnoreCase(firstPair.first)
                    && TextUtils.isEmpty(firstPair.second)
                    && !TextUtils.isEmpty(as.getSavedPassword())) {
                LogUtil.debugLog("RestfulUtils", "session is null, exceptionLogin:" + serviceUrl);
                //session为空，并且有sessionId属性，则强制登录1次
                synchronized (as) {
                    if (!as.hasSession()) {
                        LogUtil.errorLog("RestfulUtils", "login again");
                        try {
                            final String session =
                                    LoginController.getInstance().
                                            loginWithPassword(as.userName, as.getSavedPassword());
                            // A null session leaves AppSettings unchanged, so the hasSession check
                            // below fails with 99997.
                            if (session != null) {
                                as.updateUserInfo(session, null, null);
                            }
                        } catch (VideoGoNetSDKException ve) {
                            LogUtil.errorLog("RestfulUtils", "login failed:" + ve.getErrorCode());
                            ve.printStackTrace();
                        }
                    }

                    //登录后，还是为空，直接提示session操作
                    if (!as.hasSession()) {
                        LogUtil.errorLog("RestfulUtils", response.getClass().getName() + " 接口调用 session 为空....");
                        throw new VideoGoNetSDKException("input param error", 99997);
                    }

                    // The caller's list is edited in place; a retry after 99997 empties index 0
                    // again, so it logs in anew.
                    paramsMap.remove(0);
                    // Removing before adding keeps exactly one sessionId entry at the head of the
                    // list, filled from VideoGoApi once hasSession has passed.
                    paramsMap.add(0, new StringPair("sessionId", VideoGoApi.getInstance().sessionId));

                    //开启消息推送服务
                    if (as.messagePush) {
                        LogUtil.debugLog("RestfullUtils", "push RestfullUtils.postData startPushServer...");
                        AndroidpnUtils.startPushService(as.application);
                    }
                }
            } else {
                // Without a saved password no session can be obtained, so the request fails with
                // 99997 before any network call; postForm may still retry once if VideoGoApi holds
                // a session.
                if (firstPair != null && "sessionId".equalsIgnoreCase(firstPair.first)
                        && TextUtils.isEmpty(firstPair.second)
                        && TextUtils.isEmpty(as.getSavedPassword())) {
                    LogUtil.debugLog("RestfulUtils", "session is null, and password is empty:" + serviceUrl);
                    throw new VideoGoNetSDKException("input param error", 99997);
                }
            }
        }

        // With a session, preLogin is always false, so only the domain-address test below decides
        // the base URL.
        boolean preLogin =  AppSettings.hasSession()?false:isPreLoginResponse(response);
        // The literal string "null" is treated the same as an empty domain address.
        boolean longtoDefaultDomain = TextUtils.isEmpty(as.getDomainAddress()) ||
                as.getDomainAddress().equals("null")
                || preLogin;

        // Wall-clock start for HikStat; startNanos below gives the elapsed time that logRequest
        // records.
        long trafficBegin = System.currentTimeMillis();

        HttpApiEvent httpApiEvent = new HttpApiEvent(serviceUrl,"post");
        long startNanos = System.nanoTime();
        String url = null;
        // getBaseUrl(true) is used only when the default domain applies and the cloud domain is
        // off; every other case uses getBaseUrl(false).
        if (longtoDefaultDomain && !as.isCloudDomain())
            url = as.getBaseUrl(true) + serviceUrl;
        else {
            url = as.getBaseUrl(false) + serviceUrl;
        }
        try {
            FormBody.Builder builder = new FormBody.Builder();

            // Pairs are added in list order, duplicates included, and a null value is sent as an
            // empty string.
            for (StringPair stringPair : paramsMap) {
                builder.add(stringPair.first, stringPair.second != null ? stringPair.second : "");
            }
            RequestBody body = builder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            // execute is synchronous, so the calling thread blocks until the reply or an
            // IOException.
            Response httpResponse = getHttpClient(response).newCall(request).execute();
            // Each catch block below replaces this status with -1 for the exceptions it handles.
            httpApiEvent.httpCode = httpResponse.code();
            // For image-code requests the body stream is returned open and unread, so the caller
            // has to read and close it.
            if (response instanceof GetImageCodeResp) {
                return httpResponse.body().byteStream();
            } else {
                // string() reads the whole body into memory before PaserProxy turns it into the
                // result.
                return PaserProxy.parseResponse(httpResponse.body().string(), response, httpApiEvent);
            }
        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException is a subclass of IOException and is caught first, so it
            // leads to a null return instead of 99991. This handler, like the runtime and
            // OutOfMemoryError handlers below it, marks the event -1, logs, and falls through to
            // the final return.
            httpApiEvent.httpCode = -1;
            e.printStackTrace();
            LogUtil.debugLog("RestfulUtils", "UnsupportedEncodingException");
        } catch (IllegalStateException e) {
            httpApiEvent.httpCode = -1;
            e.printStackTrace();
            LogUtil.debugLog("RestfulUtils", "IllegalStateException");
        } catch (IllegalArgumentException e) {
            httpApiEvent.httpCode = -1;
            e.printStackTrace();
            LogUtil.debugLog("RestfulUtils", "IllegalArgumentException");
        } catch (SecurityException e) {
            httpApiEvent.httpCode = -1;
            e.printStackTrace();
            LogUtil.debugLog("RestfulUtils", "SecurityException");
        } catch (OutOfMemoryError e) {
            httpApiEvent.httpCode = -1;
            e.printStackTrace();
            LogUtil.debugLog("RestfulUtils", "OutOfMemoryError");
        } catch (RuntimeException e) {
            // Runtime exceptions not caught above also end in null, but without a log message of
            // their own.
            httpApiEvent.httpCode = -1;
            e.printStackTrace();
        } catch (IOException e) {
            // Network failures are the only failures turned into an error here; code 99991 is not
            // retried by postForm.
            httpApiEvent.httpCode = -1;
            e.printStackTrace();
            LogUtil.errorLog("RestfulUtils", "errorcode = 99991;e = " + e.getMessage());
            throw new VideoGoNetSDKException("Server Exception", 99991);
        } finally {
            // Runs on every exit from the try, including the returns and the 99991 throw, so each
            // attempt that reaches the network step is logged and counted once. Session failures
            // thrown before the try are neither logged nor counted.
            logRequest(httpApiEvent, startNanos);
            HikStat.onRequest(response.getMobileStatKey(), response.getResultCode(), trafficBegin,
                    System.currentTimeMillis());
        }
        // Reached only through the handlers above that swallow their exception.
        LogUtil.debugLog("RestfulUtils", "return null");
        return null;
    }

    /**
     * Sends a parameter list built by an XxxReq.buidParams, as postForm does.
     */
    public static Object request(List<StringPair> paramsMap, String serviceUrl,
                                 BaseResponse response) throws VideoGoNetSDKException {
        return postForm(paramsMap, serviceUrl, response);
    }

    /**
     * Sends the @FieldName fields of a request object, as post does.
     */
    public static Object request(BaseInfo baseReq, String serviceUrl,
                                 BaseResponse response) throws VideoGoNetSDKException {
        return post(baseReq, serviceUrl, response);
    }

    /**
     * The cast to T is unchecked, so a wrong T shows up at the caller's assignment as
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public static <T> T post(BaseInfo baseReq, String serviceUrl,
                               BaseResponse response) throws VideoGoNetSDKException {
        return (T) postRequest(baseReq, serviceUrl, response, false);
    }

    /**
     * Applies the same single retry on 99997 as postForm, but clears the session in the request
     * object through setSessionId instead of in a parameter list. isMultipart chooses a multipart
     * body in doPostRequest.
     */
    public static Object postRequest(BaseInfo baseReq, String serviceUrl,
                                     BaseResponse response, boolean isMultipart) throws VideoGoNetSDKException {
        Object object = null;
        try {
            object = doPostRequest(baseReq, serviceUrl, response, isMultipart);
        } catch (VideoGoNetSDKException e) {
            // A session error clears the stored session and retries once
            if (e.getErrorCode() != 99997 || TextUtils.isEmpty(serviceUrl) || serviceUrl.contains("/baidu/")) {
                throw e;
            }
            if (TextUtils.isEmpty(VideoGoApi.getInstance().sessionId)) {
                throw e;
            }
            VideoGoApi.getInstance().setSessionId("");
            // Without this the retry would send the same session value that caused 99997 and skip
            // the login.
            baseReq.setSessionId("");
            object = doPostRequest(baseReq, serviceUrl, response, isMultipart);
        }
        return object;
    }

    /**
     * Works like doPostForm, with three differences. It reads the session from baseReq and turns
     * the request object into name-value pairs with ReflectionUtils. It always uses
     * getBaseUrl(false), with no pre-login or domain test. Its 99991 error also carries the
     * description from response.getResultDes.
     */
    private static Object doPostRequest(BaseInfo baseReq, String serviceUrl,
                                        BaseResponse response, boolean isMultipart) throws VideoGoNetSDKException {

        AppSettings as = AppSettings.getInstance();

        if (isInSkipSessionList(response)) {

        } else {
            // There is no field-name test here: any non-skip request with an empty session
            // triggers a login when a password is saved.
            if (TextUtils.isEmpty(baseReq.getSessionId()) && !TextUtils.isEmpty(as
                    .getSavedPassword())) {
                LogUtil.debugLog("RestfulUtils", "session is null, exceptionLogin:" + serviceUrl);
                //session为空，并且有sessionId属性，则强制登录1次
                synchronized (as) {
                    if (!as.hasSession()) {
                        LogUtil.errorLog("RestfulUtils", "login again");
                        try {
                            final String session =
                                    LoginController.getInstance().
                                            loginWithPassword(as.userName, as.getSavedPassword());
                            if (session != null) {
                                as.updateUserInfo(session, null, null);
                            }
                        } catch (VideoGoNetSDKException ve) {
                            LogUtil.errorLog("RestfulUtils", "login failed:" + ve.getErrorCode());
                            ve.printStackTrace();
                        }
                    }

                    //登录后，还是为空，直接提示session操作
                    if (!as.hasSession()) {
                        LogUtil.errorLog("RestfulUtils", response.getClass().getName() + " 接口调用 session 为空....");
                        throw new VideoGoNetSDKException("input param error", 99997);
                    }

                    // Writes the session into the caller's request object; the retry in
                    // postRequest empties it again, so it logs in anew.
                    baseReq.setSessionId(VideoGoApi.getInstance().sessionId);
                    //开启消息推送服务
                    if (as.messagePush) {
                        LogUtil.debugLog("RestfullUtils", "push RestfullUtils.post startPushServer...");
                        AndroidpnUtils.startPushService(as.application);
                    }
                }
            } else {
                if (TextUtils.isEmpty(baseReq.getSessionId()) && TextUtils.isEmpty(as.getSavedPassword())) {
                    LogUtil.debugLog("RestfulUtils", "session is null, and password is empty:" + serviceUrl);
                    throw new VideoGoNetSDKException("input param error", 99997);
                }
            }
        }

        long trafficBegin = System.currentTimeMillis();

        HttpApiEvent httpApiEvent = new HttpApiEvent(serviceUrl,"post");
        long startNanos = System.nanoTime();
        String url = AppSettings.getInstance().getBaseUrl(false) + serviceUrl;
        try {
            // Reflection runs inside the try, so a runtime failure there also ends in a null
            // return.
            List<ReflectionUtils.NameValue> paramsMap = ReflectionUtils.toNameValuePairs(baseReq);
            RequestBody body ;
            if (!isMultipart){
                FormBody.Builder builder = new FormBody.Builder();

                for (ReflectionUtils.NameValue value : paramsMap) {
                    // Values are turned into text with String.valueOf, and null becomes an empty
                    // string.
                    builder.add(value.name, value.value != null ? String.valueOf(value.value) : "");
                }
                body = builder.build();
            } else {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);

                for (ReflectionUtils.NameValue value : paramsMap) {
                    // Files are sent under their own file name and byte arrays under the name
                    // upload, both as application/octet-stream. Every other value becomes a text
                    // part, with null sent as empty.
                    if (value.value instanceof File) {
                        File file = (File) value.value;
                        builder.addFormDataPart(value.name,file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                    } else if (value.value instanceof byte[]){
                        builder.addFormDataPart(value.name,"upload",RequestBody.create(MediaType.parse("application/octet-stream"), (byte[]) value.value));
                    } else {
                        builder.addFormDataPart(value.name,value.value != null ? String.valueOf(value.value) : "");
                    }
                }

                body = builder.build();
            }

            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            Response httpResponse = getHttpClient(response).newCall(request).execute();
            httpApiEvent.httpCode = httpResponse.code();
            if (response instanceof GetImageCodeResp) {
                return httpResponse.body().byteStream();
            } else {
                return PaserProxy.parseResponse(httpResponse.body().string() , response, httpApiEvent);
            }
        } catch (UnsupportedEncodingException e) {
            httpApiEvent.httpCode = -1;
            e.printStackTrace();
            LogUtil.debugLog("RestfulUtils", "UnsupportedEncodingException");
        } catch (IllegalStateException e) {
            httpApiEvent.httpCode = -1;
            e.printStackTrace();
            LogUtil.debugLog("RestfulUtils", "IllegalStateException");
        } catch (IllegalArgumentException e) {
            httpApiEvent.httpCode = -1;
            e.printStackTrace();
            LogUtil.debugLog("RestfulUtils", "IllegalArgumentException");
        } catch (SecurityException e) {
            httpApiEvent.httpCode = -1;
            e.printStackTrace();
            LogUtil.debugLog("RestfulUtils", "SecurityException");
        } catch (OutOfMemoryError e) {
            httpApiEvent.httpCode = -1;
            e.printStackTrace();
            LogUtil.debugLog("RestfulUtils", "OutOfMemoryError");
        } catch (RuntimeException e){
            httpApiEvent.httpCode = -1;
            e.printStackTrace();
        } catch (IOException e) {
            httpApiEvent.httpCode = -1;
            e.printStackTrace();
            LogUtil.debugLog("RestfulUtils", "IOException");
            String errorDes = response.getResultDes(99991, "");
            throw new VideoGoNetSDKException("Server Exception", 99991, errorDes);
        } finally {
            logRequest(httpApiEvent, startNanos);
            HikStat.onRequest(response.getMobileStatKey(), response.getResultCode(), trafficBegin,
                    System.currentTimeMillis());
        }
        LogUtil.debugLog("RestfulUtils", "return null");
        return null;
    }

    /**
     * Linear scan by exact class name, so a subclass of a listed type still goes through the
     * session check.
     */
    private static boolean isInSkipSessionList(BaseResponse response) {
        boolean isInSkipSessionCheckTypes = false;
        for (int i = 0; i < skipSessionCheckTypes.length; i++) {
            if (skipSessionCheckTypes[i].getName().equals(response.getClass().getName())) {
                isInSkipSessionCheckTypes = true;
                break;
            }
        }
        return isInSkipSessionCheckTypes;
    }

    /**
     * Uses the same exact-name scan over preLoginResponseTypes; only doPostForm calls it.
     */
    private static boolean isPreLoginResponse(BaseResponse response) {
        boolean isPrelogin = false;
        for (int i = 0; i < preLoginResponseTypes.length; i++) {
            if (preLoginResponseTypes[i].getName().equals(response.getClass().getName())) {
                isPrelogin = true;
                break;
            }
        }
        return isPrelogin;
    }

    /**
     * Creates the instance on the first call only, and later calls keep the first Context. Because
     * the method is synchronized, two threads cannot create two instances.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new RestfulUtils(context);
        }
    }

    private RestfulUtils(Context context) {
        this.context = context;
    }

    // Removes a leading byte order mark
    public static String stripBom(String value) {
        // Only one leading U+FEFF is removed, and null is returned as null.
        return value != null && value.startsWith("\ufeff") ? value.substring(1) : value;
    }

    private static void logRequest(HttpApiEvent httpApiEvent, long startNanos) {
        // Elapsed nanoseconds divided by 1,000,000 and truncated; for example, 2,500,000 ns is
        // stored as 2 ms.
        httpApiEvent.costMillis = (int) ((System.nanoTime() - startNanos) / 1000000);
        LogUtil.debugLog("RestfulUtils",  "log > url=" + httpApiEvent.url +
                " m=" + httpApiEvent.method +
                " ct=" + httpApiEvent.costMillis +
                " rc=" + httpApiEvent.httpCode +
                " brc=" + httpApiEvent.bizCode );

        // Every event is handed to OblatixLog, including failures, which carry httpCode -1.
        OblatixLog.log(httpApiEvent);
    }

}
