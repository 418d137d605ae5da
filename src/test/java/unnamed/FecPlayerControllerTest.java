/*
 * Tests FecPlayerController in two ways. The first three tests open live view of a fisheye camera
 * in MultiRealPlayActivity, pick a correction from the menu or press enlarge, and read back what
 * reached the player through the controller held as the play manager's callback. The remaining
 * tests build a controller directly on one EZFECMediaPlayer and a main SurfaceTexture, call
 * setCorrection, the touch handlers and setSurfaceTexture, then inspect the player's per-port
 * modes, displays and parameters. Correction is applied asynchronously, so each test polls
 * subPorts with waitFor until the expected port is no longer -1.
 */
package unnamed;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.widget.PopupWindow;

import com.oblatix.R;
import com.oblatix.player.EZFECMediaPlayer;
import com.oblatix.realplay.MultiRealPlayActivity;
import com.oblatix.realplay.RealPlayerControl;
import com.oblatix.realplay.LiveViewTestSupport;

import org.MediaPlayer.PlayM4.Player;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import com.oblatix.register.RegisterTestSupport;

import static com.oblatix.realplay.LiveViewTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Fisheye correction and digital zoom in live view, through a fisheye camera of the stand-in cloud and the
 * player stand-in (reached through the window's correction renderer); then the renderer's own rules.
 */
@RunWith(RobolectricTestRunner.class)
public class FecPlayerControllerTest {

    @Before
    public void signInAndLoadTheList() throws Exception {
        LiveViewTestSupport.signInAndLoadTheList();
    }

    @After
    public void tearDown() {
        RegisterTestSupport.stopServer();
    }

    /** Live view of a fisheye camera, played (a texture stands in for the window's surface). */
    private static MultiRealPlayActivity openFisheye() throws Exception {
        // the next sign-in's list refresh gives the camera its own capabilities back
        DeviceManager.getInstance().getDeviceBySerial("C12345678").setSupportExt("{\"support_fisheye_mode\":1}");
        Intent intent = new Intent().putExtra("deviceSerial", "C12345678").putExtra("channelNo", 1);
        MultiRealPlayActivity activity = Robolectric.buildActivity(MultiRealPlayActivity.class, intent).setup().get();
        final RealPlayerControl control = activity.getmRealPlayControlList().get(0);
        // The texture gives the play manager a surface to play on; waitFor then holds until the
        // control's status reaches 3.
        control.getmRealPlayMgr().setSurfaceTexture(new SurfaceTexture(false));
        assertTrue(waitFor(() -> control.getmStatus() == 3));
        return activity;
    }

    private static FecPlayerController renderer(RealPlayerControl control) {
        // The cast relies on the play manager's callback being the correction renderer once a
        // fisheye camera plays.
        return (FecPlayerController) control.getmRealPlayMgr().callback;
    }

    @Test
    public void correctionPickedInTheMenuIsShownOnTheWindow() throws Exception {
        MultiRealPlayActivity activity = openFisheye();
        RealPlayerControl control = activity.getmRealPlayControlList().get(0);
        activity.getOpControl().onClick(activity.findViewById(R.id.realplay_fec_btn));
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.panorama_360_btn).performClick();

        final FecPlayerController fec = renderer(control);
        // subPorts[0] stays -1 until the controller has opened the sub-port for the chosen mode.
        assertTrue(waitFor(() -> fec.subPorts[0] != -1));
        // ceiling mounting (the default), 360 view, on the window's own surface instead of the plain picture
        assertEquals("[3, 2]", Arrays.toString(fec.player.getFECModes(fec.subPorts[0])));
        assertSame(control.getmSurfaceView().getHolder(), fec.player.getFECDisplay(fec.subPorts[0]));
        // A null plain display shows that the player's main display was detached once correction
        // took over the window.
        assertNull(fec.player.getDisplay());
    }

    @Test
    public void fourWayViewShowsAViewOnEachWindow() throws Exception {
        MultiRealPlayActivity activity = openFisheye();
        activity.getOpControl().onClick(activity.findViewById(R.id.realplay_fec_btn));
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ptz_4_btn).performClick();

        final FecPlayerController fec = renderer(activity.getmRealPlayControlList().get(0));
        // Waits for the fourth sub-port, then checks that each window's holder is the display of
        // its own port.
        assertTrue(waitFor(() -> fec.subPorts[3] != -1));
        for (int i = 0; i < 4; i++) {
            assertSame(activity.getmRealPlayControlList().get(i).getmSurfaceView().getHolder(),
                    fec.player.getFECDisplay(fec.subPorts[i]));
        }
    }

    @Test
    public void enlargeButtonShowsTheMiddleOfThePicture() throws Exception {
        MultiRealPlayActivity activity = openFisheye();
        RealPlayerControl control = activity.getmRealPlayControlList().get(0);
        control.getmSurfaceView().layout(0, 0, 640, 360);
        activity.getOpControl().onClick(activity.findViewById(R.id.enlarge_btn));

        // The expected region is 640x360 centred in 1280x720: left = (1280 - 640) / 2 = 320, top =
        // (720 - 360) / 2 = 180, right = 320 + 640 = 960, bottom = 180 + 360 = 540.
        Player.MPRect region = renderer(control).player.getDisplayRegion();
        // half of the 1280x720 picture, centred
        assertEquals("320,180,960,540", region.left + "," + region.top + "," + region.right + "," + region.bottom);
    }

    // ---- the renderer's rules

    private final SurfaceTexture main = new SurfaceTexture(false);
    /**
     * JUnit builds a new test object for each test, so every renderer test gets a fresh player and
     * main texture.
     */
    private final EZFECMediaPlayer player = new EZFECMediaPlayer(null);

    private FecPlayerController attached() {
        FecPlayerController fec = new FecPlayerController(RuntimeEnvironment.getApplication());
        // Binds the player with 1, then sets main as the surface that switching correction off
        // gives the picture back to.
        fec.attachPlayer(player, 1);
        fec.setTarget(main);
        return fec;
    }

    @Test
    public void fourWayViewHasAPortPerQuadrantOtherModesOne() throws Exception {
        final FecPlayerController fec = attached();
        SurfaceTexture[] views = new SurfaceTexture[4];
        for (int i = 0; i < 4; i++) {
            views[i] = new SurfaceTexture(false);
            fec.setSurfaceTexture(i, views[i]);
        }
        // The player reports the two arguments in reverse order: setCorrection(0, 3) gives modes
        // [3, 0] on every port, and setCorrection(2, 1) below gives [1, 2].
        fec.setCorrection(0, 3);
        assertTrue(waitFor(() -> fec.subPorts[3] != -1));
        // Quadrant centres, ordered by window index: left then right along the top row, then the
        // same along the bottom row.
        float[][] centres = {{0.3f, 0.3f}, {0.7f, 0.3f}, {0.3f, 0.7f}, {0.7f, 0.7f}};
        // Cloned so the four-way ports stay known after the switch below replaces subPorts.
        final int[] ports = fec.subPorts.clone();
        for (int i = 0; i < 4; i++) {
            assertEquals("[3, 0]", Arrays.toString(player.getFECModes(ports[i])));
            assertSame(views[i], player.getFECDisplay(ports[i]));
            Player.PTZ_PARAM centre = player.getParamFEC(ports[i]).ptzParam;
            assertEquals(centres[i][0], centre.ptzPositionX, 1e-4f);
            assertEquals(centres[i][1], centre.ptzPositionY, 1e-4f);
        }
        // a pinch is capped at 4 times: zoom (4 - 1) / 4
        fec.onTouchScale(1, 6f);
        // The scale of 6 is capped at 4, so zoom = (4 - 1) / 4 = 0.75; only window 1's port is
        // checked.
        assertEquals(0.75f, player.getParamFEC(ports[1]).zoom, 1e-4f);

        // wall-mounted 360: the four views go, one takes their place
        fec.setCorrection(2, 1);
        // Waits for a port 0 that differs from the four-way one, so the port was opened anew
        // rather than reused.
        assertTrue(waitFor(() -> fec.subPorts[0] != -1 && fec.subPorts[0] != ports[0]));
        assertEquals("[-1, -1, -1]", Arrays.toString(Arrays.copyOfRange(fec.subPorts, 1, 4)));
        // The old fourth port has no parameters left, so the quadrant ports were released.
        assertNull(player.getParamFEC(ports[3]));
        assertEquals("[1, 2]", Arrays.toString(player.getFECModes(fec.subPorts[0])));
    }

    @Test
    public void dragTurnsThePanoramaByItsShareOfTheWidth() throws Exception {
        final FecPlayerController fec = attached();
        fec.setSurfaceTexture(0, new SurfaceTexture(false));
        // A width of 1080 makes a quarter of the width 270 pixels.
        fec.setSurfaceSize(0, 1080, 720);
        fec.setCorrection(2, 3);
        assertTrue(waitFor(() -> fec.subPorts[0] != -1));
        // a quarter of the width is a quarter turn
        fec.onTouchDown(0, 100, 300);
        // The move is 370 - 100 = 270 pixels, a quarter of 1080, so the offset is 360 / 4 = 90
        // degrees; the 20-pixel vertical move leaves it unchanged.
        fec.onTouchMove(0, 370, 320);
        assertEquals(90f, player.getParamFEC(fec.subPorts[0]).wideScanOffset, 1e-3f);
    }

    @Test
    public void switchingCorrectionOffGivesThePictureBackToTheMainSurface() throws Exception {
        final FecPlayerController fec = attached();
        // live view shows the corrected view on the same surface as the plain picture
        fec.setSurfaceTexture(0, main);
        fec.setCorrection(2, 3);
        assertTrue(waitFor(() -> fec.subPorts[0] != -1));
        int port = fec.subPorts[0];
        // While correction draws on main, the player's plain display is cleared.
        assertNull(player.getDisplay());

        // -1 switches correction off: the player gets main back as its display, the type reads -1,
        // sub-port 0 is reset to -1 and its parameters are dropped.
        fec.setCorrection(-1, 3);
        assertTrue(waitFor(() -> player.getDisplay() == main));
        assertEquals(-1, fec.getCorrectType());
        assertEquals(-1, fec.subPorts[0]);
        assertNull(player.getParamFEC(port));
    }
}
