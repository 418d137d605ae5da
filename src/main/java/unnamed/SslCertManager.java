/*
 * Downloads extra certificates in the background with one lazily built HTTPS client. That client
 * trusts a certificate bundled in the app assets, or default SSL parameters if loading fails, and
 * shares the app's HTTP cache with body-level logging. FetchCertListTask fetches a JSON array of
 * URLs and queues each on a one-thread executor. Each queued job saves its certificate under the
 * app's cert directory, then clears the Retrofit factory's cache.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.HttpsUtils;
import com.videogo.util.IOUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.EzvizHttpCache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Internal;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;

/**
 * ssl cert manager
 */

public class SslCertManager {
    private static SslCertManager instance;
    static final String TAG = SslCertManager.class.getSimpleName();
    /**
     * Read when the singleton is constructed, so AppSettings must already hold the application
     * before the first getInstance call.
     */
    Context context = AppSettings.getInstance().application;
    File certDir;
    OkHttpClient client;
    /**
     * Downloads run one at a time in submission order on this single thread.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(1);


    /**
     * Lazily created with double-checked locking. The constructor does nothing, so the directory
     * and client are only set up on first use.
     */
    public static SslCertManager getInstance() {
        if (instance == null) {
            synchronized (SslCertManager.class) {
                if (instance == null) {
                    instance = new SslCertManager();
                }
            }
        }
        return instance;
    }

    private SslCertManager() {

    }

    /**
     * Builds the File once and creates the folder if missing; later calls reuse the cached File.
     */
    void ensureCertDir() {
        if (certDir == null) {
            certDir = new File(context.getFilesDir(), "cert");
            if (!certDir.exists()) {
                certDir.mkdirs();
            }
        }
    }

    /**
     * Built once and reused. All three timeouts are 15000 ms. The cache is attached through
     * OkHttp's Internal hook, and BODY-level logging writes full request and response bodies to
     * the debug log.
     */
    void ensureClient() {
        if (client == null) {
            HttpsUtils.SSLParams sslParams = loadSslParams(context);
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager)
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .writeTimeout(15000, TimeUnit.MILLISECONDS)
                    .readTimeout(15000, TimeUnit.MILLISECONDS);
            Internal.instance.setCache(builder, new EzvizHttpCache(context).internalCache);

            // 支持OkHttp日志输出
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    LogUtil.debugLog("okhttp", message);
                }
            });

            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
            client = builder.build();
        }
    }

    /**
     * A null or empty URL does nothing. The file name comes from Utils.toFileName(url), so if a
     * file with that name already exists, no request is made.
     */
    void downloadCertAsync(final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(url)) {
                    LogUtil.verboseLog(TAG, "download " + url);
                    ensureCertDir();
                    String fileName = Utils.toFileName(url);
                    File cert = new File(certDir, fileName);
                    if (cert.exists()) {
                        LogUtil.verboseLog(TAG, "download " + url + " exists");
                        return;
                    }

                    // Data goes to a .tmp sibling and is renamed only after the whole copy. A
                    // partial download therefore never sits under the final name that the exists
                    // check looks for.
                    File temp = new File(certDir, fileName + ".tmp");
                    ensureClient();
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                        LogUtil.verboseLog(TAG, "download " + url + " code:" + response.code());
                        if (response.isSuccessful()) {
                            if (!temp.exists()) {
                                temp.createNewFile();
                            }
                            is = response.body().byteStream();
                            fos = new FileOutputStream(temp);
                            IOUtil.copy(is, fos);
                            // Both streams are closed and nulled before the rename, so the finally
                            // block does not close them a second time.
                            IOUtil.closeQuietly(is);
                            is = null;
                            IOUtil.closeQuietly(fos);
                            fos = null;
                            temp.renameTo(cert);
                            // Retrofit's cached instances are cleared only after a new certificate
                            // has been written.
                            RetrofitFactory.clearRetrofitCache();
                            LogUtil.verboseLog(TAG, "download " + url + " done");
                        } else {
                            // A failed response's body is closed to release its connection, and no
                            // file is created.
                            IOUtil.closeQuietly(response.body());
                        }
                    } catch (Exception e) {
                        LogUtil.printErrStackTrace(TAG, e);
                    } finally {
                        IOUtil.closeQuietly(is);
                        IOUtil.closeQuietly(fos);
                    }
                }
            }
        });
    }

    /**
     * Loads the asset certificate and closes the stream either way. Any exception is logged, and
     * the default SSL parameters are returned instead.
     */
    static HttpsUtils.SSLParams loadSslParams(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open("ezvizops.v3.pem.der");
            return HttpsUtils.getSslParams(in);
        } catch (Exception e) {
            LogUtil.printErrStackTrace(TAG, e);
        } finally {
            IOUtil.closeQuietly(in);
        }
        return HttpsUtils.getDefaultSslParams();
    }

    /**
     * Fetches the certificate URL list and queues one download per entry, on whatever thread runs
     * it. The status code is not checked: a body that is not a JSON array throws during parsing.
     * Any exception is logged and ends the loop, while URLs queued before it still download.
     */
    public static final class FetchCertListTask implements Runnable {
        final SslCertManager manager;

        public FetchCertListTask(SslCertManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            this.manager.ensureClient();

            try {
                Response response = this.manager.client.newCall((new Request.Builder()).url("https://download.certs.example/cert/cer.json").build()).execute();
                String result = response.body().string();
                LogUtil.verboseLog(SslCertManager.TAG, result);
                JSONArray jsonArray = new JSONArray(result);

                for (int i = 0; i < jsonArray.length(); ++i) {
                    this.manager.downloadCertAsync(jsonArray.getString(i));
                }
            } catch (Exception e) {
                LogUtil.printErrStackTrace(SslCertManager.TAG, e);
            }

        }
    }


}
