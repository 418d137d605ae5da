package com.videogo.pre.http.core;

import com.oblatix.stubserver.StubCloudServer;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.BaseRespV3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import unnamed.AppSettings;
import unnamed.LoginController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** v3 calls go to the area's domain the app holds now, also after the domain changed. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitFactoryTest {

    @After
    public void stopStandIn() {
        StubCloudServer.stop();
        AppSettings.getInstance().setDomainAddress("");
    }

    private static BaseRespV3 pinInfo() {
        return RetrofitFactory.getSecureDomainRetrofit().create(DeviceApi.class)
                .getDevconfig("C12345678", 1, "PIN_Info").toBlocking().single();
    }

    @Test
    public void domainChangeReachesV3Calls() throws Exception {
        AppSettings.defaultDomain = StubCloudServer.start();
        LoginController.getInstance().login("demo", "demo1234", null);
        // the old area's domain: a host that is gone
        ServerSocket gone = new ServerSocket(0);
        gone.close();
        AppSettings.getInstance().setDomainAddress("http://localhost:" + gone.getLocalPort());
        try {
            pinInfo();
            fail("the gone host answered");
        } catch (RuntimeException expected) {
        }

        // the area changes; its domain is the stand-in server
        AppSettings.getInstance().setDomainAddress(AppSettings.defaultDomain);
        assertEquals(200, pinInfo().meta.code);
    }
}
