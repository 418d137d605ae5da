// Stand-in for org.MediaPlayer.PlayM4.Player (the vendor's native playback library for recorded files). There is
// no decoder: a file plays as one plain frame. play() draws it on the surface and hands it to the display callback;
// the end of the file is reported just after play() returns. Ports, keys, windows and sound state are kept per port.
package org.MediaPlayer.PlayM4;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import standin.StandInData;

/**
 * Unlike the native player, several calls here only record state: pause sets a flag that nothing
 * reads, and playSound and stopSound only track one sound port and play no audio. Keys,
 * private-data render flags and the encryption-type callback are stored but never used, and the
 * play-time, file-time and buffer queries return a fixed 0.
 */
public class Player {
    public static final int PLAYM4_NOERROR = 0;
    public static final int PLAYM4_PARA_OVER = 1;
    public static final int PLAYM4_ORDER_ERROR = 2;
    public static final int PLAYM4_OPEN_FILE_ERROR = 7;
    public static final int PLAYM4_PORT_ERROR = 32;

    /** Frame size of the plain frame. */
    static final int WIDTH = 1280;
    static final int HEIGHT = 720;
    private static final int MAX_PORTS = 32;

    private static final Player INSTANCE = new Player();

    private final Map<Integer, Port> ports = new HashMap<>();
    private int soundPort = -1;

    public static class MPInteger {
        public int value;
    }

    public static class MPFloat {
        public float fValue;
    }

    public static class MPRect {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    public static class MPSystemTime {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int min;
        public int sec;
        public int ms;
    }

    /** A fisheye pan/tilt view position, 0..1 on both axes. */
    public static class PTZ_PARAM {
        public float ptzPositionX;
        public float ptzPositionY;
    }

    /** The edges of the fisheye circle, 0..1. */
    public static class CYCLE_PARAM {
        public float radiusLeft;
        public float radiusRight;
        public float radiusTop;
        public float radiusBottom;
    }

    public static class FISHEYE_PARAM {
        public CYCLE_PARAM cycleParam = new CYCLE_PARAM();
        public PTZ_PARAM ptzParam = new PTZ_PARAM();
        public float zoom;
        public float wideScanOffset;
    }

    /** One 3D rotation step: value about the axis (fAxisX, fAxisY, fAxisZ). */
    public static class SRTRANS_ELEMENT {
        public float fAxisX;
        public float fAxisY;
        public float fAxisZ;
        public float fValue;
    }

    public static class SRTRANS_PARAM {
        public SRTRANS_ELEMENT srtransElement = new SRTRANS_ELEMENT();
        public int nTransCount;
    }

    private static final class Port {
        String file;
        int error;
        boolean playing;
        boolean paused;
        int frame;
        byte[] key;
        PlayerCallBack.PlayerPlayEndCB endCB;
        PlayerCallBack.PlayerDisplayCB displayCB;
        PlayerCallBack.PlayerEncryptTypeCB encryptCB;
        final Map<Integer, Integer> privateData = new HashMap<>();
        Object window;
    }

    public static Player getInstance() {
        return INSTANCE;
    }

    /** A free port, or -1 when all are taken. */
    public synchronized int getPort() {
        for (int i = 0; i < MAX_PORTS; i++) {
            if (!ports.containsKey(i)) {
                ports.put(i, new Port());
                return i;
            }
        }
        return -1;
    }

    public synchronized boolean freePort(int port) {
        if (soundPort == port) {
            soundPort = -1;
        }
        return ports.remove(port) != null;
    }

    public synchronized int getLastError(int port) {
        Port p = ports.get(port);
        return p == null ? PLAYM4_PORT_ERROR : p.error;
    }

    private synchronized Port port(int port) {
        return ports.get(port);
    }

    /**
     * When there is no port, no error is recorded, and getLastError then reports PLAYM4_PORT_ERROR
     * for that number.
     */
    private boolean fail(Port p, int error) {
        if (p != null) {
            p.error = error;
        }
        return false;
    }

    public synchronized boolean renderPrivateData(int port, int type, int render) {
        Port p = ports.get(port);
        if (p == null) {
            return false;
        }
        p.privateData.put(type, render);
        return true;
    }

    public synchronized boolean setFileEndCB(int port, PlayerCallBack.PlayerPlayEndCB cb) {
        Port p = ports.get(port);
        if (p == null) {
            return false;
        }
        p.endCB = cb;
        return true;
    }

    public synchronized boolean setDisplayCB(int port, PlayerCallBack.PlayerDisplayCB cb) {
        Port p = ports.get(port);
        if (p == null) {
            return false;
        }
        p.displayCB = cb;
        return true;
    }

    public synchronized boolean setEncryptTypeCallBack(int port, int type, PlayerCallBack.PlayerEncryptTypeCB cb) {
        Port p = ports.get(port);
        if (p == null) {
            return false;
        }
        p.encryptCB = cb;
        return true;
    }

    public synchronized boolean setSecretKey(int port, int keyType, byte[] key, int keyBits) {
        Port p = ports.get(port);
        if (p == null || key == null) {
            return fail(p, PLAYM4_PARA_OVER);
        }
        p.key = key.clone();
        return true;
    }

    public synchronized boolean openFile(int port, String path) {
        Port p = ports.get(port);
        if (p == null) {
            return false;
        }
        if (path == null || !new File(path).isFile()) {
            return fail(p, PLAYM4_OPEN_FILE_ERROR);
        }
        p.file = path;
        p.frame = 0;
        p.error = PLAYM4_NOERROR;
        return true;
    }

    public synchronized boolean closeFile(int port) {
        Port p = ports.get(port);
        if (p == null || p.file == null) {
            return fail(p, PLAYM4_ORDER_ERROR);
        }
        p.file = null;
        p.playing = false;
        return true;
    }

    public boolean play(int port, SurfaceHolder holder) {
        return playOn(port, holder);
    }

    public boolean playEx(int port, SurfaceTexture texture) {
        return playOn(port, texture);
    }

    private boolean playOn(int port, Object surface) {
        Port p;
        synchronized (this) {
            p = ports.get(port);
            if (p == null) {
                return false;
            }
            if (p.file == null) {
                return fail(p, PLAYM4_ORDER_ERROR);
            }
            p.window = surface;
            p.playing = true;
            p.paused = false;
        }
        // showFrame runs outside the synchronized block, so the display callback runs without
        // holding the Player monitor.
        showFrame(port, p);
        return true;
    }

    private void showFrame(int port, Port p) {
        StandInData.render(p.window);
        p.frame = 1;
        if (p.displayCB != null) {
            byte[] frame = StandInData.plainFrameYuv(WIDTH, HEIGHT);
            p.displayCB.onDisplay(port, frame, frame.length, WIDTH, HEIGHT, 0, 3, 0);
        }
        final PlayerCallBack.PlayerPlayEndCB end = p.endCB;
        if (end != null) {
            StandInData.later(() -> end.onPlayEnd(port));
        }
    }

    public synchronized boolean setVideoWindow(int port, int region, SurfaceHolder holder) {
        Port p = ports.get(port);
        if (p == null) {
            return false;
        }
        p.window = holder;
        if (p.playing) {
            StandInData.render(holder);
        }
        return true;
    }

    public synchronized boolean setVideoWindowEx(int port, int region, SurfaceTexture texture) {
        Port p = ports.get(port);
        if (p == null) {
            return false;
        }
        p.window = texture;
        if (p.playing) {
            StandInData.render(texture);
        }
        return true;
    }

    /** pause 1 pauses, 0 resumes. */
    public synchronized boolean pause(int port, int pause) {
        Port p = ports.get(port);
        if (p == null || !p.playing) {
            return fail(p, PLAYM4_ORDER_ERROR);
        }
        p.paused = pause != 0;
        return true;
    }

    public synchronized boolean stop(int port) {
        Port p = ports.get(port);
        if (p == null || !p.playing) {
            return fail(p, PLAYM4_ORDER_ERROR);
        }
        p.playing = false;
        return true;
    }

    public synchronized boolean playSound(int port) {
        if (ports.get(port) == null) {
            return false;
        }
        soundPort = port;
        return true;
    }

    public synchronized boolean stopSound() {
        soundPort = -1;
        return true;
    }

    /** Length of the file in seconds: the one frame lasts no time. */
    public long getFileTime(int port) {
        return 0;
    }

    public int getPlayedTime(int port) {
        return 0;
    }

    public synchronized int getFileTotalFrames(int port) {
        Port p = ports.get(port);
        return p == null || p.file == null ? 0 : 1;
    }

    public synchronized int getCurrentFrameNum(int port) {
        Port p = ports.get(port);
        return p == null ? 0 : p.frame;
    }

    public synchronized boolean setCurrentFrameNum(int port, int frame) {
        Port p = ports.get(port);
        // Only frame 0 or 1 is accepted, which matches the single frame that getFileTotalFrames
        // reports; any other number sets PLAYM4_PARA_OVER.
        if (p == null || p.file == null || frame < 0 || frame > 1) {
            return fail(p, PLAYM4_PARA_OVER);
        }
        p.frame = frame;
        return true;
    }

    /** Nothing is buffered: the frame is shown as soon as it is read. */
    public int getSourceBufferRemain(int port) {
        return 0;
    }

    public synchronized boolean getPictureSize(int port, MPInteger width, MPInteger height) {
        Port p = ports.get(port);
        if (p == null || p.file == null) {
            return fail(p, PLAYM4_ORDER_ERROR);
        }
        width.value = WIDTH;
        height.value = HEIGHT;
        return true;
    }

    /** The time stamp of the shown frame: the file's modification time. */
    public synchronized boolean getSystemTime(int port, MPSystemTime time) {
        Port p = ports.get(port);
        // This fails until frame is 1, which only showFrame or setCurrentFrameNum sets, because
        // openFile resets it to 0. The fields are read in the default time zone, with the month
        // made 1-based.
        if (p == null || p.file == null || p.frame == 0) {
            return fail(p, PLAYM4_ORDER_ERROR);
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(new File(p.file).lastModified());
        time.year = c.get(java.util.Calendar.YEAR);
        time.month = c.get(java.util.Calendar.MONTH) + 1;
        time.day = c.get(java.util.Calendar.DAY_OF_MONTH);
        time.hour = c.get(java.util.Calendar.HOUR_OF_DAY);
        time.min = c.get(java.util.Calendar.MINUTE);
        time.sec = c.get(java.util.Calendar.SECOND);
        time.ms = c.get(java.util.Calendar.MILLISECOND);
        return true;
    }
}
