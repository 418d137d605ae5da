package com.videogo.timealbum;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.oblatix.stubserver.StubCloudServer;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.AppManager;
import com.videogo.restful.bean.resp.CloudFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import unnamed.AppSettings;
import unnamed.RemotePlayBackHelper;
import unnamed.VideoGoApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The time album: the cloud pictures are shown one after the other, a cover that can't be
 * fetched shows the placeholder, and the end of the album is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeAlbumManagerTest {

    private final List<String> shown = new ArrayList<>();
    private final List<Integer> ends = new ArrayList<>();
    private String server;

    @Before
    public void setUp() {
        AppManager.getInstance().initialize(RuntimeEnvironment.getApplication());
        // earlier tests' image loads may still hold Glide's fetch threads: start from a fresh Glide
        Glide.tearDown();
        // the app's Glide module sets the view tag id as Glide starts, which a process allows once: the fresh
        // Glide may set it again
        ReflectionHelpers.setStaticField(ViewTarget.class, "tagId", null);
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        server = StubCloudServer.start();
    }

    @After
    public void stopStandIn() {
        StubCloudServer.stop();
    }

    private CloudFile picture(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("fileId", id);
        o.addProperty("channelNo", 1);
        // the stand-in has no such picture: the load fails and the placeholder is shown
        o.addProperty("coverPic", server + "/covers/" + id + ".jpg");
        return new Gson().fromJson(o, CloudFile.class);
    }

    @Test
    public void showsEachPictureInTurnAndReportsTheEnd() throws Exception {
        TimeAlbumManager album = new TimeAlbumManager(AppSettings.getInstance().application);
        album.deviceInfo = new DeviceInfoEx();
        album.fileList = Arrays.asList(picture("p-1"), picture("p-2"));
        album.setFrameInterval(1000);
        // the album skips a picture whose cover takes longer than 1.5 load estimates: a first estimate of a
        // minute keeps a busy machine's slow fetch from skipping one
        album.loadImageTime = 60000;
        album.listener = new TimeAlbumManager.TimeAlbumListener() {
            @Override
            public void onImageChangedListener(CloudFile cloudFile) {
                shown.add(cloudFile.getFileId());
            }

            @Override
            public void onImageDecryptListener(CloudFile cloudFile) {
                shown.add("locked " + cloudFile.getFileId());
            }

            @Override
            public void onPlayEndListener(int i) {
                ends.add(i);
            }
        };

        RemotePlayBackHelper.getInstance(RuntimeEnvironment.getApplication()).startPlayTimeAlbum(album, null);
        for (long end = System.currentTimeMillis() + 120000; ends.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(Arrays.asList("p-1", "p-2"), shown);
        assertEquals(Arrays.asList(1), ends);
    }

    @Test
    public void aPictureWithoutItsCoverIsLookedUpOnItsCamerasChannel() throws Exception {
        // a cloud that records the look-ups, and a session as after a sign-in
        MockWebServer cloud = new MockWebServer();
        cloud.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"resultCode\":0,\"resultDes\":\"\",\"hikCloudFiles\":[]}");
            }
        });
        cloud.start();
        String domain = AppSettings.getInstance().getDomainAddress();
        AppSettings.getInstance().setDomainAddress("http://127.0.0.1:" + cloud.getPort());
        VideoGoApi.getInstance().setSessionId("session");
        TimeAlbumManager album = new TimeAlbumManager(AppSettings.getInstance().application);
        try {
            JsonObject o = new JsonObject();
            o.addProperty("fileId", "p-3");
            o.addProperty("channelNo", 2);
            album.deviceInfo = new DeviceInfoEx();
            album.fileList = Arrays.asList(new Gson().fromJson(o, CloudFile.class));
            RemotePlayBackHelper.getInstance(RuntimeEnvironment.getApplication()).startPlayTimeAlbum(album, null);

            RecordedRequest lookUp = cloud.takeRequest(60, TimeUnit.SECONDS);
            assertEquals("/api/cloud/v2/files/searchByIds", lookUp.getPath());
            assertTrue(lookUp.getBody().readUtf8().contains("channelNo=2"));
        } finally {
            album.cancelled = true;
            VideoGoApi.getInstance().setSessionId("");
            AppSettings.getInstance().setDomainAddress(domain);
            cloud.shutdown();
        }
    }
}
