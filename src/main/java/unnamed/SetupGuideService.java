/*
 * Retrofit interface that downloads the setup guide PDF as a streamed body.
 */
package unnamed;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;

public interface SetupGuideService {
    @GET("chime_setup/HSDB2_QSG_00-min.pdf")
    @Streaming
    Call<ResponseBody> downloadSetupGuide();
}
