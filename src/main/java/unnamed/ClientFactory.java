/*
 * Builds and caches one OkHttpClient per request-type bit mask. Bits 0–2 go to
 * CommonParamsInterceptor as its mode, and bits 5 and 6 become its two boolean flags. Bit 3 swaps
 * in the alternative SSL setup from HttpsUtils, and bit 4 picks 5-second instead of 30-second
 * timeouts. The parameter interceptor is added before the BASIC logging interceptor, so the log
 * shows requests after the common parameters were added. Factories live in a static SparseArray
 * until clearCache() empties it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.videogo.main.AppManager;
import com.videogo.pre.http.core.client.OblatixHostnameVerifier;
import com.videogo.util.HttpsUtils;
import com.videogo.util.IOUtil;
import com.videogo.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.EzvizHttpCache;
import okhttp3.OkHttpClient;
import okhttp3.internal.Internal;
import okhttp3.logging.HttpLoggingInterceptor;

public class ClientFactory {
	private static final String TAG = ClientFactory.class.getSimpleName();
	private static SparseArray<ClientFactory> instances = new SparseArray<>(4);
	/**
	 * Read once when the class loads, so AppManager must already hold the application before
	 * ClientFactory is first touched.
	 */
	private static Context appContext = AppManager.getInstance().getApplication();
	public OkHttpClient client;

	private ClientFactory(Context context, int requestType) {
		HttpsUtils.SSLParams sslParams;
		// When a default domain is set, the bundled and downloaded certificates are not loaded.
		if (!TextUtils.isEmpty(AppSettings.getDefaultDomain())) {
			sslParams = HttpsUtils.getSslParams();
		} else {
			sslParams = createSslParams(context);
		}
		// For example, requestType 24 (binary 11000) gives mode 0 with both flags false, and sets
		// bit 3 for alternative SSL and bit 4 for 5-second timeouts.
		int sessionErrorStrategy = requestType & 0x7;
		boolean useReportAltDomain = (requestType >> 5 & 0x1) == 1;
		boolean useStunAltDomain = (requestType >> 6 & 0x1) == 1;

		OkHttpClient.Builder cBuilder = new OkHttpClient.Builder()
				.addInterceptor(new CommonParamsInterceptor(sessionErrorStrategy, useReportAltDomain, useStunAltDomain))
				.hostnameVerifier(new OblatixHostnameVerifier())
				.sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager);

		{
			EzvizHttpCache cache = new EzvizHttpCache(context);
			// The cache is attached through OkHttp's Internal hook rather than the builder's
			// public cache method.
			Internal.instance.setCache(cBuilder, cache.internalCache);
		}

		HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> LogUtil.infoLog("okhttp", message));
		logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
		cBuilder.addInterceptor(logging);

		switch (requestType >> 3 & 0x1) {
			case 1:
				// Replaces both the socket factory and the hostname verifier set earlier; case 1
				// then falls into default, which only breaks.
				HttpsUtils.SSLParams altSslParams = HttpsUtils.getSslParams();
				cBuilder.sslSocketFactory(altSslParams.sslSocketFactory, altSslParams.trustManager)
						.hostnameVerifier(HttpsUtils.hostnameVerifier);
			default:
				break;
		}

		switch (requestType >> 4 & 0x1) {
			case 0:
				cBuilder.connectTimeout(30000L, TimeUnit.MILLISECONDS)
						.writeTimeout(30000L, TimeUnit.MILLISECONDS)
						.readTimeout(30000L, TimeUnit.MILLISECONDS);
				break;
			case 1:
				cBuilder.connectTimeout(5000L, TimeUnit.MILLISECONDS)
						.writeTimeout(5000L, TimeUnit.MILLISECONDS)
						.readTimeout(5000L, TimeUnit.MILLISECONDS);
				break;
			default:
				break;
		}

		client = cBuilder.build();
	}

	/**
	 * The map is read and filled under the lock, so two threads missing together do not both build
	 * and store a client.
	 */
	public static synchronized ClientFactory getInstance(int requestType) {
		ClientFactory clientFactory = instances.get(requestType);
		if (clientFactory == null) {
			instances.put(requestType, clientFactory = new ClientFactory(appContext, requestType));
		}
		return clientFactory;
	}

	public static ClientFactory getDefault() {
		// Mask 0 gives body parameters, 30-second timeouts and the SSL setup chosen from the
		// default domain.
		return getInstance(0);
	}

	private static HttpsUtils.SSLParams createSslParams(Context context) {
		SslCertManager sslCertManager = SslCertManager.getInstance();
		sslCertManager.ensureCertDir();
		// listFiles() returns null when the directory is missing or unreadable, and the array size
		// and second loop allow for that.
		File[] certFiles = sslCertManager.certDir.listFiles();
		int externCACount = 3;
		String[] externCAs = new String[externCACount];
		externCAs[0] = "entrust_ca.cer";
		externCAs[1] = "entrust_2048_ca.cer";
		externCAs[2] = "entrust_g2.crt";

		// The three bundled certificates fill the first slots, followed by each file from the
		// certificate directory.
		InputStream[] files = new InputStream[externCACount + (certFiles == null ? 0 : certFiles.length)];
		try {
			for (int i = 0; i < externCACount; i++) {
				files[i] = context.getAssets().open(externCAs[i]);
			}

			if (certFiles != null) {
				for (int i = 0; i < certFiles.length; i++) {
					files[i + externCACount] = new FileInputStream(certFiles[i]);
				}
			}

			return HttpsUtils.getSslParams(files);
		} catch (Exception e) {
			LogUtil.errorLog(TAG, e.getMessage(), e);
			return HttpsUtils.getSslParams();
		} finally {
			// Runs on both the success and the failure path, so each stream opened above is
			// closed.
			for (InputStream file : files) {
				IOUtil.closeQuietly(file);
			}
		}
	}

	public static synchronized void clearCache() {
		// Callers still holding a factory keep it; only later getInstance calls build new clients.
		instances.clear();
	}
}
