/*
 * Runs DeleteCloudTask against the stub cloud server after a sign-in and checks both outcomes its
 * listener can report. Each call of delete waits for the task's thread and then drains the main
 * looper, so the listener's entry is in results before any assert reads it. results therefore
 * holds one entry per delete, in call order.
 */
package unnamed;

import android.os.Looper;

import com.oblatix.stubserver.StubCloudServer;
import com.videogo.main.AppManager;
import com.videogo.restful.bean.req.CloudDetailInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deleting cloud clips: the clips leave the cloud; ids the cloud does not have come back as failed. */
@RunWith(RobolectricTestRunner.class)
public class DeleteCloudTaskTest {

    /**
     * One entry per listener callback, in call order; the second delete's outcome is read by
     * position, at index 1.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        // The app is initialised first and the domain is pointed at the server before login, so
        // the session is made against that server.
        AppManager.getInstance().initialize(RuntimeEnvironment.getApplication());
        AppSettings.defaultDomain = StubCloudServer.start();
        LoginController.getInstance().login("demo", "demo1234", null);
    }

    @After
    public void stopStandIn() {
        StubCloudServer.stop();
        // Empties the stored domain address after each test; each test's setup sets defaultDomain
        // again before it signs in.
        AppSettings.getInstance().setDomainAddress("");
    }

    private void delete(String ids) throws InterruptedException {
        DeleteCloudTask task = new DeleteCloudTask(RuntimeEnvironment.getApplication(), ids);
        task.listener = new DeleteCloudTask.DeleteListener() {
            @Override
            public void onDeleteSuccessListener() {
                results.add("deleted");
            }

            @Override
            public void onDeleteFailureListener(int resultCode, List<String> failNameList) {
                results.add("failed " + failNameList);
            }
        };
        task.start();
        // Joining waits for the worker thread; idling the main looper then runs anything it posted
        // there, such as the listener callback, before results is read.
        task.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int cloudCount(String ids) throws Exception {
        CloudDetailInfo info = new CloudDetailInfo();
        info.setFileIds(ids);
        return VideoGoApi.getInstance().getCloudFileDetails(info).size();
    }

    @Test
    public void deletesTheClipsAndNamesThoseTheCloudLacks() throws Exception {
        assertEquals(2, cloudCount("f-1,f-2"));

        // Ids go in as one comma-separated string with a trailing comma.
        delete("f-1,");
        assertEquals(Collections.singletonList("deleted"), results);
        assertEquals(0, cloudCount("f-1"));

        // f-1 is gone already: f-2 is deleted, f-1 reported
        delete("f-1,f-2,");
        assertEquals("failed [f-1]", results.get(1));
        assertTrue(cloudCount("f-1,f-2") == 0);
    }
}
