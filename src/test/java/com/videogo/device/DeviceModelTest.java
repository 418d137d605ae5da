/*
 * Checks DeviceModel.getDeviceModel, which finds the model code inside the type string a device
 * reports, along with model categories, per-model drawables and DetectorType lookup from server
 * type names.
 */
package com.videogo.device;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Finding the model from the type string a device reports. */
public class DeviceModelTest {

    @Test
    public void modelCodeMustBeAWholePart() {
        assertEquals(DeviceModel.W2D, DeviceModel.getDeviceModel("CS-W2D-1"));
        assertEquals(DeviceModel.A1C, DeviceModel.getDeviceModel("CS-A1C-WB"));
        // Matching ignores case: "cs-a1-32w" still gives A1.
        assertEquals(DeviceModel.A1, DeviceModel.getDeviceModel("cs-a1-32w"));
        assertEquals(DeviceModel.X4_108P, DeviceModel.getDeviceModel("CS-X4-108P"));
        // "A12" is not taken as A1 even though it starts with it: only a whole dash-separated part
        // matches, so this gives OTHER.
        assertEquals(DeviceModel.OTHER, DeviceModel.getDeviceModel("CS-A12-1"));
        // Null and empty type strings give OTHER instead of throwing.
        assertEquals(DeviceModel.OTHER, DeviceModel.getDeviceModel(null));
        assertEquals(DeviceModel.OTHER, DeviceModel.getDeviceModel(""));
    }

    @Test
    public void unknownModelWithRelatedDevicesIsABox() {
        // With an unknown code, a second argument of 1 yields X3 and 0 yields OTHER; a known code
        // keeps its own model whatever that argument is.
        assertEquals(DeviceModel.X3, DeviceModel.getDeviceModel("CS-ZZ-1", 1));
        assertEquals(DeviceModel.OTHER, DeviceModel.getDeviceModel("CS-ZZ-1", 0));
        assertEquals(DeviceModel.W2D, DeviceModel.getDeviceModel("CS-W2D-1", 1));
    }

    @Test
    public void categories() {
        assertTrue(DeviceModel.C3A.isCamera());
        assertFalse(DeviceModel.X5_104T.isCamera());
        assertEquals(DeviceCategory.DIGITAL_VIDEO_RECORDER, DeviceModel.X5_104T.getCategory());
        assertEquals(DeviceCategory.ALARM_BOX, DeviceModel.A1.getCategory());
        // C3A reports 0 for its drawable while W2S reports a real resource id.
        assertEquals(0, DeviceModel.C3A.getMyDrawableResId());
        assertTrue(DeviceModel.W2S.getMyDrawableResId() != 0);
    }

    @Test
    public void detectorTypeFromServerType() {
        assertEquals(DetectorType.GAS, DetectorType.getDetectorType("GasDetector"));
        // Unknown and null server types both fall back to NORMAL.
        assertEquals(DetectorType.NORMAL, DetectorType.getDetectorType("unknown"));
        assertEquals(DetectorType.NORMAL, DetectorType.getDetectorType(null));
    }
}
