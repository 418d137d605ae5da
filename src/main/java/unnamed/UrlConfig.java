/*
 * Resolves URLs by kind, server environment and language from one shared SparseArray. Each kind
 * has a base value in the upper 16 bits. The constructor stores entries under that base ORed with
 * an environment index (0 to 9, or 0xf for the default) or with locale bits. For kinds with such
 * variants it also ORs 0xf or 0xf0 into the public base field itself. getUrl ANDs the passed base
 * with a mask holding all type bits, the locale bits and the current environment index, so only
 * the bits the base keeps decide the key. init must run first: it creates the instance getInstance
 * returns and fills the map getUrl reads.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import com.videogo.util.Utils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlConfig {
    private static UrlConfig instance = null;
    private static SparseArray<String> urlMap;
    /**
     * 0xFFFF0000: keeps every type bit of a base in the lookup mask.
     */
    private static final int typeMask = 65535 << 16;
    /**
     * -1 means the environment has not been derived yet. Once set it is never recomputed, so a
     * later change of base URL does not affect lookups.
     */
    private static int cachedEnvIndex = -1;

    /**
     * The base fields are mutable: the constructor turns helpBase, for example, from 0x10000 into
     * 0x1000F. After init, callers need to pass these fields. A bare 65536 would mask to 0x10000
     * and always find the index 0 entry.
     */
    public static int helpBase = 65536;
    public static int deviceConnectBase = 131072;
    public static int testHostBase = 196608;
    public static int wwwBase = 262144;
    public static int iHostBase = 327680;
    public static int cloudCheckBase = 393216;
    public static int appHostBase = 458752;
    @Deprecated
    public static int galleryBase = 524288;
    @Deprecated
    public static int commentBase = 589824;
    @Deprecated
    public static int authBase = 655360;
    public static int hostnameBase = 720896;
    public static int adBase = 786432;
    public static int squareBase = 851968;
    public static int serviceBase = 917504;
    public static int forumBase = 983040;
    public static int policyBase = 1048576;
    public static int sdCardGuideBase = 1114112;
    public static int offlineGuideBase = 1179648;
    public static final String serverBaseUrl = "https://api.regioncam.example";
    public static String shopUrl = "https://m.cloudcam.example/item/2044.html?from=app";
    public static int defaultPort = 32723;
    /**
     * Built once by the first constructor call and kept for the life of the process.
     */
    public static String versionQuery;
    public static String appQuery = "&f=app";
    public static String fromQuery = "&from=android";
    public static String bwcHost = "bwc.cloudcam.example";

    public static void init(Context context) {
        instance = new UrlConfig(context);
    }

    public static UrlConfig getInstance() {
        return instance;
    }

    private UrlConfig(Context context) {
        // Keeps the first three numeric parts of the version name, and only when a further part
        // follows. "4.8.2.1234" gives "&version=4.8.2", while "4.8.2" does not match and leaves
        // "&version=" with nothing after it.
        if (versionQuery == null) {
            versionQuery = "&version=";
            String version = Utils.getVersionName(context);
            Matcher m = Pattern.compile("^(\\d+\\.\\d+\\.\\d+)\\..*$").matcher(version);
            if (m.find())
                versionQuery += m.group(1);
        }

        // The map is filled only once, so the base fields are ORed only once even if init runs
        // again.
        if (urlMap == null) {
            urlMap = new SparseArray();
            // Device models whose name starts with "PLK" get help pages carrying an extra typefrom
            // query parameter; the keys are the same in both branches.
            if (Build.MODEL.startsWith("PLK")) {
                urlMap.append(helpBase | 0, "https://test.videocloud.example/mhelp/index.html?typefrom=huawei");
                urlMap.append(helpBase | 3, "https://test1.cloudcam.example/mhelp/index.html?typefrom=huawei");
                urlMap.append(helpBase | 1, "https://test2.cloudcam.example/mhelp/index.html?typefrom=huawei");
                urlMap.append(helpBase | 4, "https://test5.cloudcam.example/mhelp/index.html?typefrom=huawei");
                urlMap.append(helpBase | 5, "https://stest2.cloudcam.example/mhelp/index.html?typefrom=huawei");
                urlMap.append(helpBase | 2, "https://pbportal.cloudcam.example/mhelp/index.html?typefrom=huawei");
                // The compound assignment stores 0x1000F in helpBase, so getUrl(helpBase) keeps
                // the four low environment bits of the mask.
                urlMap.append(helpBase |= 0xf, "https://i.cloudcam.example/mhelp/index.html?typefrom=huawei");
            } else {
                urlMap.append(helpBase | 0, "https://test.videocloud.example/mhelp/index.html");
                urlMap.append(helpBase | 3, "https://test1.cloudcam.example/mhelp/index.html");
                urlMap.append(helpBase | 1, "https://test2.cloudcam.example/mhelp/index.html");
                urlMap.append(helpBase | 4, "https://test5.cloudcam.example/mhelp/index.html");
                urlMap.append(helpBase | 5, "https://stest2.cloudcam.example/mhelp/index.html");
                urlMap.append(helpBase | 2, "https://pbportal.cloudcam.example/mhelp/index.html");
                urlMap.append(helpBase |= 0xf, "https://i.cloudcam.example/mhelp/index.html");
            }

            // Left unchanged, so the AND in getUrl strips the environment and locale bits and
            // every environment finds this one entry.
            urlMap.append(deviceConnectBase, "http://m.cloudcam.example/help/deviceConnect.html");
            // Test hosts have entries for every index getUrl can produce, 0 to 9 and 0xf.
            urlMap.append(testHostBase | 0, "https://test01.cloudcam.example");
            urlMap.append(testHostBase | 3, "https://test03.example");
            urlMap.append(testHostBase | 1, "https://test03.cloudcam.example");
            urlMap.append(testHostBase | 6, "https://test03.cloudcam.example");
            urlMap.append(testHostBase | 7, "https://test03.cloudcam.example");
            urlMap.append(testHostBase | 4, "https://test05.cloudcam.example");
            urlMap.append(testHostBase | 5, "https://test03.cloudcam.example");
            urlMap.append(testHostBase | 8, "https://test03.cloudcam.example");
            urlMap.append(testHostBase | 9, "https://test03.cloudcam.example");
            urlMap.append(testHostBase | 2, "https://pbm.cloudcam.example");
            urlMap.append(testHostBase |= 0xf, "https://m.cloudcam.example");
            urlMap.append(wwwBase | 0, "http://www.camlife.example");
            // wwwBase becomes 0x400F0. The 0xf0 bits meet the locale bits, so a non-English
            // locale selects this entry and English masks to the wwwBase|0 entry.
            urlMap.append(wwwBase |= 0xf0, "http://www.cloudcam.example");
            urlMap.append(iHostBase, "http://i.cloudcam.example");
            urlMap.append(cloudCheckBase, "https://i.cloudcam.example/H5/develop/page/cloud/checkAll.html");
            // Only environment 4 and the default have guide pages. For other environments, such as
            // index 3, the key 0x110003 is absent and getUrl returns null.
            urlMap.append(sdCardGuideBase | 4, "https://test5.cloudcam.example/h5/mobile/page/guidePage/sdCardCfg.html");
            urlMap.append(sdCardGuideBase |= 0xf, "https://i.cloudcam.example/h5/mobile/page/guidePage/sdCardCfg.html");
            urlMap.append(offlineGuideBase | 4, "https://test5.cloudcam.example/h5/mobile/page/guidePage/deviceOffline.html");
            urlMap.append(offlineGuideBase |= 0xf, "https://i.cloudcam.example/h5/mobile/page/guidePage/deviceOffline.html");
            urlMap.append(appHostBase | 0, "http://pbapp.cloudcam.example");
            urlMap.append(appHostBase | 3, "http://pbapp.cloudcam.example");
            urlMap.append(appHostBase | 1, "http://pbapp.cloudcam.example");
            urlMap.append(appHostBase | 4, "http://pbapp.cloudcam.example");
            urlMap.append(appHostBase | 5, "http://pbapp.cloudcam.example");
            urlMap.append(appHostBase | 2, "http://pbapp.cloudcam.example");
            urlMap.append(appHostBase |= 0xf, "http://app.cloudcam.example");
            urlMap.append(galleryBase | 0, "http://pbyun.cloudcam.example/test/mobile/gc.html");
            urlMap.append(galleryBase | 3, "http://pbyun.cloudcam.example/mobile/gc.html");
            urlMap.append(galleryBase | 1, "http://pbyun.cloudcam.example/test2/mobile/gc.html");
            urlMap.append(galleryBase | 4, "http://pbyun.cloudcam.example/test5/mobile/gc.html");
            urlMap.append(galleryBase | 5, "http://pbyun.cloudcam.example/stest2/mobile/gc.html");
            urlMap.append(galleryBase | 2, "http://pbyun.cloudcam.example/pb/mobile/gc.html");
            urlMap.append(galleryBase |= 0xf, "http://yun.cloudcam.example/mobile/gc.html");
            urlMap.append(commentBase | 0, "http://pbyun.cloudcam.example/test/mobile/comment.html");
            urlMap.append(commentBase | 3, "http://pbyun.cloudcam.example/mobile/comment.html");
            urlMap.append(commentBase | 1, "http://pbyun.cloudcam.example/test2/mobile/comment.html");
            urlMap.append(commentBase | 4, "http://pbyun.cloudcam.example/test5/mobile/comment.html");
            urlMap.append(commentBase | 5, "http://pbyun.cloudcam.example/stest2/mobile/comment.html");
            urlMap.append(commentBase | 2, "http://pbyun.cloudcam.example/pb/mobile/comment.html");
            urlMap.append(commentBase |= 0xf, "http://yun.cloudcam.example/mobile/comment.html");
            urlMap.append(authBase | 0, "https://testauth.cloudcam.example");
            urlMap.append(authBase | 3, "https://test1auth.cloudcam.example");
            urlMap.append(authBase | 1, "https://test2auth.cloudcam.example");
            urlMap.append(authBase | 4, "https://test5auth.cloudcam.example");
            urlMap.append(authBase | 5, "https://stest2auth.cloudcam.example");
            urlMap.append(authBase | 2, "https://pbauth.cloudcam.example");
            urlMap.append(authBase |= 0xf, "https://auth.cloudcam.example");
            urlMap.append(hostnameBase | 0, "test.cloudcam.example");
            urlMap.append(hostnameBase | 3, "test1.cloudcam.example");
            urlMap.append(hostnameBase | 1, "test2.cloudcam.example");
            urlMap.append(hostnameBase | 4, "test5.cloudcam.example");
            urlMap.append(hostnameBase | 5, "stest2.cloudcam.example");
            urlMap.append(hostnameBase | 2, "pbportal.videocloud.example");
            urlMap.append(hostnameBase |= 0xf, "wuhancloud.cloudcam.example");
            urlMap.append(adBase | 0, "http://test1static.cloudcam.example/ad/baidu_ad.html");
            urlMap.append(adBase | 3, "http://test1static.cloudcam.example/ad/baidu_ad.html");
            urlMap.append(adBase | 1, "http://test1static.cloudcam.example/ad/baidu_ad.html");
            urlMap.append(adBase | 4, "http://test1static.cloudcam.example/ad/baidu_ad.html");
            urlMap.append(adBase | 5, "http://test1static.cloudcam.example/ad/baidu_ad.html");
            urlMap.append(adBase | 2, "http://statics.cloudcam.example/ad/baidu_ad.html");
            urlMap.append(adBase |= 0xf, "http://statics.cloudcam.example/ad/baidu_ad.html");
            urlMap.append(squareBase | 0, "http://square.cloudcam.example/square/mobile/thirdparty/help.html");
            urlMap.append(squareBase | 3, "http://square.cloudcam.example/square/mobile/thirdparty/help.html");
            urlMap.append(squareBase | 1, "http://square.cloudcam.example/square/mobile/thirdparty/help.html");
            urlMap.append(squareBase | 4, "http://test5square.cloudcam.example:9554/square/mobile/thirdparty/help.html");
            urlMap.append(squareBase | 2, "http://square.cloudcam.example/square/mobile/thirdparty/help.html");
            urlMap.append(squareBase |= 0xf, "http://square.cloudcam.example/square/mobile/thirdparty/help.html");
            // These three bases stay unchanged, so one URL serves every environment and language.
            urlMap.append(serviceBase, "http://service.cloudcam.example/mobile?back_from=app_ez_cloud");
            urlMap.append(forumBase, "http://bbs.cloudcam.example/thread-29382-1-1.html");
            urlMap.append(policyBase, "http://service.cloudcam.example/mobile/policy.html");
        }
    }

    public static String getUrl(int base) {
        // Starts at 0, which is also the value kept for a host named "test".
        int envIndex = 0;
        // Lookup key: base bits, locale bits and the server environment index
        int keyMask = typeMask | 0 | ("en".equals(Locale.getDefault().getLanguage()) ? 0 : 240);

        // Derived from the app's base URL on the first call only.
        if (cachedEnvIndex == -1) {
            String baseUrl = AppSettings.getInstance().getBaseUrl(false);
            Matcher matcher = Pattern.compile("^https?\\:\\/\\/(\\w+)\\..+$").matcher(baseUrl);
            if (matcher.find()) {
                String server = matcher.group(1);
                if (!"test".equalsIgnoreCase(server)) {
                    if ("test1".equalsIgnoreCase(server)) {
                        envIndex = 3;
                    } else if ("test2".equalsIgnoreCase(server)) {
                        envIndex = 1;
                    } else if ("test3".equalsIgnoreCase(server)) {
                        envIndex = 6;
                    } else if ("pbportal".equalsIgnoreCase(server)) {
                        envIndex = 2;
                    } else if ("test4".equalsIgnoreCase(server)) {
                        envIndex = 7;
                    } else if ("test5".equalsIgnoreCase(server)) {
                        envIndex = 4;
                    } else if ("test6".equalsIgnoreCase(server)) {
                        envIndex = 8;
                    } else if ("testfix".equalsIgnoreCase(server)) {
                        envIndex = 9;
                    } else if ("stest2".equalsIgnoreCase(server)) {
                        envIndex = 5;
                    } else {
                        // Any unlisted host label uses the default entries stored under 0xf.
                        envIndex = 15;
                    }
                }
            } else {
                envIndex = 15;
            }

            cachedEnvIndex = envIndex;
        } else {
            envIndex = cachedEnvIndex;
        }

        // With a test1 base URL and a non-English locale, the mask is 0xFFFF00F3. ANDed with
        // helpBase 0x1000F it gives 0x10003, the test1 help page, and with wwwBase 0x400F0 it
        // gives 0x400F0. SparseArray.get returns the null default for a missing key.
        return urlMap.get((keyMask | envIndex) & base, null);
    }
}
