/*
 * Wraps account login, logout and related server calls around one lazily created controller that
 * shares AppSettings, the VideoGoApi session holder and a task executor. The login methods build a
 * LoginInfo, hash the password unless a third-party token is stored, send it through the API, then
 * broadcast a sticky LoginEvent and the new session id. Logout tears state down in a fixed order:
 * it flags the logout, stops downloads, optionally resets the executor and caches, saves
 * statistics, unregisters push, and finally tells the server and clears the local session. Static
 * helpers report client information, bind third-party accounts and fetch the check-code image
 * without using the instance.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.videogo.accountmgt.UserInfo;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.eventbus.LoginEvent;
import com.videogo.eventbus.LogoutEvent;
import com.videogo.main.AppManager;
import com.videogo.pre.http.api.UserFeedBackApi;
import com.videogo.pre.http.bean.user.UserIsNeedReviewResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.ClientReport;
import com.videogo.restful.bean.req.GetImageCode;
import com.videogo.restful.bean.req.LoginInfo;
import com.videogo.restful.bean.req.OAuthBind;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.accountmgr.LoginReq;
import com.videogo.restful.model.accountmgr.LogoutReq;
import com.videogo.restful.model.accountmgr.LogoutResp;
import com.videogo.restful.model.other.ClientReportReq;
import com.videogo.restful.model.other.ClientReportResp;
import com.videogo.restful.model.other.GetImageCodeReq;
import com.videogo.restful.model.other.GetImageCodeResp;
import com.videogo.restful.model.social.OAuthBindReq;
import com.videogo.restful.model.social.OAuthBindResp;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登陆操作的封装
 */
public final class LoginController
{
  /**
   * Session holder used for login requests; its sessionId is forwarded to React Native after each
   * login.
   */
  public VideoGoApi              requestManager   = null;
  public String                  hardwareCode     = null;        // 设备硬件信息
  public String                  hardwareName     = null;        // 设备硬件名称
  public Context                 context          = null;
  /**
   * Pool for background work: the single-thread pool on devices reported as single-threaded, the
   * default pool otherwise; logout with clearTask shuts it down and replaces it.
   */
  public ThreadManager.ThreadPool taskExecutor;
  /**
   * Reset together with loginTime by logout when clearTask is set.
   */
  private Future<?>              pendingTask;
  private long                   loginTime        = 0;
  AppSettings                    config           = null;        // 配置管理器
  public AppManager              appManager       = null;
  private CameraListController   cameraListManager= null;
  private UserManager            userInfoManager  = null;
  private static LoginController instance         = null;
   
  /**
   * Every collaborator comes from its own singleton, and context is copied from
   * AppSettings.application once here and never refreshed.
   */
  private LoginController()
  {
    config            = AppSettings.getInstance();
    requestManager    = VideoGoApi.getInstance();
    context           = config.application;
    hardwareCode      = config.getHardwareCode();
    LogUtil.debugLog("LoginCtrl", "mHardwareCode =" + hardwareCode);
    hardwareName      = config.getHardwareName();
    LogUtil.debugLog("LoginCtrl", "mHardwareName =" + hardwareName);
    appManager        = AppManager.getInstance();
    cameraListManager = CameraListController.getInstance();
    userInfoManager   = UserManager.getInstance();
    taskExecutor      = config.isSingleThreadDevice() ? ThreadManager.getSingleThreadPool() : ThreadManager.getDefaultThreadPool();
  }
  
  /**
   * Creates the controller on the first call and returns that same instance on every later call.
   */
  public static LoginController getInstance()
  {
    if ( instance == null )
    {
      instance = new LoginController();
    }
    return instance;
  }

  /**
   * Builds a ClientReport from Build, TelephonyManager and AppSettings and posts it to the client
   * report endpoint; a network SDK failure is only printed, so callers get no result.
   */
  public static void reportClientInfo(Context context)
  {
    AppSettings config = AppSettings.getInstance();

    // "phone" is the telephony service name, so the cast to TelephonyManager holds.
    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");

    int netType = telephonyManager.getNetworkType();

    ClientReport clientReport = new ClientReport();

    clientReport.setDeviceModel(Build.MODEL);

    clientReport.setDeviceOS("Android " + Build.VERSION.RELEASE);

    // Sent as "width,height"; for example, 1080 and 1920 give "1080,1920".
    clientReport.setScreenResolution(config.screenWidth + "," + config.screenHeight);

    clientReport.setISP(telephonyManager.getNetworkOperatorName());

    String networkString = "";

    // Only the listed radio types get a name; any other value, such as LTE, falls through and the
    // network type is sent as an empty string.
    switch (netType)
    {
    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
      networkString = "NETWORK_TYPE_UNKNOWN";
      break;
    case TelephonyManager.NETWORK_TYPE_CDMA:
      networkString = "NETWORK_TYPE_CDMA";
      break;
    case TelephonyManager.NETWORK_TYPE_EDGE:
      networkString = "NETWORK_TYPE_EDGE";
      break;
    case TelephonyManager.NETWORK_TYPE_EVDO_0:
      networkString = "NETWORK_TYPE_EVDO_0";
      break;
    case TelephonyManager.NETWORK_TYPE_EVDO_A:
      networkString = "NETWORK_TYPE_EVDO_A";
      break;
    case TelephonyManager.NETWORK_TYPE_GPRS:
      networkString = "NETWORK_TYPE_GPRS";
      break;
    case TelephonyManager.NETWORK_TYPE_HSDPA:
      networkString = "NETWORK_TYPE_HSDPA";
      break;
    case TelephonyManager.NETWORK_TYPE_HSPA:
      networkString = "NETWORK_TYPE_HSPA";
      break;
    case TelephonyManager.NETWORK_TYPE_HSUPA:
      networkString = "NETWORK_TYPE_HSUPA";
      break;
    case TelephonyManager.NETWORK_TYPE_UMTS:
      networkString = "NETWORK_TYPE_UMTS";
      break;
    case TelephonyManager.NETWORK_TYPE_1xRTT:
      networkString = "NETWORK_TYPE_1xRTT";
      break;
    }

    clientReport.setNetType(networkString);

    clientReport.setClientVersion(config.versionName);

    clientReport.setFeatureCode(config.getHardwareCode());

    // Root state is sent as 1 when rooted and 0 otherwise.
    clientReport.setRootFlag(AppSettings.getInstance().isRooted() ? 1 : 0);

    // Without a known location, both coordinates are sent as 0.0.
    if ( config.lastLocation != null )
    {
      clientReport.setLongitude(config.lastLocation.getLongitude());
      clientReport.setLatitude(config.lastLocation.getLatitude());
    }
    else
    {
      clientReport.setLongitude(0D);
      clientReport.setLatitude(0D);
    }
    try
    {
      VideoGoApi.getInstance();
      RestfulUtils.postForm(new ClientReportReq().buidParams(clientReport), "/api/other/data/client/report", new ClientReportResp());
    }
    catch ( VideoGoNetSDKException e )
    {
      e.printStackTrace();
    }
  }
  
  /**
   * 登陆
   */
  public final String login(String account, String password,
          String checkCode) throws VideoGoNetSDKException
  {
    // Plain login passes an empty SMS code and the controller's own hardware code and name.
    String session = loginWithParams(account, password, checkCode,
            "" ,hardwareCode, hardwareName);
    // loginSucceeded is set only when a non-null session comes back; an exception from the request
    // leaves it unchanged.
    if ( session != null )
    {
      config.loginSucceeded = true;
    }
    return session;
  }
  
  /**
   * Synchronized, so logins on this controller run one at a time; it throws with error code 0
   * before any network call when the account or password is empty.
   */
  public final synchronized String loginWithParams(String account,
          String password, String checkCode, String smsCode,
          String mHardwareCode, String mHardwareName)
          throws VideoGoNetSDKException
  {
    if ( TextUtils.isEmpty(account) || TextUtils.isEmpty(password) )
    {
      // 参数错误
      throw new VideoGoNetSDKException("username or password is emperty",
              0);
    }
    String oauthToken = config.oauthToken;
    LoginInfo loginInfo = new LoginInfo();
    loginInfo.setAccount(account);
    if ( TextUtils.isEmpty(oauthToken) )//如果没有从第三方登录过，则把密码迷幻下。
    {
      loginInfo.setPassword(MD5Util.md5(password));
    }
    else
    {
      // With a third-party token, the password goes unhashed and the token is attached as OAuth.
      loginInfo.setPassword(password);
      loginInfo.setOAuth(oauthToken);
    }
    loginInfo.setFeatureCode(mHardwareCode);
    loginInfo.setSmCode(smsCode);
    loginInfo.setCuName(mHardwareName);
    loginInfo.setImageCode(checkCode);
    
    // The request returns the session string; a failure throws VideoGoNetSDKException out of this
    // method, so none of the later events are posted.
    String session = requestManager.login(new LoginReq()
            .buidParams(loginInfo));
    
    // The review check runs only when no review is pending and the stored review version differs
    // from the current one; a negative answer leaves reviewVersion unchanged, so the check repeats
    // on later logins.
    if ( !config.needReview )
    {
      if ( !TextUtils.equals(config.reviewVersion, config.versionName) )
      {
        
        // Runs on the controller's executor on single-thread devices and on the IO scheduler
        // otherwise, and delivers results on the main thread; login returns without waiting for
        // it.
        Observable observable = RetrofitFactory.getDomainRetrofit().create(UserFeedBackApi.class).isNeedReview(0)
                .subscribeOn(
                config.isSingleThreadDevice() ? Schedulers.from(taskExecutor
                        .getExecutor()) : Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread());
        
        observable.subscribe(new Subscriber<Object>()
        {
          @Override
          public final void onCompleted()
          {
            LogUtil.debugLog("LoginCtrl",
                    "setCheckNeedReview onCompleted");
          }
          
          @Override
          public final void onError(Throwable throwable)
          {
            LogUtil.debugLog("LoginCtrl",
                    "setCheckNeedReview onError");
            // Errors are only logged, and the stored review state stays as it was.
            throwable.printStackTrace();
          }
          
          @Override
          public final void onNext(Object result)
          {
            UserIsNeedReviewResp baseResp = (UserIsNeedReviewResp) result;
            LogUtil.debugLog("LoginCtrl",
                    "setCheckNeedReview baseResp.resultCode = " + baseResp.resultCode
                            + "  baseResp.resultDes = "
                            + baseResp.resultDes);
            // The in-memory fields are always updated, while each preference is written and
            // committed separately, and only when prefsEditor exists.
            config.needReview = baseResp.needReview;
            if ( config.prefsEditor != null )
            {
              config.prefsEditor.putBoolean("is_need_review", config.needReview);
              config.prefsEditor.commit();
            }
            // A positive answer records the check time and ties the review flag to the current
            // version name.
            if ( config.needReview )
            {
              config.reviewCheckTime = System.currentTimeMillis();
              if ( config.prefsEditor != null )
              {
                config.prefsEditor.putLong("check_need_review_time", config.reviewCheckTime);
                config.prefsEditor.commit();
              }
              config.reviewVersion = config.versionName;
              if ( config.prefsEditor != null )
              {
                config.prefsEditor.putString("check_need_review_version", config.reviewVersion);
                config.prefsEditor.commit();
              }
            }
          }
        });
      }
    }
    // Posted as sticky, so subscribers registered after login still receive it; the session id is
    // then pushed to the React Native side.
    EventBus.getDefault().postSticky(new LoginEvent((byte)0));
    RNActivityUtils.postSessionUpdate(requestManager.sessionId);
    // Only this path sets loginCompleted; loginWithClientType sets neither it nor loginSucceeded.
    config.loginCompleted = true;
    return session;
  }
  
  /**
   * 密码登陆
   */
  public final String loginWithPassword(String account, String password) throws VideoGoNetSDKException
  {
    // Password login sends no image check code and swaps one request parameter for a client type.
    return loginWithClientType(account, password, 
            "" ,hardwareCode, hardwareName);
  }
  
  /**
   * 密码登陆与类型
   */
  private synchronized String loginWithClientType(String account, String password,
          String smsCode, String mHardwareCode, String mHardwareName)
          throws VideoGoNetSDKException
  {
    // Builds the same LoginInfo as loginWithParams, but performs no empty-argument check and no
    // review check.
    LoginInfo loginInfo = new LoginInfo();
    loginInfo.setAccount(account);
    String oauthToken = config.oauthToken;
    if ( TextUtils.isEmpty(oauthToken) )
    {
      loginInfo.setPassword(MD5Util.md5(password));
    }
    else
    {
      loginInfo.setPassword(password);
      loginInfo.setOAuth(oauthToken);
    }
    loginInfo.setFeatureCode(mHardwareCode);
    loginInfo.setSmCode(smsCode);
    loginInfo.setCuName(mHardwareName);
    loginInfo.setImageCode(null);
    LoginReq loginReq = new LoginReq();
    loginReq.buidParams(loginInfo);
    // 用客户端类型替换第二个参数
    loginReq.nvps.remove(1);
    StringPair clientType = new StringPair("clientType", "342");
    loginReq.nvps.add(1, clientType);
    // Sends the edited pair list directly, so the clientType pair sits at position 1 and the other
    // pairs keep the order buidParams gave them.
    String session = requestManager.login(loginReq.nvps);
    EventBus.getDefault().postSticky(new LoginEvent((byte)0));
    RNActivityUtils.postSessionUpdate(requestManager.sessionId);
    return session;
  }
  
  /**
   * 绑定账号信息
   */
  public static boolean bindOAuth(String userName, String password,
          String oauth, String oauthId, String oauthAccessToken)
          throws VideoGoNetSDKException
  {
    // Binding always hashes the password with MD5, regardless of any stored OAuth token.
    OAuthBind oAuthBind = new OAuthBind();
    oAuthBind.setUserName(userName);
    oAuthBind.setPassword(MD5Util.md5(password));
    oAuthBind.setOAuth(oauth);
    oAuthBind.setOAuthId(oauthId);
    oAuthBind.setOAuthAccToken(oauthAccessToken);
    RestfulUtils.getInstance();
    // Returns true when postForm yields a non-null response; request failures surface as
    // VideoGoNetSDKException.
    return (OAuthBindResp)RestfulUtils.postForm(new OAuthBindReq()
            .buidParams(oAuthBind), "/api/social/oauth/bind", new OAuthBindResp()) != null;
  }
    
  /**
   * 获取校验码图片
   */
  public static Drawable getCheckCodeImage(String indexCode)
  {
    // Returns null when the request fails; the stream is closed in finally whether or not decoding
    // succeeded.
    Drawable drawable = null;
    InputStream inputStream = null;
    GetImageCode imageCode = new GetImageCode();
    imageCode.setIndexCode(indexCode);
    
    try
    {
      RestfulUtils.getInstance();
      inputStream = (InputStream) RestfulUtils.postForm(
              new GetImageCodeReq()
                      .buidParams(imageCode),
              "/checkcodeServlet",
              new GetImageCodeResp()
              );
      // "image.png" is only the source name passed to the decoder.
      drawable = Drawable.createFromStream(inputStream, "image.png");
    }
    catch ( VideoGoNetSDKException e )
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        if ( inputStream != null )
        {
          inputStream.close();
        }
      }
      catch ( IOException e )
      {
        e.printStackTrace();
      }
    }
    return drawable;
  }
  
  /***
   * 用户注销
   */
  public final synchronized void logout(Context context, boolean clearTask)
  {
    
    // isLogout stays true for the whole teardown and is cleared near the end.
    config.isLogout = true;
    // 停止下载任务
    DownloadHelper.getInstance().stop();
    if ( clearTask )
    {
      LogUtil.debugLog("LoginCtrl", "clearTaskWhenLogin");
      if ( taskExecutor != null )
      {
        // The old pool is shut down before a new one is obtained, and tasks queued on it are not
        // moved to the replacement.
        taskExecutor.shutdown();
        taskExecutor = null;
      }
      
      // 清除管理器缓存数据
      loginTime = 0;
      pendingTask = null;
      taskExecutor = config.isSingleThreadDevice() ? ThreadManager.getSingleThreadPool() : ThreadManager.getDefaultThreadPool();
      // Forces the next camera list load, resets the last load time and stores an empty encrypted
      // password.
      config.needReload = true;
      config.lastLoadTime = 0;
      config.saveEncryptedPassword("");
      LogUtil.debugLog("LoginCtrl", "ThreadManager.stopAll");
      ThreadManager.stopAll();
      LogUtil.debugLog("LoginCtrl", "stopGetCameraList");
      // Camera list state, previews and the reverse-direct server are stopped only when clearTask
      // is set.
      cameraListManager.clearState();
      // 停止当前预览
      LogUtil.debugLog("LoginCtrl", "stopAllPreRealPlay");
      PreRealPlayManager.getInstance().stopAllPreRealPlay();
      LogUtil.debugLog("LoginCtrl", "stopServerOfReverseDirect");
      StreamClientController.getInstance().stopReverseDirect();
    }
    
    // 清除设备缓存
    LogUtil.debugLog("LoginCtrl", "clearDevSaveInfo");
    // When device info is not to be kept, both per-user preference files are cleared; for example,
    // user "demo" loses "demo_devinfo" and "demo_devinfosafemode". Nothing is cleared if no user
    // info is loaded.
    if ( !config.saveDevInfo )
    {
      UserInfo info = userInfoManager.getUserInfo();
      if ( info != null )
      {
        context.getSharedPreferences(info.getUserName()
                + "_devinfo", Context.MODE_PRIVATE)
                .edit().clear().commit();
        context
                .getSharedPreferences(
                        info.getUserName() + "_devinfosafemode",
                        Context.MODE_PRIVATE).edit().clear()
                .commit();
      }
    }
    
    LogUtil.debugLog("LoginCtrl", "saveMobileStatData");
    try
    {
      // Statistics are saved in both modes; a failure is logged and does not stop the logout.
      MobileStatsManager.getInstance().saveStats();
    }
    catch ( Exception e )
    {
      LogUtil.errorLog("LoginCtrl", "异常：移动客户端统计信息写入文件异常", e);
    }
    if ( clearTask )
    {
      Utils.clearCache(context);
      // Push is stopped and unregistered only with clearTask; an IOException from unregistering is
      // logged and logout continues.
      AndroidpnUtils.stopPushService(context);
    
      // 注销Push服务，记录开始时间、结束时间和总耗时
      LogUtil.debugLog("LoginCtrl", "unregisterPushAccount");
      long startTime = System.currentTimeMillis();
      try
      {
        AndroidpnUtils.unregisterPushAccount(context);
      }
      catch ( IOException e )
      {
        e.printStackTrace();
        LogUtil.errorLog("LoginCtrl", " push unregisterPushAccount ", e);
      }
      new StringBuilder("Push账户注销成功, Push账号注销耗时：")
              .append(System.currentTimeMillis() - startTime);
    }
    
    if ( clearTask )
    {
      LogUtil.debugLog("LoginCtrl", "Utils.clearData");
      Utils.clearData();
    }
    
    // 账号注销
    LogUtil.debugLog("LoginCtrl", "logoutAccount");
    // The server logout and the local session clear happen only while a session exists.
    if ( AppSettings.hasSession() )
    {
      // 注销Webservice服务，记录开始时间、结束时间和耗时
      long startTime = System.currentTimeMillis();
      
      // With clearTask, listeners are told of the logout, React Native gets an empty session, and
      // sticky events, including the earlier LoginEvent, are removed before the server request.
      if ( clearTask )
      {
        EventBus.getDefault().post(new LogoutEvent());
        RNActivityUtils.postSessionUpdate("");
        EventBus.getDefault().removeAllStickyEvents();
      }
      try
      {
        // A failed server logout is only printed; the local session is cleared regardless.
        RestfulUtils.postForm(
                new LogoutReq().buidParams(new BaseInfo()),
                "/api/user/logout", new LogoutResp());
      }
      catch ( VideoGoNetSDKException e )
      {
        e.printStackTrace();
      }
      // 清除服务器返回session
      requestManager.updateSession("");
      new StringBuilder("Webservice账号注销成功, Webservice账号注销耗时：")
              .append(System.currentTimeMillis() - startTime);
    }
    // The flag is reset before server info is cleared, so isLogout is already false during
    // clearServerInfo.
    config.isLogout = false;
    if ( clearTask )
    {
      AppManager.getInstance().clearServerInfo();
    }
  }
}
