/*
 * Holds the app's settings and session state in one process-wide object backed by the private
 * SharedPreferences file "videoGo". init creates the single instance once. The constructor sets
 * every field to a default, then hands a Runnable to ThreadManager.execute that reads the package
 * version, the stored values, the hardware identifiers and the cached tab ads; if that runs on
 * another thread, fields read right after init may still hold their defaults. Most setters change
 * the field and then commit the matching key through one shared editor. It also builds the server
 * base URL from the stored domain, moves a stored password between encryption schemes, and caches
 * checks on the device such as root and the single-thread choice.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.wireless.security.jaq.SecurityCipher;
import com.tencent.bugly.crashreport.CrashReport;
import com.videogo.accountmgt.UserInfo;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.TabAdsItem;
import com.videogo.util.DESHelper;
import com.videogo.util.EncryptUtils;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

public final class AppSettings {

    public static String tag = "LocalInfo";
    /**
     * Set once by init; getInstance returns null until init has run.
     */
    private static AppSettings instance = null;
    /**
     * Fallback address for getBaseUrl; when it is null or empty, getBaseUrl uses its built-in
     * address instead.
     */
    public static String defaultDomain = null;

    public int pendingCount;

    /**
     * Stored as "user_name": loaded by the background read and written by setUserName.
     */
    public String userName;
    /**
     * Set to the current time in ms by updateUserInfo; kept in memory only, never stored.
     */
    public long loginTime;
    /**
     * Loaded from "user_micro_type"; updateUserInfo replaces it with the profile's microportal
     * value and stores it.
     */
    private int userMicroType;
    /**
     * null until the background read, which turns a missing "oauth" key into "".
     */
    public String oauthToken;
    public String realUserName;
    public String preUserName;
    /**
     * Read from a key that includes the version code, e.g. "first_used_57"; the version check in
     * the background read can also force it to true.
     */
    public boolean firstUsed;
    /** True while a sign-out runs (LoginController.logout); the device and camera lists take nothing then. */
    public volatile boolean isLogout;
    /** Set when LoginController.login got a session; setLoginState(false) clears it when a check code is asked for. */
    public boolean loginSucceeded;
    /** Set when a sign-in has run to its end (LoginController.loginWithParams). */
    public boolean loginCompleted;
    /** When the server last asked for review (ms), stored under "check_need_review_time". */
    public long reviewCheckTime;
    /** Set at sign-out: the lists load again from the server, lastLoadTime (ms) 0 = never loaded. */
    public boolean needReload;
    public long lastLoadTime;
    /** Set on each splash launch (LoadingActivity). */
    public int launchResetValue;
    /** When set, a network change does not reset the streams (NetworkStateReceiver). */
    public boolean networkReinitDisabled;
    /** When set, a refreshed push token is not registered (OblatixFirebaseInstanceIdService). */
    public boolean skipTokenRefresh;
    /** Set when a hub's linked devices changed (a camera linked on AddIpcActivity); NonVideoDeviceInfoActivity reloads them and clears it. */
    public boolean needRefreshRelatedDevices;
    /** Set when the device list changed (StorageStateActivity). */
    public boolean deviceListChanged;
    /** True while pre-connecting to devices is switched off (no device is pre-played then). */
    public volatile boolean isStopPreconnect;
    /**
     * Loaded from "is_need_review", alongside reviewVersion from "check_need_review_version".
     */
    public boolean needReview;
    private boolean firstAddCamera;
    /**
     * Day stamp of the flow counters, stored as "date"; the background read gives "000000" when
     * nothing is stored.
     */
    public String lastDate;
    /**
     * Traffic counters, each mirrored to its own key by its setter; the total uses the key
     * "totle_flow".
     */
    public long todayFlow;
    public long monthFlow;
    public long totalFlow;
    /** The data of the last live view or history playback (bytes), for the traffic display. */
    public long lastPlayFlow;
    /** Sound of the live view, switched by its sound button; kept for the process. */
    public boolean soundEnabled = true;
    /** Set to drop the capture tasks still waiting in CaptureManager. */
    public volatile boolean cancelCapture;
    /**
     * Loaded from "limit_flow", with 20 when unset, although the constructor default is 0.
     */
    public int flowLimit;
    public boolean closeAlarmPrompt;
    public boolean noticeVoiceStrong;
    public boolean noticeVoiceNew;
    public boolean cloudDownFinishTip;
    public boolean bindCameraNew;
    public boolean defencePlanNew;
    public boolean deviceUpgradeAutoDownload;
    /**
     * Loaded from the key "PTZ_PROMPT_COUNT"; 0 when unset.
     */
    public int ptzPromptCount;
    public String extraInfo;
    /**
     * Loaded from "last_read_ad"; stays null when the key is absent.
     */
    private String lastReadAd;
    private long lastNoticeTime;
    private long deviceUpgradeTime;
    public String extraText;
    /**
     * Filled from PackageManager by the background read; "" and 0 until then, or for good if the
     * package lookup fails.
     */
    public String versionName;
    public int versionCode;
    public String reviewVersion;
    public long extraTime;

    /**
     * Runs only through init. The defaults are set first so that every field has a value before
     * the background read replaces them. A few defaults differ from the ones used when a key is
     * missing: oauthToken is null here but "" after loading, flowLimit goes from 0 to 20, lastDate
     * from "" to "000000", and cloudDownFinishTip from true to false.
     */
    private AppSettings(Application app) {
        this.userName = "";
        this.loginTime = 0L;
        this.userMicroType = 0;
        this.oauthToken = null;
        this.realUserName = "";
        this.preUserName = "";
        this.firstUsed = true;
        this.firstAddCamera = true;
        this.lastDate = "";
        this.unusedLongO = 0L;
        this.todayFlow = 0L;
        this.monthFlow = 0L;
        this.totalFlow = 0L;
        this.flowLimit = 0;
        this.closeAlarmPrompt = true;
        this.firstUsedScan = true;
        this.messagePush = true;
        this.safeExponent = true;
        this.bootReceivePush = true;
        this.deviceUpgradeAutoDownload = true;
        this.bigImage = true;
        this.netWarn = true;
        this.saveDevInfo = true;
        this.firstUsedMyVideoGo = true;
        this.firstUsedRealplay = true;
        this.firstSquareCollection = true;
        this.firstPullToRefresh = true;
        this.firstListInit = true;
        this.firstUsedCameraDetail = true;
        this.firstUsedRemote = true;
        this.enabledFlagZ = true;
        this.application = null;
        this.firstUsedTabMessage = true;
        this.firstMinePageV3 = true;
        this.versionName = "";
        this.versionCode = 0;
        this.hardwareCode = "";
        this.hardwareName = "";
        this.lastLocation = null;
        this.unusedFlagE = false;
        this.showDemo = true;
        this.bigCameraList = true;
        this.unusedFlagF = false;
        this.defaultStatusBarHeight = 0;
        this.screenHeight = 0;
        this.screenWidth = 0;
        this.unusedFlagL = false;
        this.enabled = true;
        this.reportLastTime = 0L;
        this.lastAutoCheckTime = 0L;
        this.unusedFlagP = true;
        this.noticeVoiceStrong = false;
        this.noticeVoiceNew = false;
        this.cloudDownFinishTip = true;
        this.bindCameraNew = true;
        this.unusedFlagU = true;
        this.defencePlanNew = true;
        this.ptzPromptCount = 0;
        this.terminalTipShown = false;
        this.domainAddress = "";
        this.unusedFlagAb = false;
        this.ispAuto = true;
        this.ispSelect = -1;
        this.unusedIntAe = -1;
        this.singleThreadCache = null;
        this.unusedFlagAg = false;
        this.unusedFlagAh = false;
        this.unusedFlagAi = false;
        this.unusedFlagAj = false;
        this.deviceUpgradeTime = 0L;
        this.tabAds = new ArrayList();
        this.rootState = -1;
        this.extraText = "";
        this.application = app;
        // One editor is kept and shared by every setter, so each commit also writes any other puts
        // still pending on it.
        this.prefs = this.application.getSharedPreferences("videoGo", Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        // The constructor returns without waiting for this task; it only queues the work with
        // ThreadManager.
        ThreadManager t = ThreadManager.getInstance();
        Runnable r = new Runnable() {
            public void run() {
                try {
                    if (prefs != null) {
                        try {
                            // If the lookup fails, the failure is only logged, versionName stays
                            // "" and versionCode stays 0, so the first-use key below becomes
                            // "first_used_0".
                            PackageManager pm = application.getPackageManager();
                            PackageInfo pi = pm.getPackageInfo(application.getPackageName(), 0);
                            versionName = pi.versionName;
                            versionCode = pi.versionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                            LogUtil.debugLog("LocalInfo", "get version name failed!");
                        }
                        userName = prefs.getString("user_name", "");
                        userMicroType = prefs.getInt("user_micro_type", 0);
                        realUserName = prefs.getString("real_user_name", "");
                        preUserName = prefs.getString("pre_user_name", "");
                        oauthToken = prefs.getString("oauth", "");
                        // A stored code replaces the "" default first, so getHardwareCode below
                        // generates and stores a new code only when none was saved.
                        if (prefs.contains("hardwareCode")) {
                            hardwareCode = prefs.getString("hardwareCode", "");
                            LogUtil.debugLog(tag, "mHardwareCodeString:" + hardwareCode);
                        }
                        getHardwareCode();
                        // Same pattern as the code: the stored name is read before
                        // getHardwareName, which builds and stores one only when the stored value
                        // is empty.
                        hardwareName = prefs.getString("hardwareName", "");
                        getHardwareName();
                        // The key depends on versionCode, so this read must come after the package
                        // lookup; a new version code has no stored flag yet and therefore reads
                        // true.
                        firstUsed = prefs.getBoolean("first_used_"+versionCode, true);
                        firstAddCamera = prefs.getBoolean("first_add_camera", true);
                        lastDate = prefs.getString("date", "000000");
                        todayFlow = prefs.getLong("today_flow", 0L);
                        monthFlow = prefs.getLong("month_flow", 0L);
                        // The key is spelled "totle_flow", the same spelling setTotalFlow writes;
                        // changing one side alone would lose the stored total.
                        totalFlow = prefs.getLong("totle_flow", 0L);
                        flowLimit = prefs.getInt("limit_flow", 20);
                        closeAlarmPrompt = prefs.getBoolean("close_alarm_prompt", true);
                        firstUsedScan = prefs
                                .getBoolean("first_used_scan", true);
                        firstUsedMyVideoGo = prefs.getBoolean(
                                "first_used_myvideogo", true);
                        firstUsedRealplay = prefs.getBoolean(
                                "first_used_realplay", true);

                        firstSquareCollection = prefs.getBoolean(
                                "first_square_collection", true);
                        firstPullToRefresh = prefs.getBoolean(
                                "first_pull_to_refresh", true);
                        firstListInit = prefs
                                .getBoolean("first_list_init", true);
                        firstUsedCameraDetail = prefs.getBoolean(
                                "first_used_cameradetail", true);
                        firstUsedRemote = prefs.getBoolean(
                                "first_used_remote", true);
                        firstMinePageV3 = prefs.getBoolean(
                                "first_mine_page_v3", true);
                        messagePush = prefs.getBoolean(
                                "is_message_push", true);
                        safeExponent = prefs.getBoolean(
                                "is_safe_exponent", true);
                        bootReceivePush = prefs.getBoolean(
                                "is_boot_receive_push", true);
                        deviceUpgradeAutoDownload = prefs.getBoolean(
                                "is_device_upgrade_auto_download", true);
                        bigImage = prefs.getBoolean("is_big_image",
                                true);
                        netWarn = prefs
                                .getBoolean("is_net_warn", true);
                        saveDevInfo = prefs.getBoolean(
                                "is_save_dev_info", true);
                        firstUsedTabMessage = prefs
                                .getBoolean("first_used_tab_message", true);
                        showDemo = prefs.getBoolean("show_demo",
                                true);
                        bigCameraList = prefs
                                .getBoolean("is_big_cameralist", true);
                        reportLastTime = prefs
                                .getLong("report_last_time", 0L);
                        // login_type defaults to 2 when unset; the region text is read from the
                        // key spelled "regon_info".
                        loginType = prefs.getInt("login_type", 2);
                        regionInfo = prefs.getString("regon_info", "");
                        noticeVoiceStrong = prefs
                                .getBoolean("is_notice_voice_strong", false);
                        noticeVoiceNew = prefs.getBoolean(
                                "is_notice_voice_new", false);
                        cloudDownFinishTip = prefs.getBoolean(
                                "is_cloud_down_finish_tip", false);
                        bindCameraNew = prefs
                                .getBoolean("is_bind_camera_new",
                                        true);
                        defencePlanNew = prefs.getBoolean(
                                "is_defence_plan_new", true);
                        ptzPromptCount = prefs.getInt(
                                "PTZ_PROMPT_COUNT", 0);
                        lastReadAd = prefs.getString("last_read_ad", null);
                        lastNoticeTime = prefs.getLong("last_notice_time", 0L);
                        deviceUpgradeTime = prefs.getLong("device_upgrade_time", 0L);
                        ispAuto = prefs.getBoolean("is_isp_auto", true);
                        ispSelect = prefs.getInt("isp_select", -1);
                        terminalTipShown = prefs.getBoolean("terminal_tip_show", false);

                        // The default "1.0.0.0000" means no version name was ever saved, so this
                        // is treated as a first run. Otherwise isVersionNewer compares the saved
                        // name with the current one, and a true result forces firstUsed on
                        // whatever the per-version key held.
                        String savedVersionNameTemp = prefs.getString("saved_version_name", "1.0.0.0000");
                        if (savedVersionNameTemp.equals("1.0.0.0000")) {
                            firstUsed = true;
                        } else {
                            boolean update = isVersionNewer(savedVersionNameTemp);
                            if (update) {
                                firstUsed = true;
                            }
                        }

                        needReview = prefs.getBoolean("is_need_review", false);
                        reviewVersion = prefs.getString("check_need_review_version", "");
                        // Saves the current name for the next launch to compare against; it must
                        // come after the comparison above, or the check would compare the version
                        // with itself.
                        prefsEditor.putString("saved_version_name", versionName).commit();


                        //更新tab广告数据
                        String tabAdStr = prefs.getString("tab_ads", "");
                        // Cleared first so a reload does not add to old items. A JSON error stops
                        // at the bad entry and keeps the items already added; ReflectionUtils
                        // fills each new TabAdsItem from one JSON object.
                        tabAds.clear();
                        if (!TextUtils.isEmpty(tabAdStr)) {
                            try {
                                JSONArray jarray = new JSONArray(tabAdStr);
                                TabAdsItem tai = null;
                                for(int i = 0; i < jarray.length(); i++) {
                                    tai = new TabAdsItem();
                                    ReflectionUtils.populateFromJson(jarray.getJSONObject(i), tai);
                                    tabAds.add(tai);
                                }
                            } catch (JSONException e) {
                                LogUtil.errorLog("TabAdsResp", e.getMessage());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        t.execute(r);
    }

    /**
     * Only the first call creates the instance; later calls are ignored, even with another
     * Application.
     */
    public static void init(Application app) {
        if (instance != null) {
            return;
        }
        instance = new AppSettings(app);
    }

    public static AppSettings getInstance() {
        return instance;
    }

    /**
     * Replaces null with "" and keeps it, so getBaseUrl sees an empty default and falls back to
     * its built-in address.
     */
    public static String getDefaultDomain() {
        if (defaultDomain != null) {
        } else {
            defaultDomain = "";
        }
        return defaultDomain;
    }


    /**
     * The Boolean is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Width comes first in the arguments; both values are kept in memory only.
     */
    public void setScreenSize(int width, int height) {
        this.screenHeight = height;
        this.screenWidth = width;
    }

    /**
     * A folder name with no storage root; getExternalDir puts it after the external storage path.
     */
    public static String getRootFolder() {
        return  "/CamApp";
    }

    /**
     * Starts from Build.MODEL, or "unknow" when that is empty, and Base64-encodes its UTF-8 bytes.
     * Flag 2 is Base64.NO_WRAP, so the result has no line breaks; for example the model "AB" gives
     * "QUI=". If UTF-8 is unavailable, it falls back to the platform charset.
     */
    private static String buildHardwareName() {
        String s = Build.MODEL;
        if ((s == null) || (s.equalsIgnoreCase(""))) {
            s = "unknow";
        }
        LogUtil.debugLog("Utils", "getHardwareName:" + s);
        try {
            s = Base64.encodeToString(s.getBytes("utf-8"), 2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            s = Base64.encodeToString(s.getBytes(), 2);
        }
        return s;
    }

    /**
     * Generates a code only while the field is empty: MD5Util.md5 of a random UUID, committed as
     * "hardwareCode" so later launches reuse it. The constructor calls this only after loading the
     * stored code; a call made while the field still holds its "" default would replace the saved
     * code with a new one.
     */
    public final String getHardwareCode() {
        if (TextUtils.isEmpty(this.hardwareCode)) {
            this.hardwareCode = MD5Util.md5(UUID.randomUUID().toString());
            if (this.prefsEditor != null) {
                prefsEditor.putString("hardwareCode", this.hardwareCode);
                prefsEditor.commit();
            }
        }
        return this.hardwareCode;
    }

    /**
     * Builds and stores the Base64 model name only while the field is empty; the same ordering
     * rule as getHardwareCode applies.
     */
    public final String getHardwareName() {
        if (TextUtils.isEmpty(hardwareName)) {
            hardwareName = buildHardwareName();
            if (prefsEditor != null) {
                prefsEditor.putString("hardwareName", hardwareName);
                prefsEditor.commit();
            }
        }
        return hardwareName;
    }

    /**
     * A null domain removes the key, because putString with null acts as remove; getDomainAddress
     * then reads "" back.
     */
    public final void setDomainAddress(String domain) {
        this.domainAddress = domain;
        if (this.prefsEditor != null) {
            prefsEditor.putString("domain_address", domain);
            prefsEditor.commit();
        }
    }

    /**
     * Only writes "is_transferring"; this class never reads it back.
     */
    public final void setTransferring(boolean transfering) {
        if (this.prefsEditor != null) {
            prefsEditor.putBoolean("is_transferring", transfering);
            prefsEditor.commit();
        }
    }

    /**
     * 获取地址域名
     *
     * @return String 域名
     */
    public final String getDomainAddress() {
        // The field starts as "", so the stored value is read on the first call. It is read again
        // whenever the field holds "" or the literal text "null".
        if (TextUtils.isEmpty(domainAddress) || domainAddress.equals("null"))
            domainAddress = prefs.getString("domain_address", "");

        return domainAddress;
    }

    /**
     * <p>
     * 给定域名标识，获取基地址
     * </p>
     *
     * @param isTransfer
     * @return
     */
    public final String getBaseUrl(boolean isTransfer) {

        /**
         * 如果当前储存的地址域名为空的情况下要返回默认的域名
         */
        if (isTransfer || TextUtils.isEmpty(getDomainAddress()) || domainAddress.equals("null"))
            return TextUtils.isEmpty(getDefaultDomain()) ? "https://api.camapp.example" : getDefaultDomain();

        // An address that already names its scheme (https://..., or http://... of a local
        // server) is used as it is.
        if (domainAddress.contains("://"))
            return domainAddress;

        return "https://" + domainAddress;
    }

    /**
     * A non-empty name is also given to the crash reporter as its user id; an empty name is stored
     * but not reported.
     */
    public void setUserName(String name) {
        this.userName = name;
        if (this.prefsEditor != null) {
            prefsEditor.putString("user_name", name);
            prefsEditor.commit();
        }
        if (!TextUtils.isEmpty(this.userName)) {
            CrashReport.setUserId(this.userName);
        }
    }


    /**
     * As with setDomainAddress, a null token removes the "oauth" key rather than storing null.
     */
    public void setOauth(String oauth) {
        this.oauthToken = oauth;
        if (prefsEditor != null) {
            prefsEditor.putString("oauth", oauth);
            prefsEditor.commit();
        }
    }


    public void setRealUserName(String name) {
        this.realUserName = name;
        if (prefsEditor != null) {
            prefsEditor.putString("real_user_name", name);
            prefsEditor.commit();
        }
    }

    /**
     * Tries the three stored forms oldest first. A DES value under "password" is decrypted and
     * rewritten as AES under "user_pwd". An AES value is decrypted as it is. A SecurityCipher
     * value is decrypted and then re-saved as AES through saveEncryptedPassword. Returns null when
     * nothing is stored or the cipher fails.
     */
    public String getSavedPassword() {
        String password = prefs.getString("password", "");//已不再使用
        String password3 = prefs.getString("user_pwd", "");//已用很久的方案是Aes加密
        String savedPwd = prefs.getString("security_pwd", "");//最新的方案采用阿里的加密方式

        String retString;

        if (!TextUtils.isEmpty(password)) {
            String psw = DESHelper.decrypt(password, Utils.getEncryptKey(application));
            retString = psw;
            prefsEditor.remove("password");
            // Leaves "security_pwd" in place if it is present; only the old DES key is removed in
            // this branch.
            prefsEditor.putString("user_pwd", EncryptUtils.AES.encrypt(Utils.getEncryptKey(application), psw));
            prefsEditor.commit();
        } else if (!TextUtils.isEmpty(password3)) {
            retString = EncryptUtils.AES.decrypt(Utils.getEncryptKey(application), password3);
        } else if (!TextUtils.isEmpty(savedPwd)) {
            SecurityCipher mSecurityCipher = new SecurityCipher(application);
            try {
                String ret = mSecurityCipher.decryptString(savedPwd, "YOUR_SECURITY_CIPHER_KEY");
                saveEncryptedPassword(ret);//已解密,保存加密而不是解密的方案
                retString = ret;
            } catch (Exception e) {
                e.printStackTrace();
                retString = null;
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                retString = null;
            }
        } else {
            retString = null;
        }
        return retString;

    }


    /**
     * Encrypts with AES under the app key and removes both older keys in the same commit, so only
     * "user_pwd" remains and getSavedPassword takes its AES branch next time.
     */
    public void saveEncryptedPassword(String password) {
        String aesPwd = EncryptUtils.AES.encrypt(Utils.getEncryptKey(application), password);
        if (prefsEditor != null) {
            prefsEditor.putString("user_pwd", aesPwd);
            prefsEditor.remove("security_pwd");
            prefsEditor.remove("password");

            prefsEditor.commit();
        }
    }

    /**
     * A session counts as present only when LocalConfig holds a non-empty session code.
     */
    public static boolean hasSession() {
        return !TextUtils.isEmpty(LocalConfig.getInstance().sessionCode);
    }

    /**
     * Keeps the field and the stored "date" in step; the flow setters below follow the same rule
     * for their own counters.
     */
    public  void setDate(String date) {
        this.lastDate = date;
        if (prefsEditor != null) {
            prefsEditor.putString("date", date);
            prefsEditor.commit();
        }
    }

    public void setTodayFlow(long todayFlow) {
        this.todayFlow = todayFlow;
        if (prefsEditor != null) {
            prefsEditor.putLong("today_flow", todayFlow);
            prefsEditor.commit();
        }
    }

    public void setMonthFlow(long monthFlow) {
        this.monthFlow = monthFlow;
        if (prefsEditor != null) {
            prefsEditor.putLong("month_flow", monthFlow);
            prefsEditor.commit();
        }
    }

    public void setTotalFlow(long totalFlow) {
        this.totalFlow = totalFlow;
        if (prefsEditor != null) {
            prefsEditor.putLong("totle_flow", totalFlow);
            prefsEditor.commit();
        }
    }

    /**
     * Sets closeAlarmPrompt to false and stores false; this method cannot turn it back to true.
     */
    public void disableAlarmPrompt() {
        closeAlarmPrompt = false;
        if (prefsEditor != null) {
            prefsEditor.putBoolean("close_alarm_prompt", false);
            prefsEditor.commit();
        }
    }

    /**
     * With savePrefs false, only the in-memory value changes. updateUserInfo does this when no
     * user info is available, and then restores the stored choice once a user is present.
     */
    public void setMessagePush(boolean messagePush, boolean savePrefs) {
        this.messagePush = messagePush;
        if (savePrefs) {
            if (prefsEditor != null) {
                prefsEditor.putBoolean("is_message_push", messagePush);
                prefsEditor.commit();
            }
        }
    }

    public void setDeviceUpgradeAutoDownload(boolean isAutoDownload, boolean savePrefs) {
        this.deviceUpgradeAutoDownload = isAutoDownload;
        if (savePrefs) {
            if (prefsEditor != null) {
                prefsEditor.putBoolean("is_device_upgrade_auto_download", isAutoDownload);
                prefsEditor.commit();
            }
        }
    }

    public void setNoticeVoiceStrong(boolean isVoiceStrong) {
        this.noticeVoiceStrong = isVoiceStrong;
        if (prefsEditor != null) {
            prefsEditor.putBoolean("is_notice_voice_strong", isVoiceStrong);
            prefsEditor.commit();
        }
    }

    /**
     * Returns true when the saved name splits into more parts than the current one. Otherwise it
     * compares the parts case-insensitively, skipping the saved name's last part, and any
     * difference gives true. Empty split results on either side give false.
     */
    private boolean isVersionNewer(String savedString) {
        boolean bresult = false;

        String[] apkVer = TextUtils.split(savedString,".");
        String[] localVer = TextUtils.split(this.versionName,".");
        if (apkVer!= null && localVer != null &&
                apkVer.length > 0 && localVer.length > 0) {
            if (apkVer.length <= localVer.length) {
                //比较每一位
                bresult = false;
                for (int i = 0;i < apkVer.length - 1; i++) {
                    if (!TextUtils.equals(apkVer[i].toUpperCase(), localVer[i].toUpperCase())) {
                        bresult = true;
                        break;
                    }
                }
            } else {
                bresult = true;
            }
        }
        return bresult;
    }

    /**
     * A null argument leaves that stored value as it is. Without user info, even after a fetch,
     * push, big image and auto-download are switched off in memory only and the stored choices are
     * kept. With user info, all three come back from prefs and the profile's microportal type is
     * stored.
     */
    public void updateUserInfo(String userName, String preUserName, String password) {
        loginTime =  System.currentTimeMillis();

        if (userName != null) {
            this.setRealUserName(userName);
        }
        if (preUserName != null) {
            this.preUserName = preUserName;
            if (prefsEditor != null) {
                prefsEditor.putString("pre_user_name", preUserName);
                prefsEditor.commit();
            }
        }
        if (password != null) {
            this.saveEncryptedPassword(password);
        }
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            userInfo = UserManager.getInstance().fetchUserInfo();
        }
        if (userInfo == null) {
            this.setMessagePush(false, false);
            this.bigImage = (false);
            this.setDeviceUpgradeAutoDownload(false, false);
        } else {
            this.messagePush = prefs.getBoolean("is_message_push", true);
            this.deviceUpgradeAutoDownload = prefs.getBoolean("is_device_upgrade_auto_download", true);
            this.bigImage = prefs.getBoolean("is_big_image", true);
            userMicroType = userInfo.getUserMicroportal();
            if (prefsEditor != null) {
                prefsEditor.putInt("user_micro_type", userMicroType);
                prefsEditor.commit();
            }
        }
    }

    /**
     * The external storage path followed by "/CamApp".
     */
    public static String getExternalDir() {
        return Environment.getExternalStorageDirectory().getPath() + getRootFolder();
    }

    /** Where cloud downloads go: the same folder as captures, so my files lists them by day. */
    public static String getDownloadFolderPath() {
        return getExternalDir();
    }

    /**
     * True only when user info is loaded and its area id is 114; missing user info gives false.
     */
    public static boolean isSpecialArea() {
        UserInfo ui = UserManager.getInstance().getUserInfo();
        if (ui == null || ui.getAreaId() != 114) {
            return false;
        } else {
            return true;
        }
    }

    public void setSaveDevInfo(boolean isSave) {
        this.saveDevInfo = isSave;
        if (prefsEditor != null) {
            prefsEditor.putBoolean("is_save_dev_info", isSave);
            prefsEditor.commit();
        }
    }

    /**
     * rootState caches the answer: -1 means not yet checked, 1 means found, 0 means not found. The
     * first call looks for an "su" file in each listed folder and stops at the first hit; later
     * calls do no file access.
     */
    public boolean isRooted() {
        if (rootState == 1) {
            return true;
        } else if (rootState == 0) {
            return false;
        } else {
            File pfile;
            String[] rootPath = new String[]{"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
            for (int i = 0; i < rootPath.length; i++){
                pfile = new File(rootPath[i] + "su");
                if (pfile.exists()) {
                    rootState = 1;
                    return true;
                }
            }
            rootState = 0;
            return false;
        }
    }

    public void setCloudDownFinishTip(boolean cloudDownFinishTip) {
        this.cloudDownFinishTip = cloudDownFinishTip;
        if (prefsEditor != null) {
            prefsEditor.putBoolean("is_cloud_down_finish_tip", cloudDownFinishTip);
            prefsEditor.commit();
        }
    }

    public void markTerminalTipShown() {
        this.terminalTipShown = true;
        if (prefsEditor != null) {
            prefsEditor.putBoolean("terminal_tip_show", true);
            prefsEditor.commit();
        }
    }

    /**
     * Decided once per process from Build.MANUFACTURER and cached in singleThreadCache, where null
     * means not yet decided. Three listed maker names match case-sensitively as substrings; a
     * fourth matches only below LOLLIPOP, API 21. Anything else, including an empty manufacturer,
     * gives false.
     */
    public boolean isSingleThreadDevice() {
        LogUtil.debugLog("checkPool", "isNeedSingle");
        if (singleThreadCache == null) {
            String model = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(model) && model.contains("HUAWEI")) {
                singleThreadCache = true;
            } else if (!TextUtils.isEmpty(model) && (model.contains("OPPO") || (model.contains("Meizu")))) {
                singleThreadCache = true;
            } else if (!TextUtils.isEmpty(model) && model.contains("samsung")
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                singleThreadCache = true;
            } else {
                singleThreadCache = false;
            }
        }
        return singleThreadCache;
    }

    /** Whether a failed live view offers to play again; nothing switches it off. */
    public boolean isFailRetryEnabled() {
        return true;
    }

    public void setLoginState(boolean succeeded) {
        this.loginSucceeded = succeeded;
    }

    /**
     * accountMode starts at 0, so this is false until something sets it to 1.
     */
    public boolean isAccountMode() {
        return accountMode == 1;
    }

    /**
     * Stores the name first, which also reports it to the crash reporter, then the AES-encrypted
     * password.
     */
    public void saveCredentials(String userName, String password) {
        setUserName(userName);
        saveEncryptedPassword(password);
    }

    /**
     * Reads a separate preferences file, "androidpn", in mode 0, which is MODE_PRIVATE; "" when no
     * token is stored.
     */
    public String getDeviceToken() {
        SharedPreferences pref = this.application.getSharedPreferences("androidpn", 0);
        return pref.getString("DEVICE_TOKEN", "");
    }

    /** Whether the cloud storage rows are hidden: the stored setting "is_cloud_hidden", off when unset. */
    public boolean isCloudHidden() {
        return prefs != null && prefs.getBoolean("is_cloud_hidden", false);
    }

    /**
     * A substring test on the non-transfer base URL, so any URL that contains
     * UrlConfig.serverBaseUrl counts.
     */
    public boolean isCloudDomain() {
        String baseUrl = getBaseUrl(false);
        if (baseUrl.contains(UrlConfig.serverBaseUrl)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both are assigned in the constructor before the loading task is queued, so the null checks
     * in the setters pass once the instance exists.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public int accountMode;
    public boolean messagePush;
    private boolean safeExponent;
    public boolean bootReceivePush;
    /**
     * Loaded from "is_big_image"; updateUserInfo sets it to false directly when no user info is
     * available.
     */
    private boolean bigImage;
    public boolean netWarn;

    public boolean saveDevInfo;
    public Application application;

    /**
     * "" until it is loaded from prefs or generated by its getter.
     */
    private String hardwareCode;
    private String hardwareName;

    public boolean unusedFlagP;
    public boolean terminalTipShown;
    private String domainAddress;
    public String regionInfo;
    public int loginType;
    /**
     * A Boolean, so that null can mean not yet decided.
     */
    private Boolean singleThreadCache;
    /**
     * Filled only by the background read; it stays empty when "tab_ads" is unset or its JSON fails
     * at the first entry.
     */
    private List<TabAdsItem> tabAds;
    /**
     * Starts at -1 so that the first isRooted call checks the file system.
     */
    private int rootState;

    public boolean initialized = false;
    private boolean firstUsedScan;
    private boolean firstUsedMyVideoGo;
    private boolean firstUsedRealplay;
    private boolean firstSquareCollection;
    private boolean firstPullToRefresh;
    private boolean firstListInit;
    private boolean firstUsedCameraDetail;
    private boolean firstUsedRemote;
    private boolean showDemo;
    private boolean bigCameraList;
    public boolean enabledFlagZ;
    private boolean firstUsedTabMessage;
    private boolean firstMinePageV3;//是否为第一次进入新版的我的界面
    public boolean unusedFlagU;


    private static String[] md5Hashes = {
            "70b3ef8c687401763eb3701d13551da3",
            "a0af25ea9cca2a78f6f09770668713f8",
            "2ed20c5439a3537b36dbc3f65fb40bb1",
            "309aaacc676cab57e08edff202997b85",
            "b99834bc19bbad24580b3adfa04fb947",
            "5c16c5a981d50f754a7a290c0c950a52",
            "3c113b58e26a6dc708c50bb57bff9c31",
            "8edf4128562283e898efca2facfc0349",
            "463c2de3ce74b3b4bb9e337284a5dc95",
            "018848aeb64e6fb8c461fb0be79cf867",
            "7f9e2c84e821090db5447c273e84a494",
            "c8b832d2677d523d5948f7a5b3787023",
            "d5d7dff982f9dd70304a87f75c04c97f",
            "34cbeec7a5552b1de3265cdeec5922ed",
            "7f79739cc33e61100f859aec53d099ed",
            "597cf3a8d6ae739637914fe50fb5ce85",
            "f70749ce6121c08c0b0e30a8c2d2768f",
            "48a35b921d66c35d825c333cc4b751a1",
            "fc27b2cc9e466500af88471652b6d326",
            "7e7b35c6e953bd340bca0d90c6f71a11",
            "7947ea7a35a022b653811785309b0648",
            "00f12a2b198426dfbce7db9eb50250df",
            "7ba2a06d685ceb4e19a4c71681680d73",
            "4f9c52e31b14c2e75b262847966e8e9b",
            "70d661ec9623ade8ffc628685230f949",
            "fa5abbea8c88acd7363a0ccad8b433c7",
            "7adf2a86059a18f58c17569f7f90a1e8",
            "38fd17539b34a7a29354d0961a3ae02a",
            "f6c506ad4310d4f8582322d0ce5ddac0",
            "78fec5337f8e78b89f0d2d71115e1b89",
            "d054da329fecbbe7a73804829c713eca",
            "929ec8cc6e6a01997bf40f030eaf9129",
            "f625470d6f99d0b3dd4f3393a7f44115",
            "462efd8ae68132b4c85fa8a808c529b9",
            "ce5bba832ab751ed8e828f19ecf0a9e5",
            "2cdba23e6fa884d24783884fa287d9aa",
            "89ddc560a74b88ecf6b33fa4c635d3fb",
            "07c77f26ed1b7656e45ff57ad179e02d",
            "8e5e996d58070d61d7267f24f78e72b8",
            "cbd0d21e1a918d1fdcced310918314e7",
            "780218f32d62642edc4f7fc6ed5ee79b",
            "c8bc3e5de87aba24951f9fefd95a1372",
            "2985a37b5f27500606ad67ca7e8bf1e8",
            "bbbf25ffd0c1a3ad711bbae93c32adc4",
            "18a7a7b04575dd84998f44ee3fded048",
            "c4528a667c1a25baabf39208ff0e3fee",
            "2fed41e53ef4033e2c6c5c7ae995d1ef",
            "ad9212edb08271509c5679b79b52db2a",
            "0efaf840111b6d61e00fd1f00e744003",
            "c5e89e9227767c3923fcacaf47080677",
            "74b45bec67843f6b0adcfabacca29b25",
            "becb3c43c2943a0bde3e9d9c0dda7077",
            "996b232e5eab9ac38f0a047c2641e5fd",
            "af46dd8747ccda93c690926effcc3356",
            "2b02afeaa641ebb7a50cc4f1b1aac0bb",
            "8d8537e22b1661739d23c92ea8b386d6",
            "05f2f8346271f70411895f5041f37261",
            "ae81a10d3731a3d33f07b2c18b444623",
            "4ae709fc86158d1ad050bce254776611",
            "225578fe3a755052bba0c84e220792d3",
            "7a2196392d6c838503f05dc4fe3a3642",
            "33b1601a8d81cabd199404e623770106",
            "6520c74c4af26e108b869fa004e75332",
            "ccd2aa7a37e597597b964c4643dcef1c",
            "77dbe49b80b50ac7b6d1caa1821fcb2d",
            "c98bc838d39fc357ea706531feb4686b",
            "08c9b3b457d8514e49082bc5b3789153",
            "9abe2cd5be3505c2d280bb984d984a1f",
            "ad6c982f0405fd7ba128a96355e8910e",
            "e69e30050989b30b5b1561e451dc6a21",
    };

    /**
     * Default true; changed through setEnabled and kept in memory only.
     */
    public boolean enabled;
    /**
     * Loaded from "report_last_time"; 0 when unset.
     */
    public long reportLastTime;
    public int pendingState;
    public long lastAutoCheckTime;
    public int retryCount;
    public int screenHeight;
    public int screenWidth;
    /**
     * null until something stores a location.
     */
    public Location lastLocation;
    public boolean unusedFlagL;
    public boolean unusedFlagE;
    public boolean unusedFlagF;
    public int defaultStatusBarHeight;
    public int unusedIntAe;
    /**
     * ispSelect is loaded from "isp_select", -1 when unset; ispAuto is loaded from "is_isp_auto",
     * true when unset.
     */
    public int ispSelect;
    public boolean ispAuto;
    public boolean unusedFlagAb;
    public boolean unusedFlagAg;
    public boolean unusedFlagAh;
    public boolean unusedFlagAi;
    public boolean unusedFlagAj;

    public long unusedLongO;

    // Red dots of the main tabs; kept in memory for the session
    public boolean hasNewVersionNotice;
    public boolean hasNewFeatureNotice;
    public boolean messageTabVisited;
    // Set when LocationHelper stores a fresh fix in lastLocation
    public boolean lastLocationUpdated;
    // Top of the visible window frame (status bar), measured by LoadingActivity and MainTabActivity
    public int statusBarHeight;
}
