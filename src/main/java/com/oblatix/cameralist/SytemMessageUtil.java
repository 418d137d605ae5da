package com.oblatix.cameralist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

import com.oblatix.discovery.CommonWebActivity;
import com.videogo.alarm.NoticeInfo;

import unnamed.AppSettings;
import unnamed.NoticeManager;
import unnamed.VideoGoApi;

public class SytemMessageUtil
{
	public static Intent getIntent(Context context)
	{
		Intent intent = null;
		// The shared notice is read once into a local, so the null check and both reads of url use
		// the same object.
		NoticeInfo notice = NoticeManager.instance.notice;
		if (notice != null && !TextUtils.isEmpty(notice.url))
		{
			String url = notice.url;
			if (!url.regionMatches(true, 0, "http://", 0, 7) && !url.regionMatches(true, 0, "https://", 0, 8))
			{
				url = "http://" + url;
			}
			intent = new Intent(context, CommonWebActivity.class);
			intent.putExtra("com.annkenova.EXTRA_URL", url);
			// Pages of the own service get the session posted along
			if (isServiceUrl(url)) {
				String userName = AppSettings.getInstance().realUserName;
				StringBuilder sb = new StringBuilder();
				sb.append("session=");
				sb.append(VideoGoApi.getInstance().sessionId);
				sb.append("&username=");
				// Uri.encode percent-escapes the user name, so characters such as & or = cannot
				// split the form fields.
				sb.append(Uri.encode(userName));
				sb.append("&notice=1&token=YOUR_NOTIFY_TOKEN");

				String postdata = sb.toString();
				intent.putExtra("com.annkenova.EXTRA_POST_DATA", postdata);
			}

		}

		return intent;
	}

	/**
	 * Only https URLs whose host ends in the service domain qualify. A URL without a
	 * parseable scheme or host returns false.
	 */
	private static boolean isServiceUrl(String url)
	{
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if (scheme == null || host == null)
		{
			return false;
		}
		if (!"https".equalsIgnoreCase(scheme))
		{
			return false;
		}
		return host.toLowerCase(Locale.US).endsWith(".videocloud.example");
	}
}
