package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PlaySDKException;
import com.videogo.leavemessage.LeaveMessageExecute;
import com.videogo.main.AppManager;
import com.videogo.util.LogUtil;

import java.io.File;
import java.util.Calendar;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

/**
 * 通用播放器
 *
 */
public abstract class BaseLeaveMessagePlayer implements PlayerControl {

	/**
	 * Every stop path clears running, which is what lets a blocked playUrl return and release its port.
	 */
	private static final String TAG = "LeaveMessagePlayer";

	private Player player = null;

	private Context context = null;

	private AppManager appManager = null;

	private AppSettings config = null;
	
	private PlayerCallBack.PlayerDisplayCB displayCallback = null;
	
	private PlayerCallBack.PlayerPlayEndCB playEndCallback = null;
	
	LeaveMessageExecute leaveMessage = null;
	
	private Calendar systemTime = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public BaseLeaveMessagePlayer(Context context) {
		this.context = context;
		appManager = AppManager.getInstance();
		config = AppSettings.getInstance();

		player = appManager.getPlaySDKInstance();
		
		// Sends message 242 to the executor's handler at most once per executor: firstPictureReported is set before
		// sending, so later frames skip it, and nothing is sent unless running is set.
		displayCallback = new PlayerCallBack.PlayerDisplayCB() {
			@Override
			public void onDisplay(int port, byte[] data, int size, int width, int height, int stamp, int type, int reserved) {
				if(leaveMessage == null) {
					return;
				}
				if(leaveMessage.running && !leaveMessage.firstPictureReported) {
					leaveMessage.firstPictureReported = true;
					// 首次显示时发送消息
					sendMessage(leaveMessage.handler,
							242,
							leaveMessage.item);
				}
			}
		};
		
		// running is cleared when playback ends; clearing it ends the wait loop in
		// playUrl, which then closes the port.
		playEndCallback = new PlayerCallBack.PlayerPlayEndCB() {
			@Override
			public void onPlayEnd(int port) {
				if(leaveMessage == null) {
					return;
				}
				// 播放结束，播放标记置为false
				if(leaveMessage.running) {
					leaveMessage.running = false;
				}
			}
		};
	}

	@Override
	public void setMessageExecutor(LeaveMessageExecute execute) {
		this.leaveMessage = execute;
	}

	/**
	 * Clearing running lets a blocked playUrl close the port. The video window is detached even when no
	 * executor is set.
	 */
	@Override
	public void stopCloudVideoPlay() {
		if (leaveMessage != null && leaveMessage.running) {
			leaveMessage.running = false;
			// 停止播放声音
			if (player != null) {
				if (!player.stopSound()) {
					LogUtil.infoLog(TAG,
							"startPlayLeaveVideo: playSound fail:"
									+ player.getLastError(leaveMessage.playPort));
				}
			}
		}
		LogUtil.infoLog(TAG, "stopCloudVideoPlay: setVideoWindow start");
		// 解除视频窗口
		setSurfaceHolder(null);
	}

	@Override
	public void release() {
		if (leaveMessage != null) {
			leaveMessage.running = false;
		}
	}
	
	/**
	 * Stops, closes and frees the port in playPort, in that order. If playPort is -1, nothing is released. Stop
	 * and free failures are only logged, so the later steps still run.
	 */
	private void closePlayer() {
		if(leaveMessage != null && leaveMessage.item != null) {
			LogUtil.infoLog(TAG, "closePlayer: "+leaveMessage.item.getMessageId());
		}
		if (leaveMessage != null && leaveMessage.playPort != -1 && player != null) {
			LogUtil.infoLog(TAG, "closePlayer start:true" + ", playSurface:"+leaveMessage.surface);
			if (!player.stop(leaveMessage.playPort)) {
				LogUtil.debugLog(TAG,
						"closePlayer stop fail:320000"
								+ player.getLastError(leaveMessage.playPort));
			}
			player.closeFile(leaveMessage.playPort);
			if (!player.freePort(leaveMessage.playPort)) {
				LogUtil.debugLog(TAG,
						"closePlayer freePort fail:320000"
								+ player.getLastError(leaveMessage.playPort));
			}
			leaveMessage.playPort = -1;
		}
	}
	
	/**
	 * Null detaches the current window. Does nothing while playPort is -1.
	 */
	@Override
	public void setSurfaceHolder(final SurfaceHolder holder) {
		if(player != null 
				&& leaveMessage != null 
				&& leaveMessage.playPort != -1) {
			if (!player.setVideoWindow(leaveMessage.playPort, 0, holder)) {
				LogUtil.infoLog(TAG, "stopAllPlayLeave: setVideoWindow fail");
			}
		}
	}
	
	@Override
	public void setSurfaceTexture(final SurfaceTexture surfaceTexture) {
		if(player != null 
				&& leaveMessage != null 
				&& leaveMessage.playPort != -1) {
			if (!player.setVideoWindowEx(leaveMessage.playPort, 0, surfaceTexture)) {
				LogUtil.infoLog(TAG, "stopAllPlayLeave: setVideoWindow fail");
			}
		}
	}

	/**
	 * Returns the one reused Calendar. With no port, or if the SDK read fails, the last value is
	 * returned, which is null until a read succeeds.
	 */
	@Override
	public Calendar getCurrentTime() {
		if(player != null
				&& leaveMessage != null
				&& leaveMessage.playPort >= 0) {
			Player.MPSystemTime sys = new Player.MPSystemTime();
			if(player.getSystemTime(leaveMessage.playPort, sys)) {
				if(systemTime == null) {
					systemTime = Calendar.getInstance();
				}
				// SDK months start at 1 and Calendar months at 0, so SDK month 3 becomes
				// Calendar.MARCH.
				systemTime.set(sys.year, sys.month - 1, sys.day, sys.hour, sys.min, sys.sec);
				return systemTime;
			} else {
				return systemTime;
			}
		} else {
			return systemTime;
		}
	}

	@Override
	public final long getDuration() {
		if(player != null
				&& leaveMessage != null
				&& leaveMessage.playPort >= 0) {
			return player.getFileTime(leaveMessage.playPort);
		} else {
			return -1;
		}
	}
	
	/**
	 * Returns the played time from the SDK, or -1 without a port.
	 */
	@Override
	public int getPlayedTime() {
		if(player != null
				&& leaveMessage != null
				&& leaveMessage.playPort >= 0) {
			return player.getPlayedTime(leaveMessage.playPort);
		} else {
			return -1;
		}
	}
	
	/**
	 * Returns the remaining source buffer from the SDK, or -1 without a port.
	 */
	@Override
	public int getSourceBufferRemain() {
		if(player != null
				&& leaveMessage != null
				&& leaveMessage.playPort >= 0) {
			return player.getSourceBufferRemain(leaveMessage.playPort);
		} else {
			return -1;
		}
	}

	/**
	 * Returns picture height divided by width, e.g. 720 / 1280 = 0.5625. Returns 0.75 if the size
	 * can't be read and -1.0 without a port.
	 */
	@Override
	public double getVideoRatio() {
		if(player != null
				&& leaveMessage != null
				&& leaveMessage.playPort >= 0) {
			Player.MPInteger w = new Player.MPInteger();
			Player.MPInteger h = new Player.MPInteger();
			if(!(player.getPictureSize(leaveMessage.playPort, w, h))) {
				LogUtil.infoLog(TAG, "play sdk get Video Ratio, error code:"
						+ (320000 + player
								.getLastError(leaveMessage.playPort)));
				return 0.75;
			} else {
				return ((double) h.value) / w.value;
			}
		} else {
			return -1.0;
		}
	}

	@Override
	public void stop() {
		if (leaveMessage != null) {
			leaveMessage.running = false;
		}
	}

	@Override
	public void pause() {
		if (leaveMessage != null) {
			leaveMessage.running = false;
		}
	}

	/**
	 * Blocks the caller, polling running every 200 ms until stop, pause, release, stopVideoPlay, stopCloudVideoPlay or
	 * the end callback clears it, then frees the port. Call it off the main thread.
	 */
	@Override
	public final void playUrl(String path)
			throws BaseException {
		LogUtil.infoLog(TAG, "startVideoPlay");
		if (leaveMessage == null) {
			throw new InnerException("LeaveMessageExecute is null", 400001);
		}
		int port = player.getPort();
		// running is cleared before throwing, so callers checking it see no playback.
		if (-1 == port) {
			leaveMessage.running = false;
			throw new PlaySDKException("getPort fail",
					329998);
		}
		// playPort must hold the port before any other call, because every other method and closePlayer
		// read it.
		leaveMessage.playPort = port;

		if (player.setFileEndCB(leaveMessage.playPort, playEndCallback)
				&& player.openFile(leaveMessage.playPort, path)) {
			boolean playIsSuccess;
	        // A SurfaceTexture in surface plays through playEx and a SurfaceHolder through play.
	        // Anything else, null included, counts as a failed start.
	        Object surface = leaveMessage.surface;
	        if(surface instanceof SurfaceTexture) {
	        	playIsSuccess = player.playEx(leaveMessage.playPort, (SurfaceTexture)surface);
	        }else if(surface instanceof SurfaceHolder){
	        	playIsSuccess = player.play(leaveMessage.playPort, (SurfaceHolder)surface);
	        }else{
	        	playIsSuccess = false;
	        }
			if (playIsSuccess) {
				if (!player.playSound(leaveMessage.playPort)) {
					LogUtil.infoLog(TAG, "startPlayLeaveVideo: playSound fail:"
							+ player.getLastError(leaveMessage.playPort));
				}
				// 发送播放开始消息
				sendMessage(leaveMessage.handler,
						218,
						leaveMessage.item);
				// 没有执行完，阻塞线程
				while (leaveMessage.running) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				closePlayer();
				return;
			}
		}
		// If setting the end callback, opening or starting fails, the file at path is deleted, the
		// message's downloadStatus is set to 4, running is cleared and the port freed before throwing. Code
		// is 320000 plus the last SDK error, e.g. 12 gives 320012.
		if(!(new File(path).delete())) {
			LogUtil.infoLog(TAG, "startPlayLeaveVideo: delete file fail");
		}
		leaveMessage.item.downloadStatus = 4;
		leaveMessage.running = false;
		int lastError = player.getLastError(leaveMessage.playPort);
		closePlayer();
		throw new PlaySDKException("openFile fail",
				320000 + lastError);
	}

	/**
	 * 停止播放视频
	 */
	@Override
	public final void stopVideoPlay() {
		LogUtil.infoLog(TAG, "stopVideoPlay");
		// Same steps as stopCloudVideoPlay: running is cleared so a blocked playUrl returns, sound is stopped,
		// and the window is detached.
		if (leaveMessage != null) {
			leaveMessage.running = false;
			// 停止播放声音
			if (player != null) {
				if (!player.stopSound()) {
					LogUtil.infoLog(TAG,
							"startPlayLeaveVideo: playSound fail:"
									+ player.getLastError(leaveMessage.playPort));
				}
			}
		}
		LogUtil.infoLog(TAG, "stopVideoPlay: setVideoWindow start");
		// 解除视频窗口
		setSurfaceHolder(null);
	}

	/**
	 * Does nothing for a null handler. what carries the message code and obj the caller's object.
	 */
	static void sendMessage(Handler handler, int message, Object obj) {
		if (handler == null) {
			return;
		}
		android.os.Message msg = handler.obtainMessage();
		msg.what = message;
		msg.arg1 = 0;
		msg.arg2 = 0;
		msg.obj = obj;
		msg.setData(null);
		handler.sendMessage(msg);
	}
	
}
