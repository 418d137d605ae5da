/*
 * Glide data fetcher that downloads an image URL over HttpURLConnection and reports download
 * progress to ProgressManager under the URL's cache key. loadData opens the body through
 * openWithRedirects, which follows up to four redirects, adds the request headers and applies one
 * timeout to both connect and read. The body is wrapped in a ProgressInputStream. The last
 * connection and the stream are kept in fields so cleanup can close them once Glide is done, and
 * cancel only sets a flag that is checked once after each connect.
 */
package unnamed;

import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.LogTime;
import com.videogo.glide.progress.ProgressManager;
import com.videogo.util.HttpsUtils;
import com.videogo.util.LogUtil;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public final class HttpUrlFetcher implements DataFetcher<InputStream> {
    static final ConnectionFactory CONNECTION_FACTORY = new DefaultConnectionFactory();
    private final ConnectionFactory connectionFactory;
    private final GlideUrl glideUrl;
    private HttpURLConnection httpConn;
    /**
     * Set by cancel, possibly from another thread, and read in openWithRedirects; volatile makes
     * that write visible there.
     */
    private volatile boolean isCancelled;
    private InputStream stream;
    /**
     * One value in milliseconds, as HttpURLConnection expects, used for both the connect and the
     * read timeout on every hop.
     */
    private final int timeout;

    public HttpUrlFetcher(GlideUrl glideUrl, int timeout) {
        this(glideUrl, timeout, CONNECTION_FACTORY);
    }

    private HttpUrlFetcher(GlideUrl glideUrl, int timeout, ConnectionFactory connectionFactory) {
        this.glideUrl = glideUrl;
        this.timeout = timeout;
        this.connectionFactory = connectionFactory;
    }

    @Override
    public final void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        long startTime = LogTime.getLogTime();
        try {
            this.stream = openWithRedirects(this.glideUrl.toURL(), 0, null, this.glideUrl.getHeaders());
        } catch (Exception e) {
            LogUtil.debugLog("HttpUrlFetcher", "Failed to load data for url:" + this.glideUrl);
            // Any failure, including an HttpException from the status checks, reports -1 for both
            // byte counts with the flag that updateProgress raises at end of stream, and then
            // fails the load.
            ProgressManager.progressDispatcher.onProgress(this.glideUrl.getCacheKey(), -1L, -1L, true, null);
            callback.onLoadFailed(e);
            return;
        }
        LogUtil.verboseLog("HttpUrlFetcher", "Finished http url fetcher fetch in " + LogTime.getElapsedMillis(startTime) + " ms and loaded");
        int contentLength = -1;
        try {
            // After redirects httpConn is the last hop's connection; if it cannot report a length,
            // -1 is kept and sent as both byte counts.
            contentLength = this.httpConn.getContentLength();
        } catch (Exception e) {
        }
        ProgressManager.progressDispatcher.onProgress(this.glideUrl.getCacheKey(), contentLength, contentLength, true, null);
        callback.onDataReady(this.stream);
    }

    private InputStream openWithRedirects(URL url, int redirects, URL lastUrl, Map<String, String> headers) throws IOException {
        // Calls with 0 to 4 go ahead, so at most four redirects are followed and a fifth redirect
        // response ends here.
        if (redirects >= 5) {
            throw new HttpException("Too many (> 5) redirects!");
        }
        if (lastUrl != null) {
            try {
                // Only a redirect straight back to the previous URL is caught here; a URL that
                // cannot be turned into a URI skips this check, and longer loops are stopped by
                // the counter.
                if (url.toURI().equals(lastUrl.toURI())) {
                    throw new HttpException("In re-direct loop");
                }
            } catch (URISyntaxException e) {
            }
        }
        this.httpConn = this.connectionFactory.openConnection(url);
        // The same headers are added on every hop, including after a redirect to another host.
        for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
            this.httpConn.addRequestProperty(headerEntry.getKey(), headerEntry.getValue());
        }
        this.httpConn.setConnectTimeout(this.timeout);
        this.httpConn.setReadTimeout(this.timeout);
        this.httpConn.setUseCaches(false);
        this.httpConn.setDoInput(true);
        this.httpConn.connect();
        // Cancellation is checked only here, after connecting and before the status is read; the
        // caller then passes a null stream on to onDataReady.
        if (this.isCancelled) {
            return null;
        }
        int statusCode = this.httpConn.getResponseCode();
        // 2xx goes on to the body, 3xx follows Location, and every other status throws.
        if (statusCode / 100 != 2) {
            if (statusCode / 100 != 3) {
                // getResponseCode gives -1 when the response is not valid HTTP, so no response
                // message is added.
                if (statusCode == -1) {
                    throw new HttpException(statusCode);
                }
                throw new HttpException(this.httpConn.getResponseMessage(), statusCode);
            } else if (TextUtils.isEmpty(this.httpConn.getHeaderField("Location"))) {
                throw new HttpException("Received empty or null redirect url");
            } else {
                return openWithRedirects(new URL(url, this.httpConn.getHeaderField("Location")), redirects + 1, url, headers);
            }
        } else if (this.httpConn.getContentLength() < 0 || this.httpConn.getContentLength() >= 150) {
            HttpURLConnection urlConnection = this.httpConn;
            // With no Content-Encoding the declared length is trusted: it becomes the progress
            // total and is given to Glide's ContentLengthInputStream.
            if (TextUtils.isEmpty(urlConnection.getContentEncoding())) {
                int contentLength = urlConnection.getContentLength();
                return ContentLengthInputStream.obtain(new ProgressInputStream(urlConnection.getInputStream(), contentLength), contentLength);
            }
            LogUtil.debugLog("HttpUrlFetcher", "Got non empty content encoding: " + urlConnection.getContentEncoding());
            // With an encoding set, the declared length is not used, and the progress total comes
            // from available() instead.
            return new ProgressInputStream(urlConnection.getInputStream());
        } else {
            throw new HttpException("Received error content");
        }
    }

    @Override
    public final void cleanup() {
        // The stream is closed before the connection is disconnected; either may still be null if
        // loading failed early.
        if (this.stream != null) {
            try {
                this.stream.close();
            } catch (IOException e) {
            }
        }
        if (this.httpConn != null) {
            this.httpConn.disconnect();
        }
    }

    @Override
    public final void cancel() {
        this.isCancelled = true;
    }

    @Override
    public final Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public final DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    interface ConnectionFactory {
        HttpURLConnection openConnection(URL url) throws IOException;
    }

    static final class DefaultConnectionFactory implements ConnectionFactory {
        private DefaultConnectionFactory() {
        }

        @Override
        public final HttpURLConnection openConnection(URL url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // HTTPS connections get the socket factory and hostname verifier from HttpsUtils; if
            // that setup throws, even an Error, it is printed and the connection is returned with
            // its default settings.
            if (connection instanceof HttpsURLConnection) {
                HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) connection;
                try {
                    httpsUrlConnection.setSSLSocketFactory(HttpsUtils.getSslParams().sslSocketFactory);
                    httpsUrlConnection.setHostnameVerifier(HttpsUtils.hostnameVerifier);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
            return connection;
        }
    }

    /**
     * Counts bytes as Glide reads the body and reports each step to ProgressManager under the
     * fetcher's cache key.
     */
    final class ProgressInputStream extends FilterInputStream {
        long bytesRead;
        long totalBytes;

        ProgressInputStream(InputStream in) {
            super(in);
            try {
                // available() gives only the bytes readable without blocking, so this total can be
                // smaller than the whole body, or 0.
                this.totalBytes = available();
            } catch (IOException e) {
            }
        }

        ProgressInputStream(InputStream in, long length) {
            super(in);
            this.totalBytes = length;
        }

        @Override
        public final int read(byte[] buffer, int offset, int byteCount) throws IOException {
            int readLen = super.read(buffer, offset, byteCount);
            updateProgress(readLen);
            return readLen;
        }

        @Override
        public final int read() throws IOException {
            int byteValue = super.read();
            // A single-byte read adds 1, and -1 marks the end of the stream.
            updateProgress(byteValue == -1 ? -1 : 1);
            return byteValue;
        }

        @Override
        public final long skip(long byteCount) throws IOException {
            long skipped = super.skip(byteCount);
            updateProgress(skipped);
            return skipped;
        }

        private void updateProgress(long len) {
            long counted;
            // A length of -1 adds nothing and reports with the end flag set; every other call
            // reports with it cleared, so listeners get one callback per read.
            if (len != -1) {
                counted = len;
            } else {
                counted = 0;
            }
            this.bytesRead += counted;
            ProgressManager.progressDispatcher.onProgress(HttpUrlFetcher.this.glideUrl.getCacheKey(), this.bytesRead, this.totalBytes, len == -1, null);
        }
    }
}
