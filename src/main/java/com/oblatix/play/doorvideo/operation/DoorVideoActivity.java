/*
 * Queues incoming doorbell call alarms and shows one full-screen call page at a time. The static
 * queue, the active flag and currentCall are shared by the static entry points and the activity
 * instance. startVideoCall enqueues an alarm and launches the page if none is showing. onCreate
 * polls the head of the queue into currentCall and wires the data, operation and player layers
 * together. onDestroy clears the shared state and calls checkNextCall, which drops invalid entries
 * and relaunches the page for the next valid call. A device that is already ringing or already
 * queued is not queued a second time.
 */
package com.oblatix.play.doorvideo.operation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.oblatix.R;
import com.oblatix.androidpn.NotifierActivity;
import com.oblatix.play.base.operation.BasePlayerActivity;
import com.oblatix.play.base.operation.PlayerMode;
import com.oblatix.play.base.operation.PlayerOperationContract;
import com.oblatix.play.doorvideo.item.DoorVideoDataHolder;
import com.oblatix.play.doorvideo.item.DoorVideoItemPresenter;
import com.oblatix.play.doorvideo.item.DoorVideoItemViewController;
import com.oblatix.play.doorvideo.item.DoorVideoItemViewHolder;
import com.videogo.alarm.DoorBellPushAlarm;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;

import java.util.LinkedList;
import java.util.Queue;

import unnamed.ActivityStack;
import unnamed.AppSettings;

/**
 *
 * @Description: 视频门铃呼叫中页面
 *
 */
public final class DoorVideoActivity extends BasePlayerActivity {
    /**
     * Log tag, also used by DoorVideoOperationPresenter for its call-data messages.
     */
    public static final String TAG="DoorVideoActivity";
    // 视频门铃信息队列
    private static Queue<DoorBellPushAlarm> doorVideoInfoQueue = new LinkedList<>();
    // 呼叫页面是否可用
    private static boolean active = false;
    // 当前呼叫信息
    private static DoorBellPushAlarm currentCall = null;

    /**
     *
     * @Description:开始呼叫
     */
    public static void startVideoCall(DoorBellPushAlarm doorVideoInfo) {
        // A call from the device that is ringing now is ignored. A null alarm skips this check and
        // the queue check below.
        if (doorVideoInfo != null && currentCall != null && TextUtils.equals(doorVideoInfo.getDeviceSerial(), currentCall.getDeviceSerial())) {
            LogUtil.debugLog(TAG, "equals to current call ,return" + currentCall.getCallingId());
            return;
        }
        // 同一设备的呼叫已在队列中时只刷新接收时间
        for(DoorBellPushAlarm info:doorVideoInfoQueue){
            if (doorVideoInfo != null && info != null && TextUtils.equals(doorVideoInfo.getDeviceSerial(), info.getDeviceSerial())) {
                info.setReceiveTime(System.currentTimeMillis());
                // Returning here keeps the queue at no more than one entry per device serial.
                return;
            }
        }
        doorVideoInfoQueue.offer(doorVideoInfo);
        // While a page is showing, the new entry waits in the queue until onDestroy calls
        // checkNextCall.
        if (!active) {
            LogUtil.debugLog(TAG, "start call page " + (doorVideoInfo != null ? doorVideoInfo.getCallingId() : "empty call id"));
            Intent activityIntent = new Intent(AppSettings.getInstance().application, DoorVideoActivity.class);
            // NEW_TASK is required because the start comes from the application context rather
            // than from an activity.
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppSettings.getInstance().application.startActivity(activityIntent);
        }
    }

    /**
     *
     * @Description:检查下一个呼叫
     */
    public static void checkNextCall() {
        DoorBellPushAlarm doorVideoInfo;
        // Invalid heads are removed, but a valid head is only peeked and stays queued for initData
        // to poll. For example, with a queue of [expired A, valid B], A is polled and the loop
        // stops at B. If every entry is invalid, the loop ends with doorVideoInfo null and no page
        // starts.
        while ((doorVideoInfo = doorVideoInfoQueue.peek()) != null) {
            if (doorVideoInfo.isValid()){
                break;
            }
            LogUtil.debugLog(TAG, "check next call , call is invalid " + doorVideoInfo.getCallingId());
            doorVideoInfoQueue.poll();
        }
        // The active check stops a second page from being stacked over one that is still showing.
        if (!active && doorVideoInfo != null) {
            LogUtil.debugLog(TAG, "check next call , start call page " + doorVideoInfo.getCallingId());
            Intent activityIntent = new Intent(AppSettings.getInstance().application, DoorVideoActivity.class);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppSettings.getInstance().application.startActivity(activityIntent);
        }
    }

    /**
     * 操作所在的View控制器
     */
    private DoorVideoOperationViewController viewController;
    /**
     * 操作的展示层
     */
    private DoorVideoOperationPresenter operationPresenter;

    @Override
    public PlayerOperationContract.OperationView getOperationView() {
        return viewController;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so calls to startVideoCall during creation only enqueue and do
        // not launch another page.
        active = true;
        // These flags let the ringing page turn the screen on, appear over the lock screen and
        // keep the display awake.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.door_video_page);
        // initData returns false only when the queue was empty, and the page then closes at once.
        if (initData()) {
            LogUtil.debugLog(TAG, "init call data success "+(currentCall != null ? currentCall.getCallingId() : "empty call id"));
            viewController.activityCreate();
            operationPresenter.initDoorVideoInfo();
        } else {
            LogUtil.debugLog(TAG, "init call data fail "+(currentCall != null ? currentCall.getCallingId() : "empty call id"));
            this.finish();
        }
    }

    /**
     *
     * @Description:数据初始化
     */
    private boolean initData() {
        // 构造参数
        View rootLayout = findViewById(R.id.root_layout);
        View playRootContainer = findViewById(R.id.play_layout);

        // poll removes the call from the queue, so currentCall alone holds it for the life of this
        // page.
        currentCall = doorVideoInfoQueue.poll();
        if (currentCall == null) {
            return false;
        }
        // 构造数据层
        DoorVideoDataHolder dataHolder = new DoorVideoDataHolder(currentCall, ConnectionDetector.getConnectionType(this) == ConnectionDetector.WIFI);
        // 构造操作层
        // 初始化视图
        DoorVideoOperationViewHolder operationViewHolder = new DoorVideoOperationViewHolder(this, rootLayout);
        // The controller and presenter refer to each other. The presenter gets the controller in
        // its constructor and the controller gets the presenter through the setter below, so both
        // must exist before activityCreate runs.
        viewController = new DoorVideoOperationViewController(this, operationViewHolder);

        // 初始化表现层
        DoorVideoOperationDataHolder operationDataHolder = new DoorVideoOperationDataHolder(PlayerMode.CLOUD_ONLY);
        operationPresenter = new DoorVideoOperationPresenter(operationDataHolder, viewController);
        viewController.setOperationPresenter(operationPresenter);

        // 构造播放层
        // 播放view层
        DoorVideoItemViewHolder playerViewHolder = new DoorVideoItemViewHolder(this, playRootContainer);
        // 播放view控制器
        DoorVideoItemViewController playerViewController = new DoorVideoItemViewController(this, playerViewHolder);
        // 播放逻辑层
        DoorVideoItemPresenter playerPresenter = new DoorVideoItemPresenter(dataHolder, playerViewController, operationPresenter);
        // 构造好的播放逻辑层给pageItem
        playerViewController.setPlayerPresenter(playerPresenter);
        // 将播放层添加到操作逻辑层中
        operationPresenter.addPlayItem(playerPresenter);
        return true;
    }

    @Override
    public void finish() {
        // After finishing, the content is swapped for a transparent view and any notifier pages
        // are closed. Exceptions are printed and swallowed, so finish itself never throws.
        super.finish();

        try {
            View vi = new View(this);
            vi.setBackgroundColor(Color.TRANSPARENT);
            setContentView(vi);
            // 关闭通知页面
            ActivityStack.getInstance().finishActivitiesOf(NotifierActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Shared state is cleared before checkNextCall, so that it sees active as false and can
        // launch the page for the next queued call.
        currentCall = null;
        active = false;
        super.onDestroy();
        checkNextCall();
    }

}
