/*
 * Handles the device side of the call page: a looping ringtone, a proximity sensor, a proximity
 * screen-off wake lock and keyguard disabling. All of these are acquired in activityCreate and
 * freed by releaseLocks. Button clicks from the view holder are forwarded to the presenter, and UI
 * commands from the presenter are applied to the holder. Proximity readings toggle the wake lock
 * and the speaker mode, and lockFlag stops pageStop from finishing the page when the screen went
 * off because something was near.
 */
package com.oblatix.play.doorvideo.operation;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.support.annotation.NonNull;

import com.oblatix.R;
import com.oblatix.play.base.operation.BasePlayerActivity;
import com.oblatix.play.base.operation.BasePlayerOperationViewController;
import com.oblatix.play.doorvideo.item.DoorVideoItemViewController;
import com.videogo.alarm.DoorBellPushAlarm;

/**
 *
 * @Description: 视频门铃操作页面
 *
 */
public final class DoorVideoOperationViewController extends BasePlayerOperationViewController<DoorVideoItemViewController, DoorVideoOperationViewHolder, DoorVideoOperationPresenter> implements DoorVideoOperationContract.View, DoorVideoOperationListener, SensorEventListener {

    public static final String TAG = "DoorVideoOperationViewController";
    // 管理器
    private SensorManager mManager;
    private MediaPlayer mMediaPlayer;
    // 屏幕唤醒锁
    private PowerManager.WakeLock screenWakeLock;
    // 休眠状态
    private PowerManager.WakeLock wakeLock;
    // 是否处于靠近状态
    private boolean lockFlag = false;
    // 创建时间
    private long createTime;
    // 键盘锁
    private KeyguardManager.KeyguardLock keyguardLock;

    public DoorVideoOperationViewController(@NonNull BasePlayerActivity activity, @NonNull DoorVideoOperationViewHolder operationViewHolder) {
        super(activity, operationViewHolder);
        // Registers this controller as the click receiver, so that the answer, hang-up and silent
        // buttons reach the presenter.
        operationViewHolder.setOperationListener(this);
    }

    @Override
    public void initDoorVideoView(String deviceName, DoorBellPushAlarm doorVideoInfo) {
        // The ringtone plays only for alarms that are not in-app. It is skipped when the player is
        // null because setup failed or releaseLocks already ran.
        if (mMediaPlayer != null && !doorVideoInfo.isInApp()) {
            mMediaPlayer.start();
        }
        getOperationViewHolder().initDoorVideoInfo(deviceName, doorVideoInfo);
    }

    @Override
    public void initDataFail() {
        // Finishing leads to the activity's onDestroy, which moves on to the next queued call.
        getActivity().finish();
    }

    @Override
    public void onAnswerClick() {
        // The waiting dialog is dismissed later by talkingSuccess or talkingFail.
        showWaitingDialog(null);
        getOperationPresenter().answer();
    }

    @Override
    public void onHangUpClick() {
        // The order is: reject, stop the ringtone and free the sensors and locks, release the
        // presenter, then close the page.
        getOperationPresenter().reject();
        releaseLocks();
        getOperationPresenter().release();
        getActivity().finish();
    }

    @Override
    public void onSilentClick(boolean hasCheck) {
        getOperationPresenter().setVoiceTalkMicrophone(hasCheck);
    }

    @Override
    public void activityCreate() {
        // Any failure is caught and the remaining steps are skipped. Resources that were not set
        // stay null, and releaseLocks checks each one for null.
        try {
            createTime = System.currentTimeMillis();
            mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.video_intercom_ring);
            mMediaPlayer.setLooping(true);
            mManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
            Sensor proximitySensor = mManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            mManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            // 管理器
            PowerManager pw = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
            // While this lock is held and an object is near the sensor, the screen turns off.
            screenWakeLock = pw.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);            //参数是LogCat里用的Tag
            KeyguardManager km = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
            // The keyguard is disabled only when the device is currently locked. keyguardLock
            // stays null otherwise, so releaseLocks re-enables only what was disabled here.
            if (km.inKeyguardRestrictedInputMode()) {
                keyguardLock = km.newKeyguardLock("");
                keyguardLock.disableKeyguard();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pageRestart() {
    }

    @Override
    public void pageStop() {
        // The page finishes when it stops more than one second after creation and not because of
        // proximity. For example, a stop at 400 ms keeps the page, while a stop at 5 s with
        // lockFlag false closes it.
        if (System.currentTimeMillis() - createTime > 1000 && !lockFlag) {
            getActivity().finish();
        }
    }

    @Override
    public void pageDestroy() {
        super.pageDestroy();
        releaseLocks();
    }

    /**
     * Each resource is nulled after release, so repeated calls from the timeout, hang-up, talk
     * failure and pageDestroy do nothing after the first.
     */
    public void releaseLocks() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if (mManager != null) {
                try {
                    mManager.unregisterListener(this);
                    mManager = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (screenWakeLock != null) {
                // With reference counting off, one release undoes every acquire made by repeated
                // near readings.
                screenWakeLock.setReferenceCounted(false);
                screenWakeLock.release();
                screenWakeLock = null;
            }
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
            if (keyguardLock != null) {
                keyguardLock.reenableKeyguard();
                keyguardLock = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected DoorVideoItemViewController initItemViewController(int index) {
        return null;
    }

    @Override
    protected int getItemViewIndex(int whatTimeId) {
        // Item view indexes map one to one onto the given id.
        return whatTimeId;
    }

    @Override
    public void talkingSuccess() {
        // The ringtone is only stopped here; the player is released later by releaseLocks.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        dismissWaitingDialog();
        getOperationViewHolder().talkSuccess();
    }

    @Override
    public void talkingFail() {
        dismissWaitingDialog();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            float[] its = event.values;
            if (its != null && its.length > 0 && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                // A reading of exactly 0.0 counts as near, and any other value counts as far. For
                // example, 0.0 acquires the lock and selects speaker type true, while 5.0 releases
                // it and selects false.
                if (its[0] == 0.0) {
                    lockFlag = true;
                    screenWakeLock.acquire();//靠近时申请lock熄屏
                    getOperationPresenter().updateProximityStatus(true);
                } else {
                    lockFlag = false;
                    screenWakeLock.setReferenceCounted(false);
                    screenWakeLock.release();//离开时释放lock
                    getOperationPresenter().updateProximityStatus(false);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

}
