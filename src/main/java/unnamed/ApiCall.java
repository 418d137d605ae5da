/*
 * Wraps a Retrofit Call so that execute() either returns the response or throws
 * VideoGoNetSDKException. Transport failures, HTTP error statuses and error codes carried inside
 * BaseResp or BaseRespV3 bodies are each mapped to a numeric error type. A successful status with
 * a body of any other type is returned unchecked. copy() and clone() both build a new wrapper
 * around a cloned Call, because a Retrofit Call can be executed only once.
 */
package unnamed;

import com.google.gson.JsonParseException;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 包装Call，在Execute时处理异常
 */

public class ApiCall<T> {
	private static final String TAG = ApiCall.class.getSimpleName();
	public Call<T> call;

	/**
	 * Delegates to copy(), so the clone holds its own cloned Call instead of sharing this one.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public ApiCall(Call<T> call) {
		this.call = call;
	}

	/**
	 * For return type Response
	 *
	 * @throws VideoGoNetSDKException
	 */
	public final Response<T> execute() throws VideoGoNetSDKException {
		try {
			Response<T> response = call.execute();
			if (response == null) {
				// A null response gets the same 99995 type as an unmapped HTTP error.
				throw new VideoGoNetSDKException("Server Exception", 99995);
			}
			if (!response.isSuccessful()) {
				int errorType;
				// Only 400, 401 and 403 have their own types; every other non-2xx status, such as
				// 500, falls to 99995.
				switch (response.code()) {
					case 400:
						errorType = 99994;
						break;
					case 401:
						errorType = 99997;
						break;
					case 403:
						errorType = 99990;
						break;
					default:
						errorType = 99995;
						break;
				}
				if (response.body() instanceof BaseResp) {
					BaseResp baseResp = (BaseResp) response.body();
					throw new VideoGoNetSDKException("Server Exception", errorType, baseResp.resultDes, 1, baseResp);
				} else if (response.body() instanceof BaseRespV3) {
					BaseRespV3 baseRespV3 = (BaseRespV3) response.body();
					// Copies the HTTP status into the body so whoever catches the exception can
					// read it from the attached BaseRespV3.
					baseRespV3.httpCode = response.code();
					throw new VideoGoNetSDKException("Server Exception", errorType, baseRespV3.meta.message, 1, baseRespV3);
				} else {
					throw new VideoGoNetSDKException("Server Exception", errorType);
				}
			} else {
				if (response.body() instanceof BaseResp) {
					BaseResp baseResp = (BaseResp) response.body();
					if (baseResp.resultCode != 0) {
						int code = baseResp.resultCode;
						String des = baseResp.resultDes;

						// This code is passed through unmapped and without the body attached.
						if (code == 10148686) {
							throw new VideoGoNetSDKException("Server Exception", code, des);
						}

						// A code above one of three offsets is reduced by the largest offset it
						// exceeds, then shifted. For example, 1324300 becomes 44, which is under
						// 100000, so the type is 100044. Likewise, 1200000 becomes 135888, which
						// is at least 100000, so the type is 1135888.
						if (code > 1324256)
							code -= 1324256;
						else if (code > 1259720)
							code -= 1259720;
						else if (code > 1064112)
							code -= 1064112;
						int errorType = code >= 100000 ? code + 1000000 : code + 100000;
						throw new VideoGoNetSDKException("Server Exception", errorType, des, 1, baseResp);
					}
				} else if (response.body() instanceof BaseRespV3) {
					BaseRespV3 baseRespV3 = (BaseRespV3) response.body();
					baseRespV3.httpCode = response.code();

					// A BaseRespV3 without meta cannot be checked, so it fails with type -1.
					if (baseRespV3.meta == null) {
						throw new VideoGoNetSDKException("Server Exception", -1);
					}

					if (baseRespV3.meta.code != 200) {
						int code = baseRespV3.meta.code;
						String des = baseRespV3.meta.message;

						// These three codes pass through unmapped with the body attached, while
						// the BaseResp branch passes only the first.
						if (code == 10148686
								|| code == 20000001
								|| code == 20000002) {
							throw new VideoGoNetSDKException("Server Exception", code, des, 1, baseRespV3);
						}

						if (code > 1324256)
							code -= 1324256;
						else if (code > 1259720)
							code -= 1259720;
						else if (code > 1064112)
							code -= 1064112;
						int errorType = code >= 100000 ? code + 1000000 : code + 100000;
						throw new VideoGoNetSDKException("Server Exception", errorType, des, 1, baseRespV3);
					}
				}
			}
			return response;
		} catch (IOException e) {
			try {
				// e is always an IOException here, so any failure thrown by call.execute() becomes
				// type 99991.
				if (e instanceof IOException | (Object) e instanceof IllegalStateException | (Object) e instanceof IllegalArgumentException) {
					throw new VideoGoNetSDKException("Server Exception", 99991);//输入输出流或者字符解析异常
				} else if ((Object) e instanceof JsonParseException) {
					throw new VideoGoNetSDKException("Server Exception", 99993);//JSON解析异常
				} else {
					throw e;
				}
			} catch (VideoGoNetSDKException | RuntimeException sdkException) {
				throw sdkException;
			} catch (Throwable throwable) {
				LogUtil.printErrStackTrace(TAG, throwable);
			}
		}
		return null;
	}

	public final void cancel() {
		call.cancel();
	}

	public final ApiCall<T> copy() {
		return new ApiCall<>(call.clone());
	}
}
