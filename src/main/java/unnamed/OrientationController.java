/*
 * Steers an activity's requested screen orientation, either by handing rotation to the system or
 * by reading accelerometer and magnetometer events itself. enable chooses the route from mode: 2
 * requests SCREEN_ORIENTATION_USER, 3 requests SCREEN_ORIENTATION_SENSOR, and any other value
 * registers this object as a sensor listener. After that, onSensorChanged turns each reading into
 * a quarter-turn index, and applyRotation maps that index to an orientation. setPortrait and
 * setLandscape force an orientation and record it in portrait, so applyRotation ignores readings
 * of the other kind until a matching one arrives. Outside mode 1 they also post a 3000 ms runnable
 * that clears delayPending. disable locks or restores the orientation and clears active, which
 * gates the forcing calls until enable sets it again.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;

import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.widget.CheckTextButton;

import java.lang.ref.WeakReference;

public class OrientationController implements SensorEventListener {

    private static final String TAG = OrientationController.class.getSimpleName();

    /**
     * Non-null only between the sensor registration in enable (modes other than 2 and 3) and the
     * unregistration in disable; index 0 is the accelerometer and index 1 the magnetic field
     * sensor, which getDefaultSensor leaves null on a device without one, and onSensorChanged uses
     * that null to fall back to accelerometer-only thresholds.
     */
    public Sensor[] sensors;
    CheckTextButton fullscreenButton;
    CheckTextButton lockButton;

    /**
     * Holds getCurrentOrientation's 0 or 1, which disable(true) passes straight to
     * setRequestedOrientation, where 1 is SCREEN_ORIENTATION_PORTRAIT and 0 is
     * SCREEN_ORIENTATION_LANDSCAPE; refreshed by each enable branch that changes the orientation
     * route.
     */
    private int savedOrientation;
    
    public SensorManager sensorManager;
    
    /**
     * Latest accelerometer and magnetometer readings; each event replaces the whole array with
     * event.values, and both start as zeros until their sensor first reports.
     */
    private float[] gravity = new float[3];
    private float[] geomagnetic = new float[3];
    /**
     * Held weakly so the controller does not keep the activity alive; every method checks get()
     * and does nothing once the activity is gone.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Three states: null means no forced choice, true or false is the last setPortrait or
     * setLandscape; applyRotation only applies rotations of the recorded kind and resets it to
     * null once the device reaches one.
     */
    private Boolean portrait;
    /**
     * Display rotation at construction, 0 to 3 quarter turns; applyRotation adds it to each sensor
     * index modulo 4.
     */
    private int displayRotation;
    
    private Handler handler = null;
    /**
     * True from a setPortrait or setLandscape call until its delayed runnable runs or disable
     * drops it; while true, enable changes nothing but active.
     */
    private boolean delayPending = false;
    boolean userLocked = false;
    /**
     * Set to 2 here and public so callers can change it before enable; 1 skips the timed release,
     * 2 and 3 let the system rotate, and any other value uses this object's own sensor handling.
     */
    public int mode;

    /**
     * Starts true, so setPortrait and setLandscape work before the first enable; disable clears it
     * and they are ignored until enable.
     */
    private boolean active = true;

    /**
     * Captures the activity weakly along with the sensor service, current display rotation and
     * orientation; a null activity leaves every field unset, and each later method then returns
     * early on the null activityRef.
     */
    @SuppressLint("WrongConstant")
    public OrientationController(@NonNull Activity activity) {
        if (activity != null) {
            activityRef = new WeakReference<Activity>(activity);
            sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            mode = 2;
            // The click listeners use the mode the controller was created with
            final int initialMode = mode;
            // Bound to the main looper, so the delayed releases posted by setPortrait and
            // setLandscape run on the UI thread; disable removes them through this handler.
            handler = new Handler(Looper.getMainLooper());
            savedOrientation = getCurrentOrientation();
            fullscreenButton = null;
            if (fullscreenButton != null) {
                fullscreenButton.setEnabled(false);
                fullscreenButton.autoToggle = false;
                fullscreenButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The statistics event is the button's tag when the tag holds an action
                        // object, otherwise a fixed fullscreen action.
                        if (fullscreenButton.getTag() != null && fullscreenButton.getTag() instanceof HikAction) {
                            HikStat.onEvent((HikAction) fullscreenButton.getTag());
                        } else {
                            HikStat.onEvent(HikAction.ACTION_SQUARE_fullscreen);
                        }
                        // Orientation changes only while sensor listeners are registered or when
                        // the controller was not created in mode 1.
                        if (sensors != null || initialMode != 1) {
                            if (fullscreenButton.isChecked()) {
                                setPortrait();
                            } else {
                                userLocked = true;
                                setLandscape();
                            }
                        }
                    }
                });
            }
            lockButton = null;
            if (lockButton != null) {
                lockButton.autoToggle = false;
                lockButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (sensors != null || initialMode != 1) {
                            if (lockButton.isChecked()) {
                                userLocked = true;
                                setPortrait();
                            } else {
                                setLandscape();
                            }
                        }
                    }
                });
            }
        }
    }

    public final void enable() {
        // active is set before the delayPending check, so an enable during a pending timed release
        // re-arms the forcing calls but leaves the orientation route and button untouched.
        if (activityRef != null && activityRef.get() != null) {
            active = true;
            if (!delayPending) {
                if (mode == 2) {
                    savedOrientation = getCurrentOrientation();
                    activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                } else if (mode == 3) {
                    savedOrientation = getCurrentOrientation();
                    activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else if (sensors == null && sensorManager != null) {
                    savedOrientation = getCurrentOrientation();
                    try {
                        sensors = new Sensor[2];
                        sensors[0] = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                        sensors[1] = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                        sensorManager.registerListener(this, sensors[0], SensorManager.SENSOR_DELAY_NORMAL);
                        sensorManager.registerListener(this, sensors[1], SensorManager.SENSOR_DELAY_NORMAL);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (fullscreenButton != null) {
                    fullscreenButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Stops following rotation and drops a pending timed release. With useSaved, the orientation
     * from the last enable or construction is restored. Otherwise, in modes 2 and 3, the current
     * display rotation is locked. In other modes the sensor listeners are removed instead. Later
     * setPortrait and setLandscape calls are ignored until enable.
     */
    public final void disable(boolean useSaved) {
        if (this.activityRef != null && this.activityRef.get() != null) {
            this.active = false;
            // A null token removes every pending runnable on this handler, i.e. any timed release,
            // which would otherwise hand rotation back to the system after the lock below.
            this.handler.removeCallbacksAndMessages(null);
            this.delayPending = false;
            if (this.mode == 2 || this.mode == 3) {
                int rotation = this.activityRef.get().getWindowManager().getDefaultDisplay().getRotation();
                DisplayMetrics metrics = new DisplayMetrics();
                this.activityRef.get().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // The device's natural orientation is:
                // Portrait if rotation is either 0 or 2 and height is greater than width.
                // Landscape if rotation is either 0 or 2 and width is greater than height.
                // Portrait if rotation is either 1 or 3 and width is greater than height.
                // Landscape if rotation is either 1 or 3 and height is greater than width.
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;

                if (useSaved) {
                    activityRef.get().setRequestedOrientation(savedOrientation);
                } else {
                    // True for a natural-portrait device, whose rotation index maps straight to
                    // the orientation: for example rotation 1 with width 1920 and height 1080
                    // gives SCREEN_ORIENTATION_LANDSCAPE. Equal width and height fall to the
                    // natural-landscape branch.
                    if (((rotation == 0 || rotation == 2) && height > width) ||
                            ((rotation == 1 || rotation == 3) && width > height)) {
                        switch (rotation) {
                            case 0:
                                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                break;
                            case 1:
                                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                break;
                            case 2:
                                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                                break;
                            case 3:
                                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                break;
                            default:
                                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                break;
                        }
                    } else {
                        // Natural-landscape mapping shifted by a quarter turn: for example
                        // rotation 0 with width 1280 and height 800 gives
                        // SCREEN_ORIENTATION_LANDSCAPE, and rotation 3 gives
                        // SCREEN_ORIENTATION_PORTRAIT.
                        switch (rotation) {
                            case 0:
                                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                break;
                            case 1:
                                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                                break;
                            case 2:
                                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                break;
                            case 3:
                                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                break;
                            default:
                                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                break;
                        }
                    }
                }
            } else if (this.sensors != null && this.sensorManager != null) {
                try {
                    this.sensorManager.unregisterListener(this, this.sensors[0]);
                    this.sensorManager.unregisterListener(this, this.sensors[1]);
                    this.sensors = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (useSaved) {
                    this.activityRef.get().setRequestedOrientation(this.savedOrientation);
                }
            }

            // The fullscreen button is disabled while inactive and re-enabled by enable.
            if (this.fullscreenButton != null) {
                this.fullscreenButton.setEnabled(false);
            }
        }
    }

    /**
     * Forces landscape at once and records portrait = false so sensor readings of portrait kind
     * are ignored; outside mode 1, after 3000 ms the runnable clears delayPending and, unless mode
     * is 2, hands rotation to SCREEN_ORIENTATION_SENSOR, while mode 2 keeps landscape. Each call
     * posts its own runnable, and the first to fire clears delayPending.
     */
    public final void setLandscape() {
        if (activityRef != null && activityRef.get() != null && active) {
            activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            updateButtons(true);
            portrait = false;
            if (mode != 1) {
                delayPending = true;
                handler.postDelayed(new Runnable() {
                    public final void run() {
                        // A finishing or collected activity is left alone, and delayPending then
                        // stays true until disable.
                        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                            delayPending = false;
                            if (mode != 2) {
                                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    }
                }, 3000L);
            }
        }
    }

    /**
     * Forces portrait and records portrait = true; outside mode 1, after 3000 ms the runnable
     * clears delayPending and requests SCREEN_ORIENTATION_USER in mode 2 or
     * SCREEN_ORIENTATION_SENSOR otherwise.
     */
    public final void setPortrait() {
        if (activityRef != null && activityRef.get() != null && active) {
            activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            updateButtons(false);
            portrait = true;
            if (mode != 1) {
                delayPending = true;
                handler.postDelayed(new Runnable() {
                    public final void run() {
                        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                            delayPending = false;
                            if (mode == 2) {
                                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                            } else {
                                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    }
                }, 3000L);
            }
        }
    }

    /**
     * true marks the landscape state, so both buttons show checked in landscape and unchecked in
     * portrait.
     */
    private void updateButtons(boolean buttonState) {
        if (fullscreenButton != null) {
            fullscreenButton.setChecked(buttonState);
        }
        if (lockButton != null) {
            lockButton.setChecked(buttonState);
        }
    }

    /**
     * Returns 1 when the configuration orientation is 1 (portrait) and 0 otherwise, e.g. a
     * landscape configuration of 2 yields 0; a missing activity or an exception also yields 1.
     */
    private int getCurrentOrientation() {
        try {
            if (activityRef != null && activityRef.get() != null) {
                return activityRef.get().getResources().getConfiguration().orientation == 1 ? 1 : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * rotation comes from onSensorChanged in 0 to 3 and is offset by displayRotation, e.g. sensor
     * index 1 with displayRotation 3 gives (1 + 3) % 4 = 0, the portrait case; isRotating is true
     * on the magnetometer route and false on the accelerometer-only route.
     */
    private void applyRotation(int rotation, boolean isRotating) {
        if (activityRef != null && activityRef.get() != null) {
            rotation = (rotation + displayRotation) % 4;
            // Compared in each case so the same orientation and button state are not set again on
            // every sensor event.
            int currentOrientation = activityRef.get().getRequestedOrientation();
            switch (rotation) {
                case 0:
                    if (!isRotating) {
                        if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                                (portrait == null || portrait)) {
                            activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            updateButtons(false);
                        }
                    } else if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                            (portrait == null || portrait)) {
                        activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        updateButtons(false);
                    }
                    if (portrait != null && portrait) {
                        portrait = null;
                    }
                    break;

                case 1:
                    if (!isRotating) {
                        if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
                                (portrait == null || !portrait)) {
                            activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            updateButtons(true);
                        }
                    } else if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
                            (portrait == null || !portrait)) {
                        activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        updateButtons(true);
                    }
                    if (portrait != null && !portrait) {
                        portrait = null;
                    }
                    break;

                case 2:
                    // Only cases 2 and 3 depend on isRotating: the magnetometer route asks for the
                    // fixed reverse orientation, the accelerometer route for the sensor-chosen
                    // portrait or landscape; cases 0 and 1 behave the same either way.
                    if (isRotating) {
                        if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT &&
                                (portrait == null || portrait)) {
                            activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                            updateButtons(false);
                        }
                    } else if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT &&
                            (portrait == null || portrait)) {
                        activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        updateButtons(false);
                    }
                    if (portrait != null && portrait) {
                        portrait = null;
                    }
                    break;

                case 3:
                    if (isRotating) {
                        if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE &&
                                (portrait == null || !portrait)) {
                            activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            updateButtons(true);
                        }
                    } else if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE &&
                            (portrait == null || !portrait)) {
                        activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        updateButtons(true);
                    }
                    if (portrait != null && !portrait) {
                        portrait = null;
                    }
                    break;
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int rotation = 0;
        switch (event.sensor.getType()) {
            case Sensor.TYPE_MAGNETIC_FIELD:
                geomagnetic = event.values;
                break;

            case Sensor.TYPE_ACCELEROMETER:
                gravity = event.values;
                break;
        }
        float[] values = new float[3];
        float[] matrix = new float[9];
        SensorManager.getRotationMatrix(matrix, null, gravity, geomagnetic);
        SensorManager.getOrientation(matrix, values);
        if (sensors != null) {
            // Accelerometer-only route on gravity components: for example gravity[1] = 9.8 lies in
            // (4, 10) and gives 2, while gravity[1] = 0.5 with gravity[0] = -9.5 gives 1; any
            // reading matching no band, such as gravity[1] = -3, gives 0.
            if (sensors[1] == null) {
                if (-2.0f < gravity[1] && gravity[1] <= 2.0f && gravity[0] < 0.0f) {
                    rotation = 1;
                    applyRotation(rotation, false);
                }  else if (4.0f < gravity[1] && gravity[1] < 10.0f) {
                    rotation = 2;
                    applyRotation(rotation, false);
                } else if (-10.0f < gravity[1] && gravity[1] < -4.0f) {
                    rotation = 0;
                    applyRotation(rotation, false);
                } else if (-2.0f < gravity[1] && gravity[1] <= 2.0f && gravity[0] > 0.0f) {
                    rotation = 3;
                    applyRotation(rotation, false);
                } else {
                    rotation = 0;
                    applyRotation(rotation, false);
                }
            } else {
                // Pitch (values[1]) and roll (values[2]) in degrees pick the index: pitch 60 gives
                // 2, pitch 0 with roll -60 gives 1; a reading matching no band keeps the initial 0
                // and is still applied.
                values[0] = (float) Math.toDegrees(values[0]);
                values[1] = (float) Math.toDegrees(values[1]);
                values[2] = (float) Math.toDegrees(values[2]);

                if (-10.0f < values[1] && values[1] <= 10.0f && values[2] < -40.0f) {
                    rotation = 1;
                } else if (40.0f < values[1] && values[1] < 90.0f) {
                    rotation = 2;
                } else if ((-90.0f < values[1] && values[1] < -40.0f)) {
                    rotation = 0;
                } else if ((-10.0f < values[1] && values[1] <= 10.0f && values[2] > 40.0f)) {
                    rotation = 3;
                }
                applyRotation(rotation, true);
            }
        }
    }

    /**
     * Accuracy changes do not affect the orientation choice; the empty body only satisfies
     * SensorEventListener.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
