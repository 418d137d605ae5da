/*
 * Checks shared device rules: the list rank from model and camera or channel counts, which models
 * can be added by cable, and the time comparator used for sorting.
 */
package com.videogo.cameralist;

import android.app.Application;

import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.ReflectionUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The list order rank of a device and the other shared device rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraUtilTest {

    /**
     * Builds a DeviceInfoEx by filling its fields from the JSON keys with ReflectionUtils.
     */
    private static DeviceInfoEx device(String json) throws Exception {
        DeviceInfoEx device = new DeviceInfoEx();
        ReflectionUtils.populateFromJson(new JSONObject(json), device);
        return device;
    }

    @Test
    public void showTypeRanksByCamerasThenRecorders() throws Exception {
        // Rank follows camera count: 1 gives 1, 2 gives 2 and 7 gives 4; a recorder model, or a
        // channelNumber of 4, gives 5 whatever the camera count.
        assertEquals(1, CameraUtil.getDeviceShowType(device("{\"deviceType\":\"CS-C3A-1\",\"cameraNum\":1}")));
        assertEquals(2, CameraUtil.getDeviceShowType(device("{\"deviceType\":\"CS-C3A-1\",\"cameraNum\":2}")));
        assertEquals(4, CameraUtil.getDeviceShowType(device("{\"deviceType\":\"CS-C3A-1\",\"cameraNum\":7}")));
        assertEquals(5, CameraUtil.getDeviceShowType(device("{\"deviceType\":\"CS-X5-104T\",\"cameraNum\":1}")));
        assertEquals(5, CameraUtil.getDeviceShowType(device("{\"deviceType\":\"CS-C3A-1\",\"channelNumber\":4}")));
    }

    @Test
    public void wiredAddOnlyForModelsWithAPort() {
        assertTrue(CameraUtil.isSupportNetWork("CS-C3A-1"));
        assertFalse(CameraUtil.isSupportNetWork("CS-WLB-1"));
        // A null model counts as not supporting cable.
        assertFalse(CameraUtil.isSupportNetWork(null));
    }

    @Test
    public void newestTimeFirstAndMissingLast() {
        List<String> times = new ArrayList<String>(Arrays.asList(
                "2020-01-01 10:00:00", null, "2021-05-01 09:00:00", "2020-01-01 11:00:00"));
        // compareTime puts later times first and a null time after all the others.
        Collections.sort(times, CameraUtil::compareTime);
        assertEquals(Arrays.asList("2021-05-01 09:00:00", "2020-01-01 11:00:00", "2020-01-01 10:00:00", null), times);
    }
}
