/*
 * Turns an incoming push broadcast into either an in-app screen or a system notification.
 * onReceive accepts only the received-notification action and passes the intent to
 * showNotification. That method parses the message, ext and time extras into an alarm log and
 * reports it. It then drops the push when pushes are off, the policy page is open, parsing failed
 * or the cache filter has already seen it. Action messages go to handleActionMessage; otherwise
 * foreground state chooses between starting NotifierActivity and building a target intent for
 * notifyNotification, which posts it through the channel-aware showNotification overload.
 * updateShareCount refreshes the share count off the main thread and posts it on EventBus.
 */
package com.oblatix.androidpn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oblatix.R;
import com.oblatix.deviceshare.ShareReceiveListActivity;
import com.oblatix.message.LeaveMessageListActivity;
import com.oblatix.login.LoadingActivity;
import com.oblatix.main.EmptyActivity;
import com.oblatix.message.MessageActivity;
import com.oblatix.play.doorvideo.operation.DoorVideoActivity;
import com.oblatix.util.MessageUtil;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AlarmType;
import com.videogo.alarm.AnalyzePushMessageManager;
import com.videogo.alarm.DoorBellPushAlarm;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.ExtraException;
import com.videogo.reactnative.EZReactBizActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikStat;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import org.greenrobot.eventbus.EventBus;

import rx.schedulers.Schedulers;

import unnamed.AppSettings;
import unnamed.CacheCleaner;
import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.IntFlagHolder;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Observer;
import rx.functions.Func0;
import unnamed.VideoGoApi;

public class AndroidpnReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtil.debugLog(TAG, "reboot action="+action);
	    // Only this action is handled; any other broadcast is logged and ignored.
	    if ("com.videogo.androidpn.NOTIFICATION_RECEIVED_ACTION".equals(action)) {
	    	showNotification(context, intent);
	    }
	}

	private void showNotification(Context context, Intent intent) {
		String notificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE");
		String notificationExt = intent.getStringExtra("NOTIFICATION_EXT");
		// -1 is the default when the extra is absent; it is passed unchanged to the parser.
		long notificationT = intent.getLongExtra("NOTIFICATION_T", -1);
		// 记录日志信息
		String deviceList = "\nnotificationExt = " + notificationExt + ";\nnotificationMessage = " + notificationMessage + "\n";
		// The stat event is sent before any filtering, so every received push is counted,
		// including ones dropped below.
		HikStat.onEvent(7003, 0, System.currentTimeMillis(),System.currentTimeMillis(), deviceList);

		LogUtil.debugLog(TAG, "push recieve message " + deviceList);

		AppSettings settings = AppSettings.getInstance();

		AlarmLogInfoEx alarmLog = AnalyzePushMessageManager.parsePushMessage(notificationMessage, notificationExt, notificationT);

        //埋点push消息本身消息
		MessageUtil.reportPushReceiveLog(intent, alarmLog);

		// 未开启消息推送或正在显示隐私政策页面时不处理
		if(!settings.messagePush || Boolean.TRUE.equals(GlobalVariable.IS_OPEN_POLICY_WEBVIEW.get())){
			return;
		}

		CacheCleaner cacheCleaner = CacheCleaner.getInstance();

		//判断该报警信息是否已经存在,
		if(alarmLog == null
				||(settings.enabled
					&& alarmLog instanceof AlarmLogInfoEx
					&& cacheCleaner.isFiltered(alarmLog))) {
			// A null parse result is always dropped; the duplicate check through the cache filter
			// runs only when settings.enabled is true.
			LogUtil.debugLog(TAG, "push 该消息已经存在,或者消息解析失败....不再显示...直接废弃....");
			return;
		}

		int notificationType = alarmLog.messageType;
		int xgMessageSubType = alarmLog.messageSubType;

		// Types 2 and 3 end processing here without any screen or notification.
		if (notificationType == 2 || notificationType == 3) {
			LogUtil.debugLog(TAG, "MESSAGETYPE DEVICETYPE isIntl");
			return;
		}

		CameraInfoEx cameraInfo = null;
		int alarmType = 0;
		if (alarmLog instanceof AlarmLogInfoEx) {
			//取出该消息设备
			DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(alarmLog.deviceSerial);
			cameraInfo = CameraManager.getInstance().getCameraByChannel(alarmLog.deviceSerial, alarmLog.channelNo);//摄像头信息
			// Only alarm messages (type 1) read an alarm type; for other types alarmType stays 0.
			if (notificationType == 1) {
				alarmType = alarmLog.alarmType;
				if(deviceInfo == null && cameraInfo == null){
					// The fetch runs in the background and is not awaited, so this message
					// continues with null device and camera info.
					ThreadManager.getBackgroundPool().execute(new Runnable() {
						@Override
						public void run() {
							try {
								CameraMgtCtrl.fetchDevice(alarmLog.deviceSerial);
							} catch (VideoGoNetSDKException e) {
								e.printStackTrace();
							} catch (ExtraException e) {
								e.printStackTrace();
							}
						}
					});
				}
				//摄像头不存在时不处理人体感应和遥控报警
				if(cameraInfo == null && (alarmType == AlarmType.BODY_FEEL.getId() || alarmType == AlarmType.REMOTE_CONTROL.getId())){
					LogUtil.debugLog(TAG, "BODY_FEEL REMOTE_CONTROL cameraInfoEx is null");
					return;
				}
			}
		}

		//判断是否是binded操作
		if (AnalyzePushMessageManager.isActionMessage(alarmLog.messageType)){
			// Action messages skip both the in-app screen and the notification bar.
			handleActionMessage(context, alarmLog);
			return;
		}

		// The app counts as "in app" only when it is in the foreground and settings are
		// initialized. The static needShowNotifier flag is set false on this path and true on the
		// background path.
		if(Utils.isAppForeground(context) && settings.initialized){  //在App内
			AndroidpnUtils.needShowNotifier = false;
			Intent notificationIntent = null;
			switch(notificationType){
				case 1:
				case 2:
				case 3:
					// processPushMessage gets true on this foreground path and false on the
					// background path below.
					EZReactBizActivity.disableSendOnPause = true;
					AnalyzePushMessageManager.processPushMessage(context, alarmLog, true);

					notificationIntent = new Intent(context, NotifierActivity.class);
					notificationIntent.putExtra("NOTIFICATION_TYPE", notificationType);
					notificationIntent.putExtra("isFromInside", true);
					if(notificationType == 1){
						notificationIntent.putExtra("ALARM_TYPE", alarmType);
					}
					// NEW_TASK is needed because a receiver context is not an Activity.
					notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(notificationIntent);
					break;
				// Subtype 10 only refreshes the share badge; no screen is opened in the
				// foreground.
				case 4:
					if(xgMessageSubType == 10){
						updateShareCount();
					}
				default:
					break;
			}

		} else {
			/*
			 *如果APP不在前台，通过通知栏提示
			 */
			AndroidpnUtils.needShowNotifier = true;
			// Each case picks a target Activity, with LoadingActivity used when the camera is
			// missing or there is no session. A null intent means no notification is posted.
			Intent notificationIntent = null;
			switch(notificationType){
				case 2:
					AnalyzePushMessageManager.processPushMessage(context, alarmLog, false);

					//如果摄像头被删
					if(cameraInfo == null){
						notificationIntent = new Intent(context, LoadingActivity.class);
					}else {
						notificationIntent = new Intent(context, LeaveMessageListActivity.class);
					}
					break;
				case 3:
					AnalyzePushMessageManager.processPushMessage(context, alarmLog, false);
					CacheCleaner.getInstance().clearPendingAlarms();
					if(cameraInfo == null){
						notificationIntent = new Intent(context, LoadingActivity.class);
					}else {
						notificationIntent = new Intent(context, EmptyActivity.class);
					}
					break;

				case 1:
					AnalyzePushMessageManager.processPushMessage(context, alarmLog, false);

					//如果摄像头被删
					if(cameraInfo == null && !isNoCameraAlarm(alarmType)){
						// The camera-less fallback applies only to alarm types outside
						// isNoCameraAlarm; for example, a smoke alarm with no camera still opens
						// MessageActivity.
						notificationIntent = new Intent(context, LoadingActivity.class);
					}else{
						notificationIntent = new Intent(context, MessageActivity.class);
					}
					break;
			    case 4:
					// Other type-4 subtypes leave notificationIntent null, so nothing is posted.
					if(xgMessageSubType == 10){
						updateShareCount();
						if(AppSettings.hasSession()){
							notificationIntent = new Intent(context, ShareReceiveListActivity.class);
						}else{
							notificationIntent = new Intent(context, LoadingActivity.class);
						}

					}
					break;
				default:
					break;
			}

			if(notificationIntent != null) {
				notificationIntent.putExtra("NOTIFICATION_TYPE", notificationType);
				if(notificationType == 1){
					notificationIntent.putExtra("ALARM_TYPE", alarmType);
				}

				// The raw id, message and ext strings are forwarded unchanged from the incoming
				// broadcast.
				notificationIntent.putExtra("NOTIFICATION_ID" , intent.getStringExtra("NOTIFICATION_ID"));
				notificationIntent.putExtra("NOTIFICATION_MESSAGE" , intent.getStringExtra("NOTIFICATION_MESSAGE"));
				notificationIntent.putExtra("NOTIFICATION_EXT" , intent.getStringExtra("NOTIFICATION_EXT"));
				// setFlags replaces earlier flags, so it must come before the addFlags calls.
				// Together they keep the target out of recents and history and reuse an existing
				// top instance.
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				notifyNotification(context,notificationIntent);
			}
		}
	}
	private static final String TAG = "AndroidpnReceiver";

	/**
	 * 更新 我的分享 有多少个未处理需要显示小圆点
	 */
	private void updateShareCount(){
		// defer runs the network call only on subscription, on the background pool. A network
		// exception yields 0, so the subscriber receives a count of 0 rather than an error.
		Observable.defer(new Func0<Observable<Integer>>() {
			@Override
			public Observable<Integer> call() {
				Observable<Integer> observable = null;
				try{
					int articleCount = VideoGoApi.getInstance().getNewsShareCount();
					observable =  Observable.just(articleCount);
				} catch (VideoGoNetSDKException e) {
					e.printStackTrace();
					observable = Observable.just(0);
				}
				return observable;
			}
		}).subscribeOn(Schedulers.from(ThreadManager.getBackgroundPool().getExecutor()))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Integer>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(Integer articleCount) {
						if(articleCount != null){
							// The count is delivered on the main thread and posted as an
							// IntFlagHolder; onError and onCompleted do nothing.
							EventBus.getDefault().post(new IntFlagHolder(articleCount));
						}
					}
				});
	}

	/**
	 * Returns true for the listed alarm types; for these, a missing camera does not redirect to
	 * LoadingActivity.
	 */
	private boolean isNoCameraAlarm(int alarmType){
		if(alarmType == AlarmType.BABY_CRY_ALARM.getId()
				|| alarmType == AlarmType.DOOR_ALARM.getId()
				|| alarmType == AlarmType.SMOKE_ALARM.getId()
				|| alarmType == AlarmType.GAS_ALARM.getId()
				|| alarmType == AlarmType.WATER_ALARM.getId()
				|| alarmType == AlarmType.URGENT_BUTTON_ALARM.getId()
				|| alarmType == AlarmType.BODY_ALARM.getId()
				|| alarmType == AlarmType.UNKNOWN.getId()
				|| alarmType == AlarmType.EXTERNAL_POWER_DISCONNECT_ALARM.getId() ) {
			return true;
		}
		return false;
	}

	private void notifyNotification(Context context, Intent intent) {
		//自定义 Notification
		Notification.Builder builder;
		if(null != intent){
			int notificationType = intent.getIntExtra("NOTIFICATION_TYPE", 0);
			builder = new Notification.Builder(context);
			builder.setSmallIcon(R.drawable.shipin7_alarm_msg_new);
			Bitmap largeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.videogo_icon);
			builder.setLargeIcon(largeBitmap);

			builder.setContentTitle(context.getString(R.string.app_name));
			// Ongoing with auto-cancel off, so neither a swipe nor a tap removes it from the bar.
			builder.setOngoing(true);

			builder.setAutoCancel(false);

			// The request code from uptimeMillis differs between calls, so FLAG_UPDATE_CURRENT
			// does not overwrite the extras of an earlier notification's PendingIntent.
			PendingIntent contentIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// With 3 pending alarms the text is push_event_get filled with "3". With 0 or 1 the
			// push message is shown, or the same string with "1" when the message is empty.
			int alarmPushCount = CacheCleaner.getInstance().pendingAlarms.size();
			if (alarmPushCount > 1) {
				builder.setContentText(context.getString(R.string.push_event_get, String.valueOf(alarmPushCount)));
			} else if (!TextUtils.isEmpty(intent.getStringExtra("NOTIFICATION_MESSAGE"))) {
				builder.setContentText(intent.getStringExtra("NOTIFICATION_MESSAGE"));
			} else {
				builder.setContentText(context.getString(R.string.push_event_get, "1"));
			}
			builder.setContentIntent(contentIntent);

			//报警消息且开启了强提醒时使用报警铃声
			if(1 == notificationType
					&& AppSettings.getInstance() != null && AppSettings.getInstance().noticeVoiceStrong){
				// Strong reminder plays a bundled resource sound on the notification stream;
				// otherwise DEFAULT_ALL applies default sound, vibration and lights.
				builder.setSound(Uri.parse("android.resource://vendorapp.example/2131099651"), AudioManager.STREAM_NOTIFICATION);
			}else{
				builder.setDefaults(Notification.DEFAULT_ALL);//铃声，手机
			}
			// The id is always 0, so each new notification replaces the previous one.
			showNotification(context, builder, 0);
		}
	}
	//设备binded操作
	private static void handleActionMessage(Context context, AlarmLogInfoEx alarmLog){

		final int type = alarmLog.messageType;
		LogUtil.debugLog(TAG, "handleActionMessage:"+type);

		switch(type){
			// Type 14 opens the video call screen; setInApp passes the same
			// foreground-and-initialized test used in showNotification.
			case 14:
				//视频通话
				DoorBellPushAlarm info = alarmLog.doorBellAlarm;
				info.setInApp(Utils.isAppForeground(context) && AppSettings.getInstance().initialized);
				DoorVideoActivity.startVideoCall(info);
				break;
			default:
				break;
		}
	}

	/**
	 * Created once and cached for the process; it stays null below API 26.
	 */
	private static NotificationChannel notificationChannel;
	private void showNotification(Context context, Notification.Builder builder, int id) {  
	    String channel = "vendorapp.example";
		 if(notificationChannel == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 用户可以看到的通知渠道的名字.
                CharSequence name = context.getString(R.string.app_name);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                notificationChannel = new NotificationChannel(channel, name, importance);
                // 配置通知渠道的属性
                // 设置通知出现时的闪灯（如果 android 设备支持的话）
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.GREEN);
                // 设置通知出现时的震动（如果 android 设备支持的话）
                notificationChannel.enableVibration(true);
                notificationChannel.setShowBadge(true);//是否显示角标
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                }
          }
          NotificationManager notificationManager  = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
          // 在创建通知的时候，为这个通知分配一个渠道 id
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
                    // The builder's channel id must match the id the channel was constructed with,
                    // so both use the same string.
                    builder.setChannelId(channel);
                    // 在通知管理中创建这个渠道
                    notificationManager.createNotificationChannel(notificationChannel);
           }  
	    notificationManager.notify(id, builder.build());
	}
}
