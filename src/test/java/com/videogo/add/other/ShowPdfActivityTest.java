/*
 * Checks that a guide PDF is fetched once and cached. The activity's base URL is pointed at a
 * MockWebServer holding one queued PDF body, and the page is opened through its static start. The
 * test pumps the main looper until the cache file appears, then checks the requested path and the
 * file contents. A second opening must not make another request.
 */
package com.videogo.add.other;

import com.videogo.add.dowloader.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.assertEquals;

/** The chime manual: downloaded once into the cache, then shown from there. */
@RunWith(RobolectricTestRunner.class)
public class ShowPdfActivityTest {
    /**
     * Stands in for the guide host and is shut down after the test.
     */
    private final MockWebServer guides = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        guides.shutdown();
    }

    @Test
    public void manualIsDownloadedIntoTheCacheAndShown() throws Exception {
        byte[] pdf = "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII");
        guides.enqueue(new MockResponse().setBody(new Buffer().write(pdf)));
        guides.start();
        // The address given to start names devpic.example, yet the request is asserted at the mock
        // server, so the download goes to guideBaseUrl with the path kept from /device/image/
        // onward.
        ShowPdfActivity.guideBaseUrl = guides.url("/device/image/").toString();

        android.app.Activity guide = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ShowPdfActivity.start(guide, "http://devpic.example/device/image/chime_setup/HSDB2_QSG_00-min.pdf");
        Robolectric.buildActivity(ShowPdfActivity.class,
                org.robolectric.Shadows.shadowOf(guide).getNextStartedActivity()).setup();

        // The cache file is named by the last segment of the URL.
        final File cached = FileUtils.getCacheFile(RuntimeEnvironment.getApplication(), "HSDB2_QSG_00-min.pdf");
        // the download runs in the background and ends on the main thread
        for (int i = 0; i < 500 && !cached.exists(); i++) {
            // Up to 500 rounds of 20 ms, about 10 s, letting the main-thread end of the download
            // run.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("/device/image/chime_setup/HSDB2_QSG_00-min.pdf", guides.takeRequest().getPath());
        assertEquals(new String(pdf, "US-ASCII"), new String(Files.readAllBytes(cached.toPath()), "US-ASCII"));

        // a second opening reads the cache and asks the server nothing
        Robolectric.buildActivity(ShowPdfActivity.class).setup();
        // Still exactly one request overall: the download made by the first opening.
        assertEquals(1, guides.getRequestCount());
    }
}
