/*
 * Builds a Retrofit with the Gson converter and the two call adapter factories against
 * StubCloudServer, then calls UserFeedBackApi and DeviceApi and blocks for the one value each
 * emits. Successful answers must come through as their parsed bodies. A v3 answer whose meta.code
 * is not 200 must come out as an error caused by VideoGoNetSDKException.
 */
package unnamed;

import android.app.Application;

import com.oblatix.stubserver.StubCloudServer;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.api.UserFeedBackApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.user.UserIsNeedReviewResp;
import com.videogo.pre.http.core.adapter.call.OblatixCallAdapterFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

/**
 * The Retrofit stack as RetrofitFactory assembles it (GsonConverterFactory, OblatixCallAdapterFactory,
 * RxCallAdapterFactory over ApiCall) against the stand-in cloud: bodies of successful calls, and a
 * v3 meta.code other than 200 turned into VideoGoNetSDKException.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxCallAdapterFactoryTest {

    private Retrofit retrofit;

    /**
     * Retrofit needs a base URL that ends in "/", hence the appended slash. Call adapter factories
     * are tried in the order they were added, so OblatixCallAdapterFactory is asked before
     * RxCallAdapterFactory.
     */
    @Before
    public void startStandIn() {
        retrofit = new Retrofit.Builder()
                .baseUrl(StubCloudServer.start() + "/")
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(OblatixCallAdapterFactory.instance)
                .addCallAdapterFactory(RxCallAdapterFactory.create())
                .build();
    }

    /**
     * The server is started before each test and stopped once, after all tests.
     */
    @AfterClass
    public static void stopStandIn() {
        StubCloudServer.stop();
    }

    @Test
    public void bodyOfSuccessfulCallIsEmitted() {
        // single() blocks until exactly one item is emitted, and fails on zero or several.
        UserIsNeedReviewResp review = retrofit.create(UserFeedBackApi.class).isNeedReview(0).toBlocking().single();
        assertEquals(0, review.resultCode);
        assertFalse(review.needReview);

        BaseRespV3 config = retrofit.create(DeviceApi.class).getDevconfig("C12345678", 1, "PIN_Info").toBlocking().single();
        assertEquals(200, config.meta.code);
        // valueInfo keeps the config value as a raw JSON string; it is not parsed.
        assertEquals("{\"status\":0,\"enable\":0,\"leftunlock\":3}", config.valueInfo);
    }

    @Test
    public void metaCodeOtherThan200BecomesSdkException() {
        try {
            // StubCloudServer answers this unknown serial with meta.code 2000.
            retrofit.create(DeviceApi.class).getDevconfig("NOSUCHDEVICE", 1, "PIN_Info").toBlocking().single();
            fail("an error answer was taken as success");
        } catch (RuntimeException e) {
            // The error reaches the test as the cause of the RuntimeException that the blocking
            // call throws. It carries error code 102000 and the whole response, whose meta.code is
            // 2000.
            VideoGoNetSDKException cause = (VideoGoNetSDKException) e.getCause();
            assertEquals(102000, cause.getErrorCode());
            assertEquals(2000, ((BaseRespV3) cause.getObject()).meta.code);
        }
    }
}
