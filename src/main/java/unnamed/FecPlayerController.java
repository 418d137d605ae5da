/*
 * Applies fisheye correction to an attached player by creating correction sub-ports for the chosen
 * correction type and binding up to four surfaces to them, and turns touch gestures into pan, zoom
 * and 3D rotation calls. Callers attach a player and surfaces, report surface sizes, then pick a
 * type with setCorrection or start; stop destroys the ports and rebinds the plain target surface
 * if one is set. Port setup and teardown run on the shared background pool under this object's
 * lock and recheck released and correctType there, because both can change after queueing. Touch
 * methods run unlocked on the caller's thread and share subPorts, fecPoints and surface sizes with
 * those tasks.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.oblatix.player.EZFECMediaPlayer;
import com.videogo.main.AppManager;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import org.MediaPlayer.PlayM4.Player;

public final class FecPlayerController implements PlayerRenderer {
    /**
     * Set by setViewSize. onTouchMove's default branch divides touch positions by it, and
     * onTouchDown's default branch uses it only as a guard.
     */
    private int viewWidth, viewHeight;
    private int displayWidth, displayHeight;
    /**
     * Counts the display callbacks FecDisplayCallback has seen since the last type-9 port was
     * created. It is read and written under this object's lock.
     */
    int displayCount = 0;

    /**
     * Results of the last drag rotation about each axis; onTouchEnd() starts a follow-up spin
     * only when the matching one is false. dragDown and dragRight keep the sign of that drag for
     * the spin.
     */
    boolean rotateXOk = false;
    boolean rotateYOk = false;
    boolean dragDown = false;
    boolean dragRight = false;

    private Context context = null;
    /**
     * A playType of 2 makes stop() report the target surface to AppManager as playing.
     */
    int playType = -1;
    /**
     * -1 means no correction. Type 0 uses four sub-ports, while 1, 2, 3, 8 and 9 use one sub-port
     * in slot 0. setCorrection and stop set it on the caller's thread before queueing their work.
     */
    int correctType = -1;
    /**
     * The window type passed to createFEC together with correctType. It stays 3 until
     * setCorrection changes it.
     */
    private int fecWindowType = 3;
    /**
     * Holds each slot's surface as a SurfaceHolder or SurfaceTexture, or null, as last given to
     * setSurfaceHolder or setSurfaceTexture.
     */
    Object[] surfaces = new Object[4];
    /**
     * Player port per slot, or -1 when there is none. Every teardown loop puts a destroyed slot
     * back to -1.
     */
    int[] subPorts = new int[4];
    EZFECMediaPlayer player = null;
    /**
     * The plain playback target from setTarget. It is unbound while correction ports are created,
     * and stop() binds it again.
     */
    Object surface = null;
    /**
     * release() sets it. Queued port tasks, FishSurfaceSizeTask and the animation loops check it
     * so they stop without touching the player, and no method here clears it.
     */
    boolean released = false;
    AppManager appManager = null;

    /**
     * Normalized window centers per slot, in 0..1. Type-0 port creation sends them to setParamFEC,
     * and type-0 drags update them.
     */
    private PointF[] fecPoints = new PointF[4];
    /**
     * Holds the touch position from the last onTouchDown. The rotation branch of onTouchMove moves
     * it on every move, so its deltas are per move, while the pan branch keeps measuring from the
     * down point.
     */
    private float lastTouchX = 0, lastTouchY = 0;
    /**
     * For type 0, ptzParam is the normalized touch-down point and lastPtzParam is the last
     * position actually applied during the drag.
     */
    private Player.PTZ_PARAM ptzParam;
    private Player.PTZ_PARAM lastPtzParam;
    /**
     * setPTZToWindow fills these holders, and their values are then sent to setParamFEC.
     */
    private Player.MPFloat ptzOutX = new Player.MPFloat(), ptzOutY = new Player.MPFloat();
    /**
     * The port chosen by getCurrentPTZPortFEC in onTouchDown's default branch, used by
     * onTouchMove's default branch.
     */
    private int ptzPort = 2;
    /**
     * Filled by loadFecParam. Types 0 to 3 refresh it on each touch down, and onTouchMove reuses
     * it.
     */
    private Player.FISHEYE_PARAM fisheyeParam;

    /**
     * Per-slot sizes from setSurfaceSize, zero until set. They normalize touches, choose the
     * rotation limit in getMaxRotation and feed FecDisplayCallback's margin.
     */
    int[] surfaceWidths = new int[4];
    int[] surfaceHeights = new int[4];

    /**
     * The last wide-scan offset sent for types 1 to 3, so a move that produces the same offset
     * sends nothing.
     */
    private float fecOffset = 0;

    /**
     * -1 means the zoom-in animation has not started, 0 means it is queued or running, 1 means it
     * has finished. It is set to 0 when the task is queued, to 1 by the task, and read from other
     * threads.
     */
    volatile int animationState = -1;
    private Handler mainHandler;

    /**
     * Marks every port slot empty and sets the default window centers before any port can be
     * created.
     */
    public FecPlayerController(Context context) {
        this.context = context;
        appManager = AppManager.getInstance();
        mainHandler = new Handler(Looper.getMainLooper());
        initPoints();
    }

    @Override
    public final void attachPlayer(EZFECMediaPlayer player, int playType) {
        this.player = player;
        this.playType = playType;
    }

    @Override
    public final void setTarget(Object object) {
        this.surface = object;
    }

    @Override
    public final void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public final void setVideoSize(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }

    /**
     * Each slot gets a point at 0.3 or 0.7 on each axis, so the four type-0 windows start on
     * different quarters of the image. The default case is reached only if subPorts grows past
     * four entries.
     */
    private void initPoints() {
        for (int i = 0; i < subPorts.length; ++i) {
            subPorts[i] = -1;
            fecPoints[i] = new PointF();
            switch (i) {
                case 0:
                    fecPoints[i].x = 0.3f;
                    fecPoints[i].y = 0.3f;
                    break;
                case 1:
                    fecPoints[i].x = 0.7f;
                    fecPoints[i].y = 0.3f;
                    break;
                case 2:
                    fecPoints[i].x = 0.3f;
                    fecPoints[i].y = 0.7f;
                    break;
                case 3:
                    fecPoints[i].x = 0.7f;
                    fecPoints[i].y = 0.7f;
                    break;
                default:
                    fecPoints[i].x = 0.4999f;
                    fecPoints[i].y = 0.4999f;
                    break;
            }
        }
    }

    /**
     * Type 0 needs all four surfaces, and any other type, including -1, needs only slot 0. start()
     * calls it both before queueing and again under the lock.
     */
    final boolean isSurfaceReady() {
        switch (correctType) {
            case 0: {
                // this correction type renders into four surfaces
                if (surfaces[0] == null || surfaces[1] == null || surfaces[2] == null
                        || surfaces[3] == null) {
                    return false;
                }
                break;
            }
            default: {
                if (surfaces[0] == null) {
                    return false;
                }
                break;
            }
        }
        return true;
    }

    /**
     * A SurfaceTexture goes through setDisplayEx and a SurfaceHolder through setDisplay. A null
     * surface is passed to both calls for the port, and any other object type is ignored. Nothing
     * happens without a player or for port -1.
     */
    final void applyDisplay(final int port, final Object obj) {
        if (player == null || port == -1)
            return;

        if (obj != null) {
            if (obj instanceof SurfaceTexture) {
                player.setDisplayEx(port, (SurfaceTexture) obj);
            } else if (obj instanceof SurfaceHolder) {
                player.setDisplay(port, (SurfaceHolder) obj);
            }
        } else {
            player.setDisplay(port, null);
            player.setDisplayEx(port, null);
        }
    }

    /**
     * The surface is stored even when it cannot be applied yet, so a later start() or
     * setCorrection() binds it. An index outside 0..3 is logged and dropped.
     */
    private void setSurface(final int index, final Object holder) {
        if (index < 0 || index >= 4) {
            LogUtil.debugLog("FECMediaPlayer", "setFECPlayerView return index:" + index);
            return;
        }
        LogUtil.verboseLog("FECMediaPlayer", "setFECPlayerView index:" + index + ",holder:" + holder);
        this.surfaces[index] = holder;
        if (this.released || player == null || subPorts[index] == -1 || correctType == -1) {
            return;
        }

        ThreadManager.getBackgroundPool().execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (FecPlayerController.this) {
                    // Checked again under the lock, because a release, stop or port teardown may
                    // have happened after queueing.
                    if (released || player == null || subPorts[index] == -1 || correctType == -1) {
                        return;
                    }

                    // surfaces[index] is read again here, so if a later setSurface call replaced
                    // it, the newer surface is the one applied.
                    if (surfaces[index] != null) {
                        // When this surface is also the plain target, the player's main display is
                        // cleared before the sub-port is bound to it.
                        if (surfaces[index] == FecPlayerController.this.surface) {
                            if (player != null) {
                                LogUtil.debugLog("FECMediaPlayer", "setDisplay null");
                                player.setDisplay(null);
                                player.setDisplayEx(null);
                            }
                        }
                        applyDisplay(subPorts[index], surfaces[index]);
                    } else if (surfaces[index] == null) {
                        applyDisplay(subPorts[index], null);
                    }
                }
            }
        });
    }

    @Override
    public final void setSurfaceHolder(final int index, final SurfaceHolder holder) {
        setSurface(index, holder);
    }

    @Override
    public final void setSurfaceTexture(final int index, final SurfaceTexture surfaceTexture) {
        setSurface(index, surfaceTexture);
    }

    @Override
    public final void start() {
        if (player == null) {
            LogUtil.debugLog("FECMediaPlayer", "resumeFECPlay mEZFECMediaPlayer is null");
            return;
        }
        // These checks only avoid queueing useless work and are repeated under the lock.
        if (released || !isSurfaceReady() || correctType == -1) {
            return;
        }
        ThreadManager.getBackgroundPool().execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (FecPlayerController.this) {
                    if (player == null || !isSurfaceReady() || correctType == -1 || released) {
                        return;
                    }
                    if (player != null) {
                        LogUtil.infoLog("FECMediaPlayer", "destoryFECSubPorts mFECCorrectType:" + correctType);
                        // Existing ports are destroyed first, so start() can be called again to
                        // rebuild them. Each freed slot goes back to -1.
                        for (int i = 0; i < subPorts.length; ++i) {
                            if (subPorts[i] != -1) {
                                player.destroyFEC(subPorts[i]);
                                subPorts[i] = -1;
                            }
                        }
                    }

                    if (released) {
                        return;
                    }
                    if (player != null) {
                        LogUtil.debugLog("FECMediaPlayer", "setDisplay null");
                        // The main display is cleared before the correction ports take the
                        // surfaces.
                        player.setDisplay(null);
                        player.setDisplayEx(null);
                    }

                    // Right after the loop subPorts[0] is -1, so this return fires when the player
                    // is gone or surface 0 is missing.
                    if (player == null || subPorts[0] != -1 || surfaces[0] == null) {
                        LogUtil.debugLog("FECMediaPlayer", "createFECSubPorts mPlayerSubPorts"
                                + subPorts[0] + ",mFecSurfaces:" + surfaces[0]);
                        return;
                    }

                    LogUtil.infoLog("FECMediaPlayer", "createFECSubPorts mFECCorrectType:" + correctType);
                    // Types 1, 2 and 3 create one port in slot 0 and bind surface 0. A type with
                    // no case here leaves every port at -1.
                    switch (correctType) {
                        case 0: {
                            createSubPorts();
                            break;
                        }
                        case 1:
                        case 2: {
                            subPorts[0] = player.createFEC(fecWindowType, correctType);
                            LogUtil.infoLog("FECMediaPlayer", "createFECSubPorts mPlayerSubPorts[0]:"
                                    + subPorts[0]);
                            applyDisplay(subPorts[0], surfaces[0]);
                            break;
                        }
                        case 3: {
                            subPorts[0] = player.createFEC(fecWindowType, correctType);
                            LogUtil.infoLog("FECMediaPlayer", "createFECSubPorts mPlayerSubPorts[0]:"
                                    + subPorts[0]);
                            applyDisplay(subPorts[0], surfaces[0]);
                            break;
                        }
                        case 8: {
                            subPorts[0] = player.createFEC(fecWindowType, correctType);
                            LogUtil.infoLog("FECMediaPlayer", "createFECSubPorts mPlayerSubPorts[0]:"
                                    + subPorts[0]);
                            // For type 8, the initial rotation, including the zoom-in animation,
                            // is applied before binding, with a 100 ms pause in between. An
                            // interrupt is printed and binding still goes on.
                            applyFishRotation(0);
                            try {
                                Thread.sleep(100L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            applyDisplay(subPorts[0], surfaces[0]);
                            break;
                        }
                        case 9: {
                            subPorts[0] = player.createFEC(fecWindowType, correctType);
                            LogUtil.infoLog("FECMediaPlayer", "createFECSubPorts mPlayerSubPorts[0]:"
                                    + subPorts[0]);
                            applyDisplay(subPorts[0], surfaces[0]);
                            // For type 9, the count is reset and FecDisplayCallback is registered,
                            // and that callback animates to the special view on the third display
                            // event.
                            displayCount = 0;
                            player.setFECDisplayCB(subPorts[0], new FecDisplayCallback(FecPlayerController.this));
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * newCorrectType is the new correctType and newWindowType the window type passed to createFEC. -1
     * switches correction off through stop(). The same pair as now does nothing. Unlike start(),
     * the task needs only surfaces[0] to create ports.
     */
    @Override
    public final void setCorrection(int newCorrectType, int newWindowType) {
        if (player == null) {
            LogUtil.debugLog("FECMediaPlayer", "openFECPlay mEZFECMediaPlayer is null");
            return;
        }
        if (released) {
            return;
        }
        if (newCorrectType == -1) {
            stop();
            return;
        }
        if (fecWindowType == newWindowType && correctType == newCorrectType) {
            return;
        }
        // Both fields change on the caller's thread before the task runs, so any queued port task
        // that runs afterwards builds ports for the new pair.
        correctType = newCorrectType;
        fecWindowType = newWindowType;
        ThreadManager.getBackgroundPool().execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (FecPlayerController.this) {
                    // There is no isSurfaceReady() check, so type 0 creates all four ports even
                    // while some surfaces are null. createSubPorts then passes null to
                    // applyDisplay for those slots.
                    if (player == null || correctType == -1 || released) {
                        return;
                    }

                    if (player != null) {
                        LogUtil.infoLog("FECMediaPlayer", "destoryFECSubPorts mFECCorrectType:" + correctType);
                        for (int i = 0; i < subPorts.length; ++i) {
                            if (subPorts[i] != -1) {
                                player.destroyFEC(subPorts[i]);
                                subPorts[i] = -1;
                            }
                        }
                    }

                    if (released)
                        return;

                    if (player != null) {
                        LogUtil.debugLog("FECMediaPlayer", "setDisplay null");
                        player.setDisplay(null);
                        player.setDisplayEx(null);
                    }

                    // As in start(), after the teardown loop this return fires when the player or
                    // surface 0 is missing.
                    if (player == null || subPorts[0] != -1 || surfaces[0] == null) {
                        LogUtil.debugLog("FECMediaPlayer", "createFECSubPorts mPlayerSubPorts"
                                + subPorts[0] + ",mFecSurfaces:" + surfaces[0]);
                        return;
                    }
                    LogUtil.infoLog("FECMediaPlayer", "createFECSubPorts mFECCorrectType:" + correctType);
                    // Same per-type port creation as in start().
                    switch (correctType) {
                        case 0: {
                            createSubPorts();
                            break;
                        }
                        case 1:
                        case 2: {
                            subPorts[0] = player.createFEC(fecWindowType, correctType);
                            LogUtil.infoLog("FECMediaPlayer", "createFECSubPorts mPlayerSubPorts[0]:"
                                    + subPorts[0]);
                            applyDisplay(subPorts[0], surfaces[0]);
                            break;
                        }
                        case 3: {
                            subPorts[0] = player.createFEC(fecWindowType, correctType);
                            LogUtil.infoLog("FECMediaPlayer", "createFECSubPorts mPlayerSubPorts[0]:"
                                    + subPorts[0]);
                            applyDisplay(subPorts[0], surfaces[0]);
                            break;
                        }
                        case 8: {
                            subPorts[0] = player.createFEC(fecWindowType, correctType);
                            LogUtil.infoLog("FECMediaPlayer", "createFECSubPorts mPlayerSubPorts[0]:"
                                    + subPorts[0]);
                            // As in start(): rotation first, then 100 ms, then binding.
                            applyFishRotation(0);
                            try {
                                Thread.sleep(100L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            applyDisplay(subPorts[0], surfaces[0]);
                            break;
                        }
                        case 9: {
                            subPorts[0] = player.createFEC(fecWindowType, correctType);
                            LogUtil.infoLog("FECMediaPlayer", "createFECSubPorts mPlayerSubPorts[0]:"
                                    + subPorts[0]);
                            applyDisplay(subPorts[0], surfaces[0]);
                            displayCount = 0;
                            player.setFECDisplayCB(subPorts[0], new FecDisplayCallback(FecPlayerController.this));
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Zooms slot index toward the rotation limit by sending getMaxRotation() minus the current
     * value, less 0.5 until the zoom-in animation has finished; without a current value it assumes
     * 2.0. Example: limit 1.25, current 0.3 and animation not finished give 1.25 - 0.3 - 0.5 =
     * 0.45. FishSurfaceSizeTask calls it again on a type-8 resize.
     */
    final void applyFishRotation(final int index) {
        if (player == null || subPorts[index] == -1) {
            LogUtil.debugLog("FECMediaPlayer", "setFish3DRotate mPlayerSubPorts:" + subPorts[index]);
            return;
        }

        Player.SRTRANS_PARAM curParam = player.getFish3DRotate(subPorts[index]);

        Player.SRTRANS_PARAM srtransParam = new Player.SRTRANS_PARAM();
        srtransParam.nTransCount = 1;
        srtransParam.srtransElement = new Player.SRTRANS_ELEMENT();

        if (curParam != null) {
            LogUtil.infoLog("FECMediaPlayer",
                    "setFish3DRotate srtransElement.fValue 1 = " + curParam.srtransElement.fValue);
            srtransParam.srtransElement.fValue = getMaxRotation() - curParam.srtransElement.fValue;
        } else {
            srtransParam.srtransElement.fValue = getMaxRotation() - 2.0f;
        }

        // The first call queues the animation and marks it queued. Calls made while it runs still
        // subtract 0.5 but do not queue another.
        if (animationState != 1) {
            srtransParam.srtransElement.fValue = srtransParam.srtransElement.fValue - 0.5f;
            if (animationState != 0) {
                // zoom-in animation, run once
                animationState = 0;
                ThreadManager.getBackgroundPool().execute(new Runnable() {
                    @Override
                    public final void run() {
                        // Each step calls onTouchScale with 0.998, which is a step of (1 - 0.998)
                        // * 2 = 0.004 outside mode 0. 150 steps every 10 ms add up to 0.6 over
                        // about 1.5 s. Release ends the loop early.
                        for (int i = 0; i < 150 && !released; ++i) {
                            // onTouchScale clips each step so the value does not pass
                            // getMaxRotation().
                            onTouchScale(index, 0.998f);
                            try {
                                Thread.sleep(10L);
                            } catch(InterruptedException e) {
                                Thread.currentThread().interrupt();
                                break;
                            }
                        }
                        animationState = 1;
                    }
                });
            }
        }

        if (!player.setFish3DRotate(subPorts[index], srtransParam)) {
            LogUtil.verboseLog("FECMediaPlayer", "setFish3DRotate return fail");
        }

        // Read back only to log the value reached.
        curParam = player.getFish3DRotate(subPorts[index]);
        if (curParam == null || curParam.srtransElement == null) {
            return;
        }
        LogUtil.infoLog("FECMediaPlayer",
                "setFish3DRotate srtransElement.fValue 2 = " + curParam.srtransElement.fValue);
    }

    /**
     * Creates one port per slot, sends each slot's fecPoints entry through setParamFEC and binds
     * its surface. A slot whose createFEC returns -1 stays empty and unbound. The outline mode is
     * set once, after the loop.
     */
    private void createSubPorts() {
        for (int i = 0; i < subPorts.length; ++i) {
            subPorts[i] = player.createFEC(fecWindowType, correctType);
            LogUtil.infoLog("FECMediaPlayer", "createFECSubPorts mPlayerSubPorts[" + i + "]:" + subPorts[i]);
            if (subPorts[i] != -1) {
                if (!player.setParamFEC(subPorts[i], 8, 0.0f, 0.0f, fecPoints[i].x, fecPoints[i].y, 0.0f, 0.0f, 0.0f, 0.0f)) {
                    LogUtil.verboseLog("FECMediaPlayer", "setParamFEC return fail");
                }
                applyDisplay(subPorts[i], surfaces[i]);
            }
        }
        if (!player.setPTZoutLineShowMode(0)) {
            LogUtil.verboseLog("FECMediaPlayer", "setPTZoutLineShowMode return fail");
        }
    }

    @Override
    public final void stop() {
        if (player == null) {
            LogUtil.debugLog("FECMediaPlayer", "closeFECPlay mEZFECMediaPlayer is null");
            return;
        }
        if (released) {
            return;
        }
        // Cleared on the caller's thread before queueing, so the task below can tell whether a
        // later setCorrection has picked a new type.
        correctType = -1;
        ThreadManager.getBackgroundPool().execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (FecPlayerController.this) {
                    // Skips when setCorrection chose a type after this was queued, leaving the
                    // ports to that call's task.
                    if (player == null || correctType != -1 || released) {
                        return;
                    }
                    if (player != null) {
                        LogUtil.infoLog("FECMediaPlayer", "destoryFECSubPorts mFECCorrectType:" + correctType);
                        for (int i = 0; i < subPorts.length; ++i) {
                            if (subPorts[i] != -1) {
                                player.destroyFEC(subPorts[i]);
                                subPorts[i] = -1;
                            }
                        }
                    }

                    // With no target surface, the ports are only destroyed and nothing is bound
                    // again.
                    if (released || surface == null)
                        return;

                    if (player != null) {
                        if (surface != null) {
                            if (surface instanceof SurfaceTexture) {
                                player.setDisplayEx((SurfaceTexture) surface);
                            } else if (surface instanceof SurfaceHolder) {
                                player.setDisplay((SurfaceHolder) surface);
                            }
                        } else {
                            LogUtil.debugLog("FECMediaPlayer", "setDisplay null");
                            player.setDisplay(null);
                            player.setDisplayEx(null);
                        }
                    }

                    // For playType 2, the target surface is reported to AppManager as playing.
                    if (playType == 2) {
                        appManager.setSurfacePlaying(surface, true);
                    }
                }
            }
        });
    }

    @Override
    public final void setSurfaceSize(int index, int width, int height) {
        // Zero sizes and indices outside 0..3 are dropped, so a slot keeps its last nonzero size.
        if (index < 0 || index >= 4 || width == 0 || height == 0) {
            LogUtil.debugLog("FECMediaPlayer", "setFECSurfaceSize return index:" + index);
            return;
        }
        LogUtil.verboseLog("FECMediaPlayer", "setFECSurfaceSize index:" + index + ",width:" + width + ",height:" + height);
        surfaceWidths[index] = width;
        surfaceHeights[index] = height;
        // Only type 8 reacts here, by queueing FishSurfaceSizeTask so the rotation is redone for
        // the new limit. FecDisplayCallback reads the new sizes for type 9 itself.
        if (player == null || correctType != 8 || released) {
            return;
        }
        ThreadManager.getBackgroundPool().execute(new FishSurfaceSizeTask(FecPlayerController.this, index));
    }

    @Override
    public final void onTouchDown(int index, float x, float y) {
        if (player == null) {
            LogUtil.debugLog("FECMediaPlayer", "onFECTouchDown mEZFECMediaPlayer is null");
            return;
        }
        if (released) {
            return;
        }
        if (index < 0 || index >= 4) {
            LogUtil.debugLog("FECMediaPlayer", "onFECTouchDown return index:" + index);
            return;
        }
        LogUtil.verboseLog("FECMediaPlayer", "onFECTouchDown index:" + index + ",x:" + x + ",y:" + y);

        lastTouchX = x;
        lastTouchY = y;

        // Type 0 stores the normalized down point and reloads the port parameters, types 1 to 3
        // reload them as the base for the pan offset, and 8 and 9 need only the recorded point.
        switch (correctType) {
            case 0:
                ptzParam = toPtzParam(index, x, y);
                loadFecParam(index);
                break;
            case 1:
            case 2:
            case 3:
                loadFecParam(index);
                break;
            case 8:
            case 9:
                break;
            default:
                if (surface == null || viewWidth <= 0 || viewHeight <= 0) {
                    break;
                }
                // This branch normalizes by slot index's surface size, while onTouchMove's default
                // branch divides by the view size.
                ptzPort = player.getCurrentPTZPortFEC(0, x / surfaceWidths[index], y / surfaceHeights[index]);
                break;
        }
    }

    /**
     * Sets the upper bound for the zoom value: 2.05 for type 9, otherwise 1.25 when slot 0's width
     * and height differ by 50 or more, otherwise 1.55. Example: 1080 x 1080 gives 1.55 and 1920 x
     * 1080 gives 1.25.
     */
    private float getMaxRotation() {
        float maxRotation = 1.55f;
        if (correctType == 9) {
            maxRotation = 2.05f;
        } else if (surfaceWidths != null && surfaceWidths.length > 0
                && surfaceHeights != null
                && surfaceHeights.length > 0) {
            if (Math.abs(surfaceWidths[0] - surfaceHeights[0]) >= 50) {
                maxRotation = 1.25f;
            }
        }
        return maxRotation;
    }

    @Override
    public final void onTouchEnd() {
        // Type 9 looks only at the X result and type 8 only at the Y result. The flags keep their
        // values from the last move, so a touch end with no move reuses the previous gesture's
        // results.
        if (!rotateXOk && correctType == 9) {
            ThreadManager.getBackgroundPool().execute(new FishXRotateTask(FecPlayerController.this));
        } else if (!rotateYOk && correctType == 8) {
            ThreadManager.getBackgroundPool().execute(new FishYRotateTask(FecPlayerController.this));
        }
    }

    @Override
    public final void onTouchScale(int index, float scale) {
        if (player == null) {
            LogUtil.debugLog("FECMediaPlayer", "onFECTouchScale mEZFECMediaPlayer is null");
            return;
        }
        if (released) {
            return;
        }
        if (index < 0 || index >= 4 || subPorts[index] == -1) {
            LogUtil.debugLog("FECMediaPlayer", "onFECTouchScale return index:" + index);
            return;
        }
        // Type 0 caps the pinch scale at 4 and maps it to (scale - 1) / 4, so 1 gives 0, 2 gives
        // 0.25 and 4 gives 0.75. A scale below 1 gives a negative value, which is sent unchanged.
        if (correctType == 0) {
            if (subPorts[index] != -1) {
                float fecZoomValue = scale;
                if (scale > 4.0f) {
                    fecZoomValue = 4.0f;
                }
                fecZoomValue = (fecZoomValue - 1.0f) / 4.0f;
                if (!player.setParamFEC(subPorts[index], 2, fecZoomValue, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f)) {
                    LogUtil.verboseLog("FECMediaPlayer", "setFecScale setParamFEC return fail");
                }
            }
        } else {
            LogUtil.verboseLog("FECMediaPlayer", "onFECTouchScale index:" + index + ",scaleFactor:" + scale);
            // Other types turn the scale into a rotation step. Example: scale 0.9 gives (1 - 0.9)
            // * 2 = 0.2; with current 1.4 and limit 1.55 the step is clipped to 0.15. A scale
            // above 1 gives a negative step, which is not clipped.
            float scaleFactor = (1.0f - scale) * 2.0f;
            Player.SRTRANS_PARAM curParam = player.getFish3DRotate(subPorts[index]);
            if (curParam == null) {
                return;
            }
            LogUtil.infoLog("FECMediaPlayer",
                    "onFECTouchScale srtransElement.fValue = " + curParam.srtransElement.fValue);
            // At or past the limit, further zooming in is ignored, but a negative step still goes
            // through.
            if (curParam.srtransElement.fValue >= getMaxRotation()
                    && scaleFactor > 0) {
                return;
            }
            Player.SRTRANS_PARAM srtransParam = new Player.SRTRANS_PARAM();
            srtransParam.nTransCount = 1;
            srtransParam.srtransElement = new Player.SRTRANS_ELEMENT();
            if (curParam.srtransElement.fValue + scaleFactor > getMaxRotation()) {
                scaleFactor = getMaxRotation() - curParam.srtransElement.fValue;
            }
            srtransParam.srtransElement.fValue = scaleFactor;
            if (!player.setFish3DRotate(subPorts[index], srtransParam)) {
                LogUtil.verboseLog("FECMediaPlayer", "onFECTouchScale setFish3DRotate return fail");
            }
        }
    }

    /**
     * Converts a touch into 0..1 of slot index's surface and clamps it, so a drag past the edge
     * stays on the border. Example: x 1200 on a 1000-wide surface gives 1.2, clamped to 1.0.
     */
    private Player.PTZ_PARAM toPtzParam(int index, float x, float y) {
        Player.PTZ_PARAM ptzParam = new Player.PTZ_PARAM();
        ptzParam.ptzPositionX = x / surfaceWidths[index];
        ptzParam.ptzPositionY = y / surfaceHeights[index];
        LogUtil.verboseLog("FECMediaPlayer", index + " getPtzPosition x:" + ptzParam.ptzPositionX
                + ", y:" + ptzParam.ptzPositionY);
        ptzParam.ptzPositionX = Math.min(1.0f, Math.max(0.0f, ptzParam.ptzPositionX));
        ptzParam.ptzPositionY = Math.min(1.0f, Math.max(0.0f, ptzParam.ptzPositionY));
        return ptzParam;
    }

    /**
     * Caches the port's parameters in fisheyeParam. For type 0, a port centered at exactly 0.5,
     * 0.5 is moved to 0.4999, 0.4999 with its zoom, offset and radii kept, and then read back.
     */
    private void loadFecParam(int index) {
        if (subPorts[index] == -1)
            return;

        fisheyeParam = player.getParamFEC(subPorts[index]);
        if (correctType == 0 && fisheyeParam != null
                && fisheyeParam.ptzParam.ptzPositionX == 0.5f
                && fisheyeParam.ptzParam.ptzPositionY == 0.5f) {
            LogUtil.debugLog("FECMediaPlayer", "getFECParam setParamFEC RADIUS_4PTZ_OFFSET");
            if (!player.setParamFEC(subPorts[index], 8,
                    fisheyeParam.zoom, fisheyeParam.wideScanOffset,
                    0.4999f, 0.4999f,
                    fisheyeParam.cycleParam.radiusLeft, fisheyeParam.cycleParam.radiusTop,
                    fisheyeParam.cycleParam.radiusRight, fisheyeParam.cycleParam.radiusBottom)) {
                LogUtil.verboseLog("FECMediaPlayer", "getFECParam setParamFEC return fail");
            }
            fisheyeParam = player.getParamFEC(subPorts[index]);
        }
    }

    @Override
    public final void onTouchMove(int index, float x, float y) {
        if (player == null) {
            LogUtil.debugLog("FECMediaPlayer", "onFECTouchMove mEZFECMediaPlayer is null");
            return;
        }
        if (released) {
            return;
        }
        if (index < 0 || index >= 4) {
            LogUtil.debugLog("FECMediaPlayer", "onFECTouchMove return index:" + index);
            return;
        }
        LogUtil.verboseLog("FECMediaPlayer", "onFECTouchMove index:" + index + ",x:" + x + ",y:" + y);
        switch (correctType) {
            case 0: {
                if (surfaceWidths[index] == 0 || surfaceHeights[index] == 0
                        || ptzParam == null || subPorts[index] == -1) {
                    LogUtil.debugLog("FECMediaPlayer", index
                            + " setFECMovePosition m_surfaceWidth:"
                            + surfaceWidths[index] + ",m_surfaceHeight:"
                            + surfaceHeights[index]);
                    return;
                }
                Player.PTZ_PARAM newPtzParam = toPtzParam(index, x, y);
                // Moves of less than 0.1 on both axes since the last applied position are skipped.
                // Example: 0.50 to 0.55 on both axes is skipped, but 0.50 to 0.62 on X is applied.
                if (lastPtzParam != null) {
                    if (Math.abs(lastPtzParam.ptzPositionX
                            - newPtzParam.ptzPositionX) < 0.1f
                            && Math.abs(lastPtzParam.ptzPositionY
                            - newPtzParam.ptzPositionY) < 0.1f) {
                        LogUtil.debugLog("FECMediaPlayer", index
                                + " setFECMovePosition position return");
                        return;
                    }
                }
                lastPtzParam = newPtzParam;
                if (!player.setCurrentPTZPortFEC(subPorts[index])) {
                    LogUtil.verboseLog("FECMediaPlayer",
                            "setFECMovePosition setCurrentPTZPortFEC return fail");
                }
                if (fisheyeParam == null) {
                    loadFecParam(index);
                }
                if (fisheyeParam == null) {
                    return;
                }
                LogUtil.verboseLog("FECMediaPlayer",
                        index + " setFECMovePosition x:"
                                + lastPtzParam.ptzPositionX + ", y:"
                                + lastPtzParam.ptzPositionY);
                // The player fills ptzOutX and ptzOutY from the stored parameters, the down point
                // and the current point. Those outputs become the center sent with setParamFEC and
                // are kept in fecPoints, so getFecPoints reflects the drag.
                if (!player.setPTZToWindow(subPorts[index],
                        fisheyeParam.ptzParam, ptzParam, lastPtzParam, ptzOutX,
                        ptzOutY)) {
                    LogUtil.verboseLog("FECMediaPlayer",
                            "setFECMovePosition setPTZToWindow return fail");
                }
                if (!player.setParamFEC(subPorts[index],
                        8, 0.0f, 0.0f, ptzOutX.fValue,
                        ptzOutY.fValue, 0.0f, 0.0f, 0.0f, 0.0f)) {
                    LogUtil.verboseLog("FECMediaPlayer",
                            "setFECMovePosition setParamFEC return fail");
                }
                fecPoints[index].x = ptzOutX.fValue;
                fecPoints[index].y = ptzOutY.fValue;
                break;
            }
            case 1:
            case 2:
            case 3: {
                if (fisheyeParam == null) {
                    loadFecParam(index);
                }
                float offset;
                // Types 1 to 3 pan by angle, adding the horizontal distance from the down point,
                // with one surface width equal to 360, to the offset loaded at touch down.
                // Example: width 1080, down at 100, now at 370, stored offset 10 gives 10 + 270 /
                // 3 = 100. % keeps the sign, so results lie between -360 and 360.
                if (surfaceWidths[index] != 0 && x != lastTouchX && fisheyeParam != null) {
                    offset = fisheyeParam.wideScanOffset + (x - lastTouchX)
                            * (360.0f / surfaceWidths[index]);
                    offset = offset % 360.0f;
                } else {
                    LogUtil.debugLog("FECMediaPlayer", "getFECOffset return");
                    offset = fecOffset;
                }
                // Skips the call when the offset equals the last one sent, which includes the case
                // where no new offset could be computed.
                if (fecOffset == offset) {
                    LogUtil.debugLog("FECMediaPlayer", "setFECMoveOffset offset return");
                    break;
                }
                if (fisheyeParam != null && subPorts[index] != -1) {
                    fecOffset = offset;
                    LogUtil.verboseLog("FECMediaPlayer", "setFECMoveOffset offset:" + offset);
                    if (!player.setParamFEC(subPorts[index], 4,
                            0.0f, fecOffset, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f)) {
                        LogUtil.verboseLog("FECMediaPlayer", "setFECMoveOffset setParamFEC return fail");
                    }
                }
                break;
            }
            case 8:
            case 9: {
                // Types 8 and 9 rotate by the delta since the previous move and then advance the
                // stored point. Each 400 pixels of drag gives 1.0, so a 40-pixel downward drag
                // gives fAxisX 0.1.
                float offsetX = x - lastTouchX;
                float offsetY = y - lastTouchY;
                lastTouchX = x;
                lastTouchY = y;
                if (player == null) {
                    LogUtil.debugLog("FECMediaPlayer", "onFECTouchScroll mEZFECMediaPlayer is null");
                    return;
                }
                if (released) {
                    return;
                }
                // The port check is new here, while player, released and index were already
                // checked at entry.
                if (index < 0 || index >= 4 || subPorts[index] == -1) {
                    LogUtil.debugLog("FECMediaPlayer", "onFECTouchScroll return index:" + index);
                    return;
                }
                LogUtil.verboseLog("FECMediaPlayer", "onFECTouchScroll index:" + index + ",dx:"
                        + offsetX + ",dy:" + offsetY);
                Player.SRTRANS_PARAM srtransParam = new Player.SRTRANS_PARAM();
                srtransParam.nTransCount = 1;
                srtransParam.srtransElement = new Player.SRTRANS_ELEMENT();
                srtransParam.srtransElement.fAxisX = offsetY / 400.0f;
                rotateXOk = player.setFish3DRotate(subPorts[index], srtransParam);
                // fAxisX is zeroed so the second call rotates about Y only.
                srtransParam.srtransElement.fAxisX = 0;
                srtransParam.srtransElement.fAxisY = offsetX / 400.0f;
                rotateYOk = player.setFish3DRotate(subPorts[index], srtransParam);
                // These signs set the spin direction in FishXRotateTask and FishYRotateTask. A
                // zero delta sets the flag to false.
                dragDown = offsetY > 0 ? true : false;
                dragRight = offsetX > 0 ? true : false;
                if (!rotateXOk || !rotateYOk) {
                    LogUtil.verboseLog("FECMediaPlayer", "onFECTouchScroll setFish3DRotate return fail");
                }
                break;
            }
            default: {
                // Uses the sub-port picked on touch down, with the position normalized by the view
                // size from setViewSize.
                if (surface == null || viewWidth <= 0 || viewHeight <= 0) {
                    break;
                }
                if (!player.setParamFEC(ptzPort, 8,
                        0.0f, 0.0f,
                        x / viewWidth,
                        y / viewHeight,
                        0.0f, 0.0f, 0.0f, 0.0f)) {
                    LogUtil.verboseLog("FECMediaPlayer", "onFECTouchMove setParamFEC return fail");
                }
                break;
            }
        }
    }

    @Override
    public final void release() {
        // Only sets the flag. Ports are not destroyed here, and running tasks stop at their next
        // check.
        this.released = true;
    }

    @Override
    public final int getCorrectType() {
        return correctType;
    }

    @Override
    public final PointF[] getFecPoints() {
        // Returns the field itself, so a caller's changes reach the centers used the next time
        // type-0 ports are created.
        return fecPoints;
    }

    @Override
    public final void setFecPoints(PointF[] points) {
        // Expects at most four points. Entries are copied by reference into the existing array,
        // and slots past the given length keep their current points.
        if (points != null) {
            for (int i = 0; i < points.length; ++i) {
                fecPoints[i] = points[i];
            }
        }
    }

    @Override
    public final void lowerZoomValue() {
        // For type 9 only, sets the rotation as an absolute value 0.4 below the current one, so
        // current 1.8 gives 1.4. If the player rejects that, it falls back to 0.28 below the
        // special-view value.
        if (correctType == 9 && player != null) {
            final Player.SRTRANS_PARAM rotate = player.getFish3DRotate(subPorts[0]);
            if (rotate == null) {
                return;
            }
            rotate.srtransElement.fValue = rotate.srtransElement.fValue - 0.4f;
            ThreadManager.getBackgroundPool().execute(new Runnable() {
                @Override
                public final void run() {
                    if (!player.setFish3DRotateAbs(subPorts[0], rotate)) {
                        Player.SRTRANS_PARAM rotate = player.getFish3DRotateSpecialView(subPorts[0]);
                        rotate.srtransElement.fValue = rotate.srtransElement.fValue - 0.28f;
                        player.setFish3DRotateAbs(subPorts[0], rotate);
                    }
                }
            });
        }
    }
}
