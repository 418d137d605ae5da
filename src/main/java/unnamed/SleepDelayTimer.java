/*
 * Countdown timer for a device's sleep, with a call that asks the device to delay sleeping.
 * startCountDown ticks once a second on a Timer thread. In the last ten seconds before timeoutSec
 * elapses it reports the remaining whole seconds, then it reports overtime. delaySleep stops the
 * countdown, sends the delay command through the device API's transmit call and reports the result
 * on the Android main thread. startTime is shared between the ticks and stopCountDown, and zero
 * means stopped.
 */
package unnamed;

import com.videogo.deviceability.DeviceAbilityRequest;
import com.videogo.exception.VideoIntercomException;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.core.RetrofitFactory;

import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.Observable;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class SleepDelayTimer {
    private DeviceApi deviceApi;
    String serial;
    int channelNo;
    public int type;
    int timeoutSec;
    private Timer timer = null;
    private TimerTask timerTask = null;
    public long startTime;
    public CountDownListener listener;

    /**
     * 倒计时监听
     */
    public interface CountDownListener {
        /**
         * 倒计时
         *
         * @param type         开始操作的类型
         * @param countdownSec 剩余时间
         */
        void onCountDown(String serial, int channelNo, int type, int countdownSec);

        /**
         * 超时
         *
         * @param type 开始操作的类型
         */
        void onOverTime(String serial, int channelNo, int type);

        /**
         * 设置设备休眠唤醒时间
         *
         * @param success 设置结果
         */
        void onDelaySleep(String serial, int channelNo, int type, boolean success);
    }

    /**
     * 构造持续时间定时器
     *
     * @param timeoutSec 持续检测时间
     */
    public SleepDelayTimer(String serial, int channelNo, int type, int timeoutSec) {
        this.serial = serial;
        this.channelNo = channelNo;
        this.type = type;
        this.timeoutSec = timeoutSec;
        deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
    }

    public final void startCountDown() {
        // Stopping first cancels any previous timer, so each instance runs one countdown at a
        // time.
        stopCountDown();
        startTime = System.currentTimeMillis();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // A tick that runs after stopCountDown sees 0 here and cancels itself.
                if (startTime == 0) {
                    stopCountDown();
                } else {
                    // Remaining milliseconds: with timeoutSec 30 and 25.3 s elapsed, 30000 minus
                    // 25300 gives 4700, which the callback below reports as 4700/1000 + 1 = 5
                    // seconds.
                    int countDown = (int) (startTime + timeoutSec * 1000 - System.currentTimeMillis());
                    // Both callbacks need a listener, and nothing is reported until fewer than
                    // 10000 ms remain.
                    if (countDown < 0 && listener != null) {
                        stopCountDown();
                        listener.onOverTime(serial, channelNo, type);
                    } else if (countDown < 10000 && listener != null) {
                        listener.onCountDown(serial, channelNo, type, countDown / 1000 + 1);
                    }
                }
            }
        };
        // The first tick runs immediately, then one runs every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    public final void stopCountDown() {
        // Cleared before cancelling, so any later tick sees the stopped state.
        startTime = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public final void delaySleep(int sleepType) {
        stopCountDown();
        // Stored in type so that both delay callbacks report the sleep type just requested.
        type = sleepType;
        String cmd = DeviceAbilityRequest.buildDelaySleepCmd(channelNo, type);
        // Any response body maps to true and becomes one onNext followed by onCompleted; an error
        // from transmit goes to onError instead.
        Observable observable = deviceApi.transmit(serial, 19588, cmd).map(new Func1() {
            @Override
            public Object call(Object responseBody) {
                return true;
            }
        }).flatMap(new Func1() {
            @Override
            public Object call(Object result) {
                final Boolean success = (Boolean) result;
                return Observable.create(new Observable.OnSubscribe() {
                    @Override
                    public void call(Object target) {
                        Subscriber subscriber = (Subscriber) target;
                        if (success) {
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new VideoIntercomException(0));
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // Subscribing starts the request; network work runs on the io scheduler, and the callbacks
        // arrive on the main thread.
        observable.subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Reports false for any error in the chain.
                if (listener != null) {
                    listener.onDelaySleep(serial, channelNo, type, false);
                }
            }

            @Override
            public void onNext(Object success) {
                if (listener != null) {
                    listener.onDelaySleep(serial, channelNo, type, true);
                }
            }
        });
    }
}
