/*
 * Seeds one doorbell with a single call record, opens its call-record page through createIntent,
 * and waits for the list to bind that call. It then checks that the call's message and the row's
 * separator line are shown.
 */
package com.oblatix.devicemgt.cateye;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.oblatix.R;
import com.oblatix.devicemgt.StubCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Cat eye: live view's call record entry opens the doorbell's call list, a day header and its calls. */
@RunWith(RobolectricTestRunner.class)
public class DetectionAndBellCallRecordActivityTest {

    @Before
    public void setUp() throws Exception {
        // The call record is nested in the device JSON. Its callingMessage "Visitor" is the text
        // asserted below.
        JsonArray catEye = JsonParser.parseString("[{\"deviceSerial\":\"E33333333\",\"name\":\"Door\",\"fullModel\":\"CS-DB1\","
                + "\"model\":\"CS-DB1\",\"deviceType\":\"CS-DB1\",\"status\":1,\"onlineStatus\":1,\"channelNumber\":1,"
                + "\"callings\":[{\"callingId\":7,\"deviceSerial\":\"E33333333\",\"callingTime\":\"2024-05-01 10:00:00\","
                + "\"callingStatus\":2,\"callingMessage\":\"Visitor\",\"checksum\":\"c\",\"crypt\":0,\"picUrl\":\"\"}]}]").getAsJsonArray();
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication(), catEye);
    }

    @After
    public void tearDown() {
        StubCloud.stop();
    }

    @Test
    public void callRecordsPageListsTheCalls() throws Exception {
        // A started plain Activity supplies the context that createIntent needs.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final DetectionAndBellCallRecordActivity activity = Robolectric.buildActivity(DetectionAndBellCallRecordActivity.class,
                DetectionAndBellCallRecordActivity.createIntent(host, false, "E33333333", 1, null)).setup().get();
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list fills in the background, and call_msg exists only once a call row has
                // been bound.
                return activity.findViewById(R.id.call_msg) != null;
            }
        }));
        assertEquals("Visitor", ((TextView) activity.findViewById(R.id.call_msg)).getText().toString());
        // The separator line is visible for the seeded call row.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.line).getVisibility());
    }
}
