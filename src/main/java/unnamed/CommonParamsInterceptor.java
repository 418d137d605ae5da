/*
 * Adds the common client fields from CloudSessionConfig, plus the session id from VideoGoApi
 * unless skipped, to outgoing requests, and can move a request to another host. Mode 0 writes the
 * fields into the body of non-GET requests, and mode 1 writes them as headers. Any other mode, or
 * a GET in mode 0, leaves the parameters out. The host swap applies in every mode. Non-IO
 * exceptions from the rest of the chain are rewrapped as IOException.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class CommonParamsInterceptor implements Interceptor {
	private int requestType;
	private boolean useAltHost;
	private boolean skipSession;

	CommonParamsInterceptor(int requestType,
							boolean useAltHost,
							boolean skipSession) {
		// config is static, so each new interceptor overwrites the value shared by all instances.
		config = AppSettings.getInstance();
		this.requestType = requestType;
		this.useAltHost = useAltHost;
		this.skipSession = skipSession;
	}

	private static AppSettings config;

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request original = chain.request();
		RequestBody body = original.body();

		Request.Builder builder = original.newBuilder();
		CloudSessionConfig cloudSessionConfig = CloudSessionConfig.getInstance();

		// 0：公共参数写入请求体
		if (requestType == 0 && !"GET".equals(original.method())) {
			RequestBody newBody = null;
			// Existing form fields are kept in their order, and the common fields are appended
			// after them.
			if (body instanceof FormBody) {
				FormBody.Builder bodyBuilder = new FormBody.Builder();
				FormBody formBody = (FormBody) body;
				for (int i = 0; i < formBody.size(); i++) {
					bodyBuilder.add(formBody.name(i), formBody.value(i));
				}
				bodyBuilder.add("clientType", cloudSessionConfig.clientType)
						.add("osVersion", cloudSessionConfig.osVersion)
						.add("clientVersion", cloudSessionConfig.clientVersion)
						.add("netType", cloudSessionConfig.netType)
						.add("clientNo", cloudSessionConfig.clientNo);
				if (!skipSession) {
					bodyBuilder.add("sessionId", VideoGoApi.getInstance().sessionId);
				}

				newBody = bodyBuilder.build();
			} else if (body instanceof MultipartBody) {
				MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
				// The copied parts are rebuilt as multipart/form-data, whatever type the original
				// body declared.
				bodyBuilder.setType(MultipartBody.FORM);
				MultipartBody multipartBody = (MultipartBody) body;
				for (int i = 0; i < multipartBody.size(); i++) {
					bodyBuilder.addPart(multipartBody.part(i));
				}
				bodyBuilder.addFormDataPart("clientType", cloudSessionConfig.clientType)
						.addFormDataPart("osVersion", cloudSessionConfig.osVersion)
						.addFormDataPart("clientVersion", cloudSessionConfig.clientVersion)
						.addFormDataPart("netType", cloudSessionConfig.netType)
						.addFormDataPart("clientNo", cloudSessionConfig.clientNo);
				if (!skipSession) {
					bodyBuilder.addFormDataPart("sessionId", VideoGoApi.getInstance().sessionId);
				}

				newBody = bodyBuilder.build();
			} else {
				// For any other body, including none, a Cookie header from extraText is added and
				// the body is replaced by a form holding only the common fields; the original
				// body's content is not carried over.
				if (!TextUtils.isEmpty(AppSettings.getInstance().extraText)) {
					Request.Builder requestBuilder = original.newBuilder();
					requestBuilder.addHeader("Cookie", AppSettings.getInstance().extraText);
					original = requestBuilder.build();
					// builder was made from the earlier request, so it is rebuilt here; otherwise
					// the Cookie header would be lost.
					builder = original.newBuilder();
				}

				FormBody.Builder bodyBuilder = new FormBody.Builder();
				bodyBuilder.add("clientType", cloudSessionConfig.clientType)
						.add("osVersion", cloudSessionConfig.osVersion)
						.add("clientVersion", cloudSessionConfig.clientVersion)
						.add("netType", cloudSessionConfig.netType)
						.add("clientNo", cloudSessionConfig.clientNo);
				if (!skipSession) {
					bodyBuilder.add("sessionId", VideoGoApi.getInstance().sessionId);
				}

				newBody = bodyBuilder.build();
			}

			// Keeps the original method, such as POST or PUT, with the new body.
			builder.method(original.method(), newBody);
		} else if (requestType == 1) {
			// 1：公共参数写入请求头
			Headers.Builder headerBuilder = new Headers.Builder()
					.add("clientType", cloudSessionConfig.clientType)
					.add("osVersion", cloudSessionConfig.osVersion)
					.add("clientVersion", cloudSessionConfig.clientVersion)
					.add("netType", cloudSessionConfig.netType)
					.add("clientNo", cloudSessionConfig.clientNo);
			if (!skipSession) {
				headerBuilder.add("sessionId", VideoGoApi.getInstance().sessionId);
			}
			Headers headers = headerBuilder.build();

			// headers() replaces every header the request already had instead of adding to them.
			builder.headers(headers);
		}

		if (useAltHost) {
			// Only the host is taken from the base URL; the path and query stay as in the original
			// request.
			builder.url(original.url().newBuilder()
					.host(HttpUrl.parse(config.getBaseUrl(false)).host())
					.build());
		}
		try {
			return chain.proceed(builder.build());
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			// Keeps the message and the wrapped exception's cause, so this step only ever throws
			// IOException.
			throw new IOException(e.getMessage(), e.getCause());
		}
	}
}
