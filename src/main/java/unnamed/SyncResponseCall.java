package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.videogo.restful.exception.VideoGoNetSDKException;

import retrofit2.Response;

public class SyncResponseCall<T> {
    private final static String tag = SyncResponseCall.class.getSimpleName();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    ApiCall<T> call;

    public SyncResponseCall(ApiCall<T> call) {
        this.call = call;
    }


    /**
     * Blocks the calling thread. A null response and a non-success status both return null, the
     * same as a null body.
     */
    public T execute() throws VideoGoNetSDKException {
        Response<T> response = call.execute();
        return response != null && response.isSuccessful() ? response.body() : null;
    }



}
