/*
 * Wraps a Retrofit Call so that each synchronous or asynchronous request is timed and reported as
 * an HttpApiEvent. execute and enqueue build the event from the request's encoded path and
 * lowercased method, then record the HTTP code. For BaseResp or BaseRespV3 bodies they also record
 * the business code, and logRequest stamps the elapsed time and sends the event. Failures set
 * httpCode to -2 for JSON parse errors and -1 for I/O, illegal-argument or illegal-state errors
 * before the caller sees them.
 */
package unnamed;

import com.oblatix.ezvizlog.OblatixLog;
import com.google.gson.JsonParseException;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.util.LogUtil;

import java.io.IOException;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * API 调用的埋点装饰类
 *
 */
public class LoggingCall<T> implements Call<T> {
    private static final String TAG = LoggingCall.class.getSimpleName();
    private static final String[] API_PATHS = {
            "v3/users/login",
            "v3/users/oauth/login",
            "v3/sms/nologin/checkcode",
            "v3/users/regist",
            "api/group/list",
            "v3/devices",
            "v3/alarms",
            "api/cloud/hasVideoDays",
            "api/cloud/videosIncrPerDay",
            "api/cloud/videoDetails"
    };
    private Call<T> delegate;

    public LoggingCall(Call<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public Response<T> execute() throws IOException {
        String encodedPath = request().url().encodedPath();
        final HttpApiEvent event = new HttpApiEvent(encodedPath, request().method().toLowerCase());
        long startTime = System.nanoTime();
        try {
            Response<T> response = delegate.execute();
            event.httpCode = response.code();
            // A null body fails both instanceof checks, leaving bizCode at 0.
            if (response.body() instanceof BaseResp) {
                event.bizCode = ((BaseResp) response.body()).resultCode;
            } else if (response.body() instanceof BaseRespV3) {
                event.bizCode = ((BaseRespV3) response.body()).meta.code;
            }
            logRequest(event, startTime);
            return response;
        } catch (Exception e) {
            // Other exception types leave httpCode at 0. Java's precise rethrow lets this catch
            // Exception and rethrow it unchanged while the method declares only IOException.
            if (e instanceof JsonParseException) {
                event.httpCode = -2;
            } else if (e instanceof IOException ||
                    e instanceof IllegalArgumentException ||
                    e instanceof IllegalStateException) {
                event.httpCode = -1;
            }
            logRequest(event, startTime);
            throw e;
        }
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        String encodedPath = request().url().encodedPath();
        final HttpApiEvent event = new HttpApiEvent(encodedPath, request().method().toLowerCase());
        // start measuring the round trip time here
        final long startTime = System.nanoTime();
        // The event and start time are captured by this callback. Logging runs before the caller's
        // callback, so the measured time excludes the caller's handling.
        this.delegate.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                event.httpCode = response.code();
                if (response.body() instanceof BaseResp) {
                    event.bizCode = ((BaseResp) response.body()).resultCode;
                } else if (response.body() instanceof BaseRespV3) {
                    event.bizCode = ((BaseRespV3) response.body()).meta.code;
                }
                logRequest(event, startTime);
                // A null caller callback is allowed; the request is still logged.
                if (callback != null) {
                    callback.onResponse(call, response);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (t instanceof JsonParseException) {
                    event.httpCode = -2;
                } else if (t instanceof IOException ||
                        t instanceof IllegalArgumentException ||
                        t instanceof IllegalStateException) {
                    event.httpCode = -1;
                }

                logRequest(event, startTime);
                if (callback != null) {
                    callback.onFailure(call, t);
                }
            }
        });
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public Call<T> clone() {
        // Wrapping the cloned delegate means copies of this call are logged too.
        return new LoggingCall<>(delegate.clone());
    }

    @Override
    public Request request() {
        return delegate.request();
    }

    /**
     * 记录请求埋点信息到后台
     *
     * @param event     埋点事件
     * @param startTime 埋点事件开始时间
     */
    private static void logRequest(HttpApiEvent event, long startTime) {
        // calculate the round trip time in milliseconds
        event.costMillis = (int) ((System.nanoTime() - startTime) / 1000000L);
        // costMillis above truncates rather than rounds, so 2,500,000 ns of elapsed time gives 2.
        LogUtil.debugLog(TAG, "log > url=" + event.url + " m=" + event.method + " ct=" + event.costMillis +
                " rc=" + event.httpCode + " brc=" + event.bizCode);
        OblatixLog.log(event);
    }
}
