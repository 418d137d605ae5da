package unnamed;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;

import java.net.URL;

/**
 * GlideUrl whose getCacheKey() drops credential parameters, while toString() keeps the full URL.
 */
public final class SanitizedUrl extends GlideUrl {

    protected SanitizedUrl() {
        super((URL) null);
    }

    private static String removeQueryParam(String url, String key) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
            try {
                // Matches a parameter preceded by '&' or '?'. For example, "a?x=1&token=t&y=2"
                // becomes "a?x=1&y=2".
                int start = url.indexOf("&" + key + "=");
                if (start < 0) {
                    start = url.indexOf("?" + key + "=");
                }
                if (start >= 0) {
                    int end = url.indexOf("&", start + 1);
                    // With no later '&' the parameter is last, so everything from it onward is
                    // cut.
                    if (end == -1) {
                        url = url.substring(0, start);
                    } else {
                        // A first parameter keeps its '?' and drops the '&' that followed it.
                        int kept = url.charAt(start) == '?' ? 1 : 0;
                        url = url.substring(0, start + kept) + url.substring(end + kept);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    @Override
    public String toString() {
        return super.getCacheKey();
    }

    @Override
    public String getCacheKey() {
        return sanitize(super.getCacheKey());
    }

    /**
     * 去除URL中的 session ticket token decodekey参数
     */
    public static String sanitize(String url) {
        if (!TextUtils.isEmpty(url)) {
            url = removeQueryParam(url, "session");
            url = removeQueryParam(url, "ticket");
            url = removeQueryParam(url, "token");
            url = removeQueryParam(url, "decodekey");
        }
        return url;
    }
}
