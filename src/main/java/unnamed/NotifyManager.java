/*
 * Fetches notification JSON from the app host in an async task, caches the object found under a
 * requested key, then announces it over EventBus. A single NotifyManager, created on the first
 * getInstance call, holds the cache, the preferences and a reference to the task that is running.
 * NotifyTaskWithCallback extends the basic task so that it also invokes a caller's callback after
 * the result is handled.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.videogo.common.HikAsyncTask;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 消息通知管理类
 *
 */
public class NotifyManager
{
    /**
     * Backed by the private "NotifyPreferences" file.
     */
    public SharedPreferences preferences;
    /**
     * Maps a requested key to the JSON object found under that key in the last response; a key
     * missing from the response stores null.
     */
    public Map<String, JSONObject> notifyCache = new HashMap<String, JSONObject>();
    private UrlConfig serverManager;

    /**
     * Set when a task starts and cleared when it finishes, so a non-null value means a fetch is in
     * progress.
     */
    public NewsNotifyTask newsTask;

    private static NotifyManager instance;

    private Context appContext;

    private static final String TAG = NotifyManager.class.getSimpleName();


    /**
     * Keeps the application context, so the singleton does not hold on to whatever context the
     * caller passed.
     */
    private NotifyManager(Context context)
    {
        appContext = context.getApplicationContext();//得到 上下文
        serverManager = UrlConfig.getInstance();//url 地址单例
        preferences = context.getSharedPreferences("NotifyPreferences", Context.MODE_PRIVATE);//获得 sp
    }

    /**
     * Only the first call's context is used; later calls ignore their argument.
     */
    public static NotifyManager getInstance(Context context)
    {
        if (instance == null)
            instance = new NotifyManager(context);
        return instance;
    }

    public class NewsNotifyTask extends
            HikAsyncTask<String, Void, Boolean>
    {
        private String key;

        protected void finishNotify(Boolean success)
        {
            // Calls the base onPostExecute directly, because this method is itself reached from
            // the overridden onPostExecute.
            super.onPostExecute(success);
            newsTask = null;
            // TextHolder carries the fetched key and is posted only on success.
            if (success)
                EventBus.getDefault().post(new TextHolder(key));
        }

        private Boolean fetchNotify(String... params)
        {
            // The first parameter is the key to look up, so execute must be given at least one
            // string.
            this.key = params[0];
            try {
                String notifyUrl = UrlConfig.getUrl(UrlConfig.appHostBase)+"/news/api/notify.html?token=YOUR_NOTIFY_TOKEN";
                URL url = new URL(notifyUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                InputStream in = connection.getInputStream();
                String jsonString = Utils.inputStreamToString(in);

                // Success means a non-empty body parsed as JSON; network or parse errors are
                // logged and return false.
                if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    notifyCache.put(this.key, jsonObject.optJSONObject(this.key));
                    return true;
                }
            }catch (Exception  e){
                LogUtil.errorLog(NotifyManager.TAG, e.getMessage(), e);
            }
            return false;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Registers this task as the running one before the background fetch starts.
            newsTask = this;
        }

        @Override
        protected Boolean doInBackground(String... params)
        {
            return fetchNotify(params);
        }

        @Override
        protected void onPostExecute(Boolean success)
        {
            finishNotify(success);
        }
    }

    public static abstract interface ResultCallback
    {
        public abstract void onResult();
    }

    public final class NotifyTaskWithCallback extends NotifyManager.NewsNotifyTask
    {
        final NotifyManager.ResultCallback callback;

        public NotifyTaskWithCallback(ResultCallback callback) {
            super();
            this.callback = callback;
        }

        @Override
        protected final void finishNotify(Boolean success)
        {
            // The callback runs after the base handling, on success and on failure alike.
            super.finishNotify(success);
            if(this.callback != null)
                callback.onResult();
        }

        @Override
        protected final void onPostExecute(Boolean result)
        {
            finishNotify(result);
        }
    }
}
