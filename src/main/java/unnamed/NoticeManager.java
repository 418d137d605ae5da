/*
 * Holds the current notice and advertisement entries, each a NoticeInfo, and restores some of them
 * at construction from JSON strings in the "videoGo" preferences. updateNotices takes a fresh
 * list, clears stored keys and fields, and assigns each entry to a field by its numeric type. It
 * keeps only the type 3 loading ad in preferences, together with its cached image under "/AdPic/",
 * and then posts an update event. setNotice replaces and stores only the main notice. Reading and
 * writing JSON both go through ReflectionUtils.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.videogo.alarm.NoticeInfo;
import com.videogo.eventbus.NoticeAdsUpdateEvent;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.NoticeMessage;
import com.videogo.util.MD5Util;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class NoticeManager {
    public static NoticeManager instance;
    private Context context;
    private NoticeMessage noticeMessage;

    public NoticeInfo notice;
    @Deprecated
    private NoticeInfo mainAd;
    private NoticeInfo loadingAd;
    private NoticeInfo messageAd;
    private NoticeInfo ad6;
    private NoticeInfo ad10;
    private NoticeInfo ad11;
    private NoticeInfo ad12;

    /**
     * Only the notice, the notice message and the loading, main and message ads are restored; ad6,
     * ad10, ad11 and ad12 stay null until updateNotices fills them.
     */
    public NoticeManager(Application application) {
        context = application;
        SharedPreferences sharedPreferences = context.getSharedPreferences("videoGo", Context.MODE_PRIVATE);

        notice = parseNotice(sharedPreferences.getString("pref_key_notice", null));
        noticeMessage = parseNoticeMessage(sharedPreferences.getString("pref_key_notice_msg", null));

        loadingAd = parseNotice(sharedPreferences.getString("pref_key_loading_ad", null));
        mainAd = parseNotice(sharedPreferences.getString("pref_key_main_ad", null));
        messageAd = parseNotice(sharedPreferences.getString("pref_key_message_ad", null));
    }

    /**
     * Returns null for a null or empty string and for text that does not parse as a JSON object;
     * the JSONException is printed and swallowed.
     */
    private static NoticeInfo parseNotice(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) return null;

        NoticeInfo info = new NoticeInfo();

        try {
            ReflectionUtils.populateFromJson(new JSONObject(jsonString), info);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return info;
    }

    private static NoticeMessage parseNoticeMessage(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) return null;

        NoticeMessage message = new NoticeMessage();

        try {
            ReflectionUtils.populateFromJson(new JSONObject(jsonString), message);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return message;
    }


    /**
     * A null object gives a null string, and SharedPreferences.Editor.putString with a null value
     * acts as remove, so storing a null entry deletes its key.
     */
    private static String toJson(Object object) {
        return (object == null) ? null : ReflectionUtils.toJson(object).toString();
    }

    public final void updateNotices(List<NoticeInfo> noticeInfoList) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("videoGo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.remove("pref_key_notice");
        editor.remove("pref_key_login_ad");
        editor.remove("pref_key_main_ad");
        editor.remove("pref_key_message_ad");

        // Fields whose type is missing from the new list end up null. loadingAd, ad10 and ad11 are
        // not reset here, so they keep their earlier values when the list has no entry of their
        // type.
        notice = null;
        mainAd = null;
        messageAd = null;
        ad6 = null;
        ad12 = null;

        // When several entries share a type, the last one wins; types outside the listed cases are
        // ignored.
        if (noticeInfoList != null && noticeInfoList.size() > 0) {
            for (NoticeInfo info : noticeInfoList) {
                switch (info.type) {
                    case 1:
                        notice = info;
                        break;

                    case 3:
                        // Each type 3 entry first deletes the image of the loading ad it replaces;
                        // the local file name is the MD5 of the picture URL.
                        NoticeInfo previousAd = loadingAd;
                        if ((previousAd != null) && !TextUtils.isEmpty(previousAd.picUrl)) {
                            String localName = MD5Util.md5(previousAd.picUrl);
                            ImageDownloadThread.deleteFile(localName, "/AdPic/");
                        }

                        // Downloads only when the new URL is non-empty and its file is absent. The
                        // thread is started and not joined, so the image may still be missing when
                        // this method returns.
                        if (info != null && !TextUtils.isEmpty(info.picUrl) && !ImageDownloadThread.fileExists(MD5Util.md5(info.picUrl), "/AdPic/")) {
                            ImageDownloadThread downloadThread = new ImageDownloadThread(info.picUrl,
                                    MD5Util.md5(info.picUrl), "/AdPic/");
                            downloadThread.start();
                        }

                        loadingAd = info;
                        editor.putString("pref_key_loading_ad", toJson(info));
                        break;

                    case 4:
                        mainAd = info;
                        break;

                    case 5:
                        messageAd = info;
                        break;

                    case 6:
                        ad6 = info;
                        break;

                    case 10:
                        ad10 = info;
                        break;

                    case 11:
                        ad11 = info;
                        break;

                    case 12:
                        ad12 = info;
                        break;
                }
            }
        }

        // apply() writes all the queued removals and the loading ad together, asynchronously.
        editor.apply();

        // Posts the event with all three flags true, while setNotice posts all three false.
        EventBus.getDefault().post(new NoticeAdsUpdateEvent(true, true, true));
    }


    /**
     * A null noticeInfo clears the field and, through the null JSON string, removes the stored
     * key.
     */
    public final void setNotice(NoticeInfo noticeInfo) {
        notice = noticeInfo;
        context.getSharedPreferences("videoGo", Context.MODE_PRIVATE).edit().putString("pref_key_notice", toJson(noticeInfo)).apply();
        EventBus.getDefault().post(new NoticeAdsUpdateEvent(false, false, false));
    }
}
