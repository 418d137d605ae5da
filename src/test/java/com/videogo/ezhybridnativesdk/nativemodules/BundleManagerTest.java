/*
 * Drives BundleManager and UIControllerModule from the JS side under Robolectric. A bundle is a
 * folder under bundle_android in the app's files directory holding bundle.json and the script it
 * names, and loadBizModule answers through a Promise, which the Result class records. setUp
 * initialises EZReactContextManager with parameters whose host refuses connections, subscribes to
 * EZHybridRefreshEvent on EventBus, and drains the bundle worker so work started by init finishes
 * before a test begins. Downloads and update checks run on BundleWorker's executor, so tests drain
 * it again before reading events or recorded requests.
 */
package com.videogo.ezhybridnativesdk.nativemodules;

import android.app.Application;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.videogo.ezhybridnativesdk.EZReactActivity;
import com.videogo.ezhybridnativesdk.EZReactContextManager;
import com.videogo.ezhybridnativesdk.events.EZHybridRefreshEvent;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.BundlePathInterfaceDef;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.PubParamsInterface;
import com.videogo.ezhybridnativesdk.nativemodules.update.BundleInfo;
import com.videogo.ezhybridnativesdk.nativemodules.update.BundleWorker;
import com.videogo.reactnative.RNActivityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import unnamed.AppSettings;
import unnamed.CloudSessionConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Hybrid pages load their bundles through the JS-facing calls (loadBizModule, loadBundleSuccess,
 * popNativeNavigation) the way a page's script makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class BundleManagerTest {

    private Application app;
    /**
     * Filled by onEvent and read only after drainWorker, whose Future.get waits for the worker.
     */
    private final List<EZHybridRefreshEvent> events = new ArrayList<EZHybridRefreshEvent>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        EZReactContextManager.init(app, new BundlePathInterfaceDef(), null, new PubParamsInterface() {
            // no update server answers here (port 9 refuses), so checks fail
            public String getHost() { return "http://127.0.0.1:9"; }
            public String getSessionId() { return ""; }
            public String getClientType() { return "13"; }
            public String getClientVersion() { return "1.0"; }
            public String getNetType() { return "WIFI"; }
            public String getHardCode() { return "hc"; }
            public String getUserPhone() { return ""; }
        });
        // Registering before draining means any event from work queued by init also reaches
        // events.
        EventBus.getDefault().register(this);
        drainWorker();
    }

    /** Waits for what the bundle worker has queued (init reads the bundle list in the background). */
    private static void drainWorker() throws Exception {
        // An empty task whose Future is awaited waits for earlier tasks only if the executor runs
        // them one at a time in order, which these tests rely on; the 20-second bound turns a
        // stuck worker into a TimeoutException.
        BundleWorker.getExecutor().submit(new Runnable() {
            public void run() {
            }
        }).get(20, TimeUnit.SECONDS);
    }

    @After
    public void tearDown() {
        // EventBus.getDefault is shared across tests, so this instance must stop collecting events
        // once its test ends.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EZHybridRefreshEvent event) {
        events.add(event);
    }

    @Test
    public void installedBundleLoadsAndIsMarkedGood() throws Exception {
        File dir = new File(app.getFilesDir(), "bundle_android/Demo");
        dir.mkdirs();
        // The bundle starts with status 0 so the test can see loadBundleSuccess change it.
        write(new File(dir, "bundle.json"), "{\"version\":\"1.2\",\"fileName\":\"index.js\",\"entryName\":\"Main\",\"status\":0}");
        write(new File(dir, "index.js"), "run();");

        Result result = new Result();
        BundleManager.loadBizModule(app, "Demo", result);

        ReadableMap map = (ReadableMap) result.value;
        assertEquals("run();", map.getString("script"));
        assertEquals("Main", map.getString("entryName"));
        assertEquals("1.2", map.getString("version"));
        assertEquals("file://" + new File(dir, "index.js").getAbsolutePath(), map.getString("scriptPath"));

        // a script of several lines keeps its line breaks, so a line comment ends at its line
        write(new File(dir, "index.js"), "// Demo page\nrun();");
        BundleManager.loadBizModule(app, "Demo", result);
        assertEquals("// Demo page\nrun();", ((ReadableMap) result.value).getString("script"));

        // loadBundleSuccess marks the installed bundle good; updateBundleInfo rereads bundle.json
        // and shows status 1 and from 1.
        BundleManager.loadBundleSuccess(app, "Demo");
        BundleInfo saved = BundleManager.updateBundleInfo(app, "Demo");
        assertEquals(1, saved.status);
        assertEquals(1, saved.from);
    }

    @Test
    public void missingBundleIsRejectedThenReportedAsFailedDownload() throws Exception {
        Result result = new Result();
        BundleManager.loadBizModule(app, "Nowhere", result);
        // A biz with no folder rejects at once with code "-3" and queues a download instead.
        assertEquals("-3", result.code);

        // the download runs on the bundle worker; wait for it
        drainWorker();
        // The download fails against the refusing host and posts exactly one refresh event naming
        // the biz, with loadBizModuleStatus "-2".
        assertEquals(1, events.size());
        assertEquals("Nowhere", events.get(0).biz);
        assertEquals("-2", events.get(0).params.getString("loadBizModuleStatus"));
    }

    @Test
    public void bundleCheckSendsThePhonesNetworkType() throws Exception {
        // the app's own parameters, as the application registers them at start
        RNActivityUtils.initReactNative(app);
        // Re-initialising queues a bundle-list read like the one in setUp, so the worker is
        // drained before the mock server starts.
        drainWorker();
        MockWebServer update = new MockWebServer();
        // A 404 is enough: the test reads only the request's headers, not how the failure is
        // handled.
        update.enqueue(new MockResponse().setResponseCode(404));
        update.start();
        // AppSettings is a shared singleton, so the domain is saved here and restored in finally
        // for later tests.
        String domain = AppSettings.getInstance().getDomainAddress();
        AppSettings.getInstance().setDomainAddress("http://127.0.0.1:" + update.getPort());
        try {
            BundleManager.loadBizModule(app, "Nowhere", new Result());
            RecordedRequest check = update.takeRequest(20, TimeUnit.SECONDS);
            // The header must equal CloudSessionConfig's netType, which shows the parameters
            // registered by initReactNative, not the ones from setUp, were used.
            assertEquals(CloudSessionConfig.getInstance().netType, check.getHeader("netType"));
            // Lets the failed check finish on the worker before the server shuts down.
            drainWorker();
        } finally {
            AppSettings.getInstance().setDomainAddress(domain);
            update.shutdown();
        }
    }

    @Test
    public void bundleWithoutItsScriptIsRejected() throws Exception {
        File dir = new File(app.getFilesDir(), "bundle_android/Broken");
        dir.mkdirs();
        write(new File(dir, "bundle.json"), "{\"version\":\"1.0\",\"fileName\":\"index.js\",\"entryName\":\"Main\",\"status\":0}");

        Result result = new Result();
        BundleManager.loadBizModule(app, "Broken", result);
        // A bundle.json whose script file is missing rejects with "-1", distinct from the
        // missing-folder code "-3".
        assertEquals("-1", result.code);
    }

    @Test
    public void pageOpensAnotherPageAndClosesItself() {
        EZReactActivity page = Robolectric.buildActivity(EZReactActivity.class).setup().get();
        // The module is fetched from the running page by its registered name.
        UIControllerModule module = (UIControllerModule) page.getNativeModule("EZHybridNativeUIControllerModule");

        com.facebook.react.bridge.WritableMap props = com.facebook.react.bridge.Arguments.createMap();
        props.putString("subSerial", "C12345678");
        // Starts another EZReactActivity whose extras carry the biz, the entry and each prop, here
        // subSerial.
        module.startReactNaive("DeviceW3", "index", props);
        android.content.Intent next = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(EZReactActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DeviceW3", next.getStringExtra("biz"));
        assertEquals("index", next.getStringExtra("entry"));
        assertEquals("C12345678", next.getStringExtra("subSerial"));

        // popNativeNavigation finishes the calling page.
        module.popNativeNavigation();
        assertTrue(page.isFinishing());
    }

    private static void write(File file, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    /**
     * Records the last outcome: resolve keeps the value, each reject keeps only the code ("error"
     * for the throwable-only form), so tests compare codes and never messages; a reused instance
     * is overwritten by each call.
     */
    static class Result implements Promise {
        Object value;
        String code;

        public void resolve(Object value) {
            this.value = value;
        }

        public void reject(String code, String message) {
            this.code = code;
        }

        public void reject(String code, Throwable error) {
            this.code = code;
        }

        public void reject(Throwable error) {
            this.code = "error";
        }
    }
}
