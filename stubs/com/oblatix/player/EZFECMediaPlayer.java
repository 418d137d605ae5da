// Stand-in for com.oblatix.player.EZFECMediaPlayer (the vendor's native player with fisheye correction windows).
// Correction windows are ports with their own surface, fisheye parameters and 3D rotation, all kept as set; each
// window shows the plain frame and reports it to its display callback.
package com.oblatix.player;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.oblatix.stream.EZStreamClientManager;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

import java.util.HashMap;
import java.util.Map;

import standin.StandInData;

public class EZFECMediaPlayer extends EZMediaPlayer {
    /** setParamFEC keys (bits). */
    public static final int FEC_KEY_CYCLE = 1;
    public static final int FEC_KEY_ZOOM = 2;
    public static final int FEC_KEY_WIDESCAN = 4;
    public static final int FEC_KEY_PTZ = 8;
    /** The rotation at which a 3D window shows its best overall view. */
    public static final float SPECIAL_VIEW_ROTATION = 1.0f;

    private final Map<Integer, Window> windows = new HashMap<>();
    private int nextPort = 1;
    private int currentPtzPort = -1;
    private int outlineMode;

    private static final class Window {
        int windowType;
        int correctType;
        Object surface;
        PlayerCallBack.PlayerFECDisplayCB displayCB;
        final Player.FISHEYE_PARAM param = new Player.FISHEYE_PARAM();
        float rotation;
        float axisX;
        float axisY;
    }

    public EZFECMediaPlayer(EZStreamClientManager manager) {
        super(manager);
    }

    /** A new correction window; returns its port. */
    public synchronized int createFEC(int windowType, int correctType) {
        Window w = new Window();
        w.windowType = windowType;
        w.correctType = correctType;
        w.param.ptzParam.ptzPositionX = 0.5f;
        w.param.ptzParam.ptzPositionY = 0.5f;
        w.param.cycleParam.radiusRight = 1f;
        w.param.cycleParam.radiusBottom = 1f;
        w.param.zoom = 1f;
        int port = nextPort++;
        windows.put(port, w);
        return port;
    }

    public synchronized boolean destroyFEC(int port) {
        if (currentPtzPort == port) {
            currentPtzPort = -1;
        }
        return windows.remove(port) != null;
    }

    public synchronized boolean setDisplay(int port, SurfaceHolder holder) {
        return setWindowSurface(port, holder);
    }

    public synchronized boolean setDisplayEx(int port, SurfaceTexture texture) {
        return setWindowSurface(port, texture);
    }

    private boolean setWindowSurface(int port, Object surface) {
        Window w = windows.get(port);
        if (w == null) {
            return false;
        }
        w.surface = surface;
        if (surface != null && isPlaying()) {
            showWindow(port, w);
        }
        return true;
    }

    @Override
    protected void show() {
        super.show();
        Map<Integer, Window> copy;
        synchronized (this) {
            copy = new HashMap<>(windows);
        }
        for (Map.Entry<Integer, Window> e : copy.entrySet()) {
            showWindow(e.getKey(), e.getValue());
        }
    }

    private void showWindow(int port, Window w) {
        if (w.surface != null) {
            StandInData.render(w.surface);
            if (w.displayCB != null) {
                w.displayCB.onFECDisplay(port, 0);
            }
        }
    }

    /** The window type and correction type the window was created with; null for an unknown port. */
    public synchronized int[] getFECModes(int port) {
        Window w = windows.get(port);
        return w == null ? null : new int[]{w.windowType, w.correctType};
    }

    /** The surface of the window, as last set; null for an unknown port. */
    public synchronized Object getFECDisplay(int port) {
        Window w = windows.get(port);
        return w == null ? null : w.surface;
    }

    public synchronized boolean setFECDisplayCB(int port, PlayerCallBack.PlayerFECDisplayCB cb) {
        Window w = windows.get(port);
        if (w == null) {
            return false;
        }
        w.displayCB = cb;
        return true;
    }

    /** Sets the parts of the window's fisheye parameters that key (FEC_KEY_* bits) names. */
    public synchronized boolean setParamFEC(int port, int key, float zoom, float wideScanOffset, float ptzX, float ptzY,
                                            float radiusLeft, float radiusTop, float radiusRight, float radiusBottom) {
        Window w = windows.get(port);
        if (w == null || key == 0) {
            return false;
        }
        if ((key & FEC_KEY_CYCLE) != 0) {
            w.param.cycleParam.radiusLeft = radiusLeft;
            w.param.cycleParam.radiusTop = radiusTop;
            w.param.cycleParam.radiusRight = radiusRight;
            w.param.cycleParam.radiusBottom = radiusBottom;
        }
        if ((key & FEC_KEY_ZOOM) != 0) {
            w.param.zoom = zoom;
        }
        if ((key & FEC_KEY_WIDESCAN) != 0) {
            w.param.wideScanOffset = wideScanOffset;
        }
        if ((key & FEC_KEY_PTZ) != 0) {
            w.param.ptzParam.ptzPositionX = Math.max(0f, Math.min(1f, ptzX));
            w.param.ptzParam.ptzPositionY = Math.max(0f, Math.min(1f, ptzY));
        }
        return true;
    }

    /** A copy of the window's fisheye parameters, or null for an unknown port. */
    public synchronized Player.FISHEYE_PARAM getParamFEC(int port) {
        Window w = windows.get(port);
        if (w == null) {
            return null;
        }
        Player.FISHEYE_PARAM p = new Player.FISHEYE_PARAM();
        p.zoom = w.param.zoom;
        p.wideScanOffset = w.param.wideScanOffset;
        p.ptzParam.ptzPositionX = w.param.ptzParam.ptzPositionX;
        p.ptzParam.ptzPositionY = w.param.ptzParam.ptzPositionY;
        p.cycleParam.radiusLeft = w.param.cycleParam.radiusLeft;
        p.cycleParam.radiusTop = w.param.cycleParam.radiusTop;
        p.cycleParam.radiusRight = w.param.cycleParam.radiusRight;
        p.cycleParam.radiusBottom = w.param.cycleParam.radiusBottom;
        return p;
    }

    /** Turns the window's 3D view by the given steps (added to the current rotation). */
    public synchronized boolean setFish3DRotate(int port, Player.SRTRANS_PARAM param) {
        Window w = windows.get(port);
        if (w == null || param == null || param.srtransElement == null) {
            return false;
        }
        int steps = Math.max(1, param.nTransCount);
        w.rotation += steps * param.srtransElement.fValue;
        w.axisX = param.srtransElement.fAxisX;
        w.axisY = param.srtransElement.fAxisY;
        return true;
    }

    /** Sets the window's 3D rotation to the given value. */
    public synchronized boolean setFish3DRotateAbs(int port, Player.SRTRANS_PARAM param) {
        Window w = windows.get(port);
        if (w == null || param == null || param.srtransElement == null) {
            return false;
        }
        w.rotation = param.srtransElement.fValue;
        w.axisX = param.srtransElement.fAxisX;
        w.axisY = param.srtransElement.fAxisY;
        return true;
    }

    public synchronized Player.SRTRANS_PARAM getFish3DRotate(int port) {
        Window w = windows.get(port);
        if (w == null) {
            return null;
        }
        return rotation(w.rotation, w.axisX, w.axisY);
    }

    public synchronized Player.SRTRANS_PARAM getFish3DRotateSpecialView(int port) {
        return windows.containsKey(port) ? rotation(SPECIAL_VIEW_ROTATION, 0f, 0f) : null;
    }

    private static Player.SRTRANS_PARAM rotation(float value, float axisX, float axisY) {
        Player.SRTRANS_PARAM p = new Player.SRTRANS_PARAM();
        p.nTransCount = 1;
        p.srtransElement.fValue = value;
        p.srtransElement.fAxisX = axisX;
        p.srtransElement.fAxisY = axisY;
        return p;
    }

    public synchronized boolean setPTZoutLineShowMode(int mode) {
        outlineMode = mode;
        return true;
    }

    /** The pan/tilt window that the point (0..1) of window 'port' falls in: the current one, or -1. */
    public synchronized int getCurrentPTZPortFEC(int port, float x, float y) {
        if (x < 0 || x > 1 || y < 0 || y > 1) {
            return -1;
        }
        return currentPtzPort;
    }

    public synchronized boolean setCurrentPTZPortFEC(int port) {
        if (!windows.containsKey(port)) {
            return false;
        }
        currentPtzPort = port;
        return true;
    }

    /** Moves the view centre of the window by the drag from last to current; the new centre goes into outX/outY. */
    public synchronized boolean setPTZToWindow(int port, Player.PTZ_PARAM centre, Player.PTZ_PARAM current,
                                               Player.PTZ_PARAM last, Player.MPFloat outX, Player.MPFloat outY) {
        if (!windows.containsKey(port) || centre == null || current == null || last == null) {
            return false;
        }
        outX.fValue = Math.max(0f, Math.min(1f, centre.ptzPositionX + current.ptzPositionX - last.ptzPositionX));
        outY.fValue = Math.max(0f, Math.min(1f, centre.ptzPositionY + current.ptzPositionY - last.ptzPositionY));
        return true;
    }
}
