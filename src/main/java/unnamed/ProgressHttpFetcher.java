/*
 * Builds its own OkHttp client from the given one, adding a network interceptor that wraps every
 * response body in ProgressResponseBody so that each read is counted. loadData copies the model's
 * URL and headers into a request and enqueues it. The OkHttp callback thread stores the body
 * stream, reports a final progress state and hands the stream to Glide. cancel aborts the stored
 * call, and cleanup closes the stored stream.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.videogo.glide.progress.ProgressManager;
import com.videogo.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Glide fetcher that downloads a GlideUrl through OkHttp and reports byte progress to
 * ProgressManager.progressDispatcher, keyed by model.getCacheKey().
 */
@Deprecated
public final class ProgressHttpFetcher implements DataFetcher<InputStream> {

    private final OkHttpClient client;

    /**
     * Package-private so the callbacks and ProgressResponseBody can read the cache key used for
     * every progress report.
     */
    final GlideUrl model;
    /**
     * Written on the OkHttp callback thread and closed in cleanup; it stays null when no
     * successful response has arrived.
     */
    InputStream stream;
    /**
     * Volatile because loadData writes it and cancel may read it from another thread.
     */
    private volatile Call call;

    public ProgressHttpFetcher(OkHttpClient client, GlideUrl url) {
        // Network interceptors run on responses that come from the network, so progress is
        // reported for real downloads.
        this.client = client.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                return response.newBuilder().body(new ProgressResponseBody(response.body()))
                        .build();
            }
        }).build();

        this.model = url;
    }

    @Override
    public void loadData(Priority priority, final DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().url(model.toStringUrl());
        for (Map.Entry<String, String> headerEntry : model.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }

        Request request = requestBuilder.build();
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.errorLog("OkHttpFetcher", "OkHttp failed to obtain result", e);
                // -1 of -1 marked done is how failure reaches the listeners.
                ProgressManager.progressDispatcher.onProgress(model.getCacheKey(), -1, -1, true,
                        null);
                callback.onLoadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An unsuccessful response keeps -1 here, so listeners get -1 of -1 marked done
                // and onDataReady receives whatever stream holds.
                long length = -1;
                if (response.isSuccessful()) {
                    try {
                        ResponseBody responseBody = response.body();
                        length = responseBody.contentLength();
                        stream = ContentLengthInputStream.obtain(responseBody.byteStream(), length);
                    } catch (Exception e) {
                        LogUtil.errorLog("OkHttpFetcher", "Failed to load data for url", e);
                        ProgressManager.progressDispatcher.onProgress(model.getCacheKey(), -1, -1,
                                true, null);
                        callback.onLoadFailed(e);
                        return;
                    }
                } else {
                    LogUtil.errorLog("OkHttpFetcher",
                            "OkHttp got error response: " + response.code() + ", "
                                    + response.message());
                    response.close();
                }
                // Sent before Glide reads the stream; per-read reports from ProgressResponseBody
                // follow as the decoder consumes it.
                ProgressManager.progressDispatcher
                        .onProgress(model.getCacheKey(), length, length, true, null);
                callback.onDataReady(stream);
            }
        });
    }

    @Override
    public void cleanup() {
        try {
            // The null check covers calls made after a failure or an unsuccessful response.
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
            // Ignored.
        }
    }

    @Override
    public void cancel() {
        // Copying the volatile field reads it once, so the null check and the cancel act on the
        // same call.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        // Tells Glide the data came from the network.
        return DataSource.REMOTE;
    }

    /**
     * An inner, non-static class, so it can reach model for the cache key.
     */
    final class ProgressResponseBody extends ResponseBody {

        private final ResponseBody responseBody;
        /**
         * Created once, so every read goes through the same counting source.
         */
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody) {
            this.responseBody = responseBody;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                    // Running total across reads. For example, reads of 8192, 8192 and 3000 bytes
                    // followed by -1 give reports of 8192, 16384, 19384 and then 19384 marked
                    // done.
                    long bytesRead = 0L;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long bytesReadNow = 0L;
                        long result = super.read(sink, byteCount);
                        // -1 marks end of stream; it adds nothing to the total, and it sets isDone
                        // in the report below.
                        if (result != -1) {
                            bytesReadNow = result;
                        }
                        bytesRead += bytesReadNow;

                        ProgressManager.progressDispatcher.onProgress(model.getCacheKey(), bytesRead,
                                ProgressResponseBody.this.contentLength(), result == -1, null);
                        return result;
                    }
                });
            }
            return bufferedSource;
        }
    }
}
