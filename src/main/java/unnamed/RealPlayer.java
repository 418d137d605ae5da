/*
 * Runs one live-view session for one camera channel: startPlay builds a media player from the
 * device and camera info and, outside pre-play mode, binds it to the surface and starts it, while
 * the player's error and info callbacks become Handler messages. Errors go through handlePlayFail,
 * which may schedule a retryPlay (release, then startPlay again) or a token or stream-config
 * refresh, and otherwise reach sendPlayFail, which can retry once by mode before marking the
 * instance stopped and posting 103. The stopped flag is shared by callbacks and pool tasks.
 * setDeviceInfo must precede startPlay, and setHandler must be set for messages to arrive.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.player.EZFECMediaPlayer;
import com.oblatix.player.EZMediaPlayer;
import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.InitParam;
import com.oblatix.utils.HistogramUtil;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.EZStreamClientException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.InnerException;
import com.videogo.main.AppManager;
import com.videogo.player.PlayUtils;
import com.videogo.player.RealPlayConstant;
import com.videogo.report.realplay.RealPlayReportInfo;
import com.videogo.util.BitmapUtils;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.FileUtil;
import com.videogo.util.JsonUtils;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.pre.http.api.CameraApi;
import com.videogo.pre.http.bean.camera.VTMInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.VTMInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.MediaPlayer.PlayM4.Player;

/**
 * Handler message codes posted by this class: 125 when a normal start begins, 102 on the first
 * video size report and 139 on later ones (arg1 and arg2 are width and height), 103 for a final
 * failure with the code in arg1, 112 for key errors, 136 for stream delay, 143 for the histogram
 * result and 144 for parsed additional info in obj.
 */
public final class RealPlayer implements RealPlayControl {
	private static boolean sLogEnabled = false;

	/**
	 * Chooses how createPlayer gets a stream: 2 logs in through NetSDK, 3 tries NetSDK over LAN
	 * first and falls back after one retry, and any other value uses data-source parameters. It is
	 * also the prefix selector in getPlayTypeDescription.
	 */
	private int realPlayMode = 0;
	/**
	 * Last nonzero video size reported by the player; a zero report leaves the stored value
	 * unchanged, so these carry the previous size into message 139.
	 */
	private int videoWidth;
	private int videoHeight;
	/**
	 * Real-play type of the running stream: set from the player's client type, or to 8 or 9 on the
	 * NetSDK path, when video first arrives, and to 1, 4, 5, 6 or 7 when the player reports a path
	 * switch.
	 */
	private int playType;
	CameraInfoEx cameraInfo = null;
	AppManager appManager = null;
	private VideoGoApi tokenManager = null;
	DeviceInfoEx deviceInfo = null;
	private Context context = null;
	private boolean preRealPlay = false;
	/**
	 * Callbacks, pool tasks and retry paths test this before acting, so late events of a stopped
	 * instance are dropped.
	 */
	boolean stopped = false;
	private Handler handler = null;
	private RealPlayReportInfo reportInfo = null;
	/**
	 * Starts at -2 and is set to 0 once a video size is reported; setVideoLevel also writes it.
	 */
	private int playState = -2;
	private EZMediaPlayer player = null;
	/**
	 * After createPlayer exactly one of these two is non-null: dataSourceParam for the data-source
	 * path, initParam for the NetSDK path. A non-null initParam is what the size-change handler
	 * and the key-frame task test to know NetSDK is in use.
	 */
	private InitParam dataSourceParam = null;
	InitParam initParam = null;
	/**
	 * When non-null, the stream data listener appends each chunk here and flushes it; write errors
	 * are printed, not reported.
	 */
	private FileOutputStream dataFileStream = null;
	/**
	 * Holds a SurfaceTexture, a SurfaceHolder or null; setDisplay and isSurfaceValid branch on the
	 * runtime type.
	 */
	private Object surface = null;
	/**
	 * When true, the PLAY_PREPARED info event calls openSound. openSound sets it back to true and
	 * closeSound to false, so after closeSound a new PLAY_PREPARED does not reopen sound.
	 */
	private boolean autoSound = true;
	/**
	 * Tracks whether playSound has been issued, so openSound and closeSound call playSound or
	 * stopSound only on a change.
	 */
	private boolean soundOn = false;
	private Calendar osdCalendar = null;
	/**
	 * Retry guards. retryOnce, reconnectFlag, lanRetried and p2pRetry are set and never cleared in
	 * this class, so each of their retries happens at most once per instance; retryFlag is cleared
	 * on every video size report.
	 */
	private boolean retryOnce = false;
	private boolean reconnectFlag = false;
	private PlayerRenderer surfaceCallback = null;
	private boolean retryFlag = false;
	private boolean displaying = false;
	private boolean lanRetried = false;
	private boolean p2pRetry = false;
	/**
	 * Set after a successful NetSDK login so release calls logoutForPlay.
	 */
	private boolean usedNetSdk = false;
	/**
	 * recordPath holds the thumbnail path and recordFileName the video file path given to
	 * startRecording; stopRecording uses both to delete an empty recording and then clears them.
	 */
	private String recordPath = null;
	private String recordFileName = null;
	/**
	 * Counts stream-config refresh retries in handlePlayFail; capped at 3 and never reset here.
	 */
	private int vtmRetryCount = 0;
	private boolean histogramChecked = false;
	private boolean histogramEnabled = false;
	/**
	 * Zero means no override of the stream type built by PlayUtils.
	 */
	private int streamType = 0;

	private EZMediaPlayer.OnDelayListener delayListener = new EZMediaPlayer.OnDelayListener() {
		@Override
		public final void onDelay(final EZMediaPlayer player, final float delayTime) {
			// The delay is forwarded only while playing and when cameraInfo.getVideoLevel() is 2 or
			// more. The float delay travels as the message object of 136.
			if (RealPlayer.this.stopped || RealPlayer.this.cameraInfo == null || RealPlayer.this.cameraInfo.getVideoLevel() < 2) {
				return;
			}
			RealPlayer.this.sendMessageObj(136, 0, 0, delayTime);
		}
	};
	/**
	 * Returns false once stopped, so late errors are left unhandled; otherwise each error is
	 * routed below and true is returned.
	 */
	private EZMediaPlayer.OnErrorListener errorListener = new EZMediaPlayer.OnErrorListener() {
		@Override
		public final boolean onError(final EZMediaPlayer player, final EZMediaPlayer.MediaError error, final int detailErrorCode) {
			if (RealPlayer.this.stopped) {
				return false;
			}
			LogUtil.debugLog("MediaPlayer-JAVA", this + ":" + RealPlayer.this.getDeviceId() + "/" + RealPlayer.this.getChannelNo() + " onError error:" + error + ", detailErrorCode:" + detailErrorCode);
			switch (error) {
			case MEDIA_ERROR_NO_SURFACE: {
				// The code is converted before the wait so that, if the surface never becomes
				// valid, the failure still carries it.
				final int playFailCode = EZStreamClientException.convertErrorCode(detailErrorCode);
				// Waiting runs on a pool thread because waitForSurface can sleep about 10 seconds;
				// a valid surface then leads to a full retryPlay.
				ThreadManager.getDefaultPool().execute(new Runnable() {
					@Override
					public final void run() {
						RealPlayer.this.waitForSurface();
						if (!RealPlayer.this.stopped) {
							if (!RealPlayer.this.isSurfaceValid()) {
								RealPlayer.this.sendPlayFail(playFailCode);
							} else {
								RealPlayer.this.retryPlay();
							}
						}
					}
				});
			}
			break;
			// These two skip handlePlayFail's retries and go straight to sendPlayFail, which may
			// still retry once by mode.
			case MEDIA_ERROR_OUTOF_MEMORY:
				RealPlayer.this.sendPlayFail(269999);
				break;
			case MEDIA_ERROR_TIMEOUT:
				RealPlayer.this.sendPlayFail(260015);
				break;
			// refreshTokens(true) pushes new tokens and then retries play, unless in pre-play
			// mode.
			case MEDIA_ERROR_INVALID_TOKEN:
				RealPlayer.this.refreshTokens(true);
				break;
			case MEDIA_ERROR_SECRET_KEY:
				// Posts 112 with the converted code and stops the player on a pool thread; the
				// instance is not marked stopped here.
				RealPlayer.this.sendMessage(112, EZStreamClientException.convertErrorCode(detailErrorCode), 0);
				RealPlayer.this.stopPlayerAsync();
				break;
			default:
				RealPlayer.this.handlePlayFail(EZStreamClientException.convertErrorCode(detailErrorCode));
				break;
			}

			return true;
		}
	};
	private EZMediaPlayer.OnInfoListener infoListener = new EZMediaPlayer.OnInfoListener() {
		@Override
		public final boolean onInfo(final EZMediaPlayer player, final EZMediaPlayer.MediaInfo info) {
			if (RealPlayer.this.stopped) {
				return false;
			}
			LogUtil.debugLog("MediaPlayer-JAVA", this + ":" + RealPlayer.this.getDeviceId() + "/" + RealPlayer.this.getChannelNo() + " onInfo info:" + info);
			switch (info) {
			// The first size report is treated as play success: retryFlag is cleared, the play
			// type is recorded on deviceInfo and the display message is sent.
			case MEDIA_INFO_VIDEO_SIZE_CHANGED: {
				RealPlayer.this.retryFlag = false;
				// On the NetSDK path (initParam set) the type is 8 or 9 depending on
				// deviceInfo.netSdkLan. Otherwise it is mapped from the player's client type, using 0
				// when there is no player.
				RealPlayer.this.playType = RealPlayer.this.initParam != null ? (RealPlayer.this.deviceInfo != null && RealPlayer.this.deviceInfo.netSdkLan ? 8 : 9) : RealPlayConstant.toRealPlayType(RealPlayer.this.player != null ? RealPlayer.this.player.getClientType() : 0);

				LogUtil.infoLog("MediaPlayer-JAVA", new StringBuilder().append(RealPlayer.this).append(":").append(RealPlayer.this.getDeviceId()).append("/").append(RealPlayer.this.getChannelNo()).append(" handlePlaySuccess client type:").append(RealPlayer.this.getPlayTypeDescription()).append(", mIsDisplay:").append(RealPlayer.this.displaying).toString());
				if (RealPlayer.this.deviceInfo != null) {
					LogUtil.debugLog("MediaPlayer-JAVA", new StringBuilder().append(RealPlayer.this).append(":").append(RealPlayer.this.getDeviceId()).append("/").append(RealPlayer.this.getChannelNo()).append(" handlePlaySuccess realPlayType:").append(RealPlayConstant.getRealPlayTypeName(RealPlayer.this.playType)).toString());
					RealPlayer.this.deviceInfo.setRealPlayType(RealPlayer.this.playType);
				}

				RealPlayer.this.playState = 0;
				// Example: after 1920x1080, a report of 1920x0 keeps the fields at 1920x1080,
				// while the renderer's setVideoSize still gets 1920 and 0.
				int videoWidth = player.getVideoWidth();
				int videoHeight = player.getVideoHeight();
				if (videoWidth != 0) {
					RealPlayer.this.videoWidth = videoWidth;
				}

				if (videoHeight != 0) {
					RealPlayer.this.videoHeight = videoHeight;
				}

				if (RealPlayer.this.surfaceCallback != null) {
					RealPlayer.this.surfaceCallback.setVideoSize(videoWidth, videoHeight);
				}

				// displaying is false on the first report after creation or release, giving 102;
				// later reports while displaying give 139.
				RealPlayer.this.sendMessage(!RealPlayer.this.displaying ? 102 : 139, RealPlayer.this.videoWidth, RealPlayer.this.videoHeight);
				RealPlayer.this.displaying = true;
				RealPlayer.this.reportInfo.statusCode = 0;
				// getPlayTime here only feeds the log line, but it also updates osdCalendar.
				Calendar calendar = RealPlayer.this.getPlayTime();
				LogUtil.infoLog("MediaPlayer-JAVA", new StringBuilder().append(RealPlayer.this).append(":").append(RealPlayer.this.getDeviceId()).append("/").append(RealPlayer.this.getChannelNo()).append(" stopPlay:").append(calendar != null ? calendar.toString() : "start").toString());
			}
			break;
			case MEDIA_INFO_SWITCH_TO_DIRECT_INNER: {
				// Each switch case records the new path in playType and on deviceInfo; only the
				// P2P switch (6) sets preconnected to true, the others clear it.
				RealPlayer.this.playType = 1;
				new StringBuilder().append(RealPlayer.this.getDeviceId()).append("/").append(RealPlayer.this.getChannelNo()).append(" 取流切换：").append(RealPlayer.this.getPlayTypeDescription());
				LogUtil.infoLog("MediaPlayer-JAVA", RealPlayer.this + ":" + RealPlayer.this.getDeviceId() + "/" + RealPlayer.this.getChannelNo() + " handlePlayTypeSwitch " + info + " :" + RealPlayer.this.getPlayTypeDescription());
				if (RealPlayer.this.deviceInfo != null) {
					RealPlayer.this.deviceInfo.preconnected = false;
					RealPlayer.this.deviceInfo.setRealPlayType(1);
				}
			}
			break;
			case MEDIA_INFO_SWITCH_TO_DIRECT_OUTER: {
				RealPlayer.this.playType = 4;
				new StringBuilder().append(RealPlayer.this.getDeviceId()).append("/").append(RealPlayer.this.getChannelNo()).append(" 取流切换：").append(RealPlayer.this.getPlayTypeDescription());
				LogUtil.infoLog("MediaPlayer-JAVA", RealPlayer.this + ":" + RealPlayer.this.getDeviceId() + "/" + RealPlayer.this.getChannelNo() + " handlePlayTypeSwitch " + info + " :" + RealPlayer.this.getPlayTypeDescription());
				if (RealPlayer.this.deviceInfo != null) {
					RealPlayer.this.deviceInfo.preconnected = false;
					RealPlayer.this.deviceInfo.setRealPlayType(4);
				}
			}
			break;
			case MEDIA_INFO_SWITCH_TO_PRIVATE_STREAM: {
				RealPlayer.this.playType = 5;
				new StringBuilder().append(RealPlayer.this.getDeviceId()).append("/").append(RealPlayer.this.getChannelNo()).append(" 取流切换：").append(RealPlayer.this.getPlayTypeDescription());
				LogUtil.infoLog("MediaPlayer-JAVA", RealPlayer.this + ":" + RealPlayer.this.getDeviceId() + "/" + RealPlayer.this.getChannelNo() + " handlePlayTypeSwitch " + info + " :" + RealPlayer.this.getPlayTypeDescription());
				if (RealPlayer.this.deviceInfo != null) {
					RealPlayer.this.deviceInfo.preconnected = false;
					RealPlayer.this.deviceInfo.setRealPlayType(5);
				}
			}
			break;
			case MEDIA_INFO_SWITCH_TO_P2P: {
				RealPlayer.this.playType = 6;
				new StringBuilder().append(RealPlayer.this.getDeviceId()).append("/").append(RealPlayer.this.getChannelNo()).append(" 取流切换：").append(RealPlayer.this.getPlayTypeDescription());
				LogUtil.infoLog("MediaPlayer-JAVA", RealPlayer.this + ":" + RealPlayer.this.getDeviceId() + "/" + RealPlayer.this.getChannelNo() + " handlePlayTypeSwitch " + info + " :" + RealPlayer.this.getPlayTypeDescription());
				if (RealPlayer.this.deviceInfo != null) {
					RealPlayer.this.deviceInfo.preconnected = true;
					RealPlayer.this.deviceInfo.setRealPlayType(6);
				}
			}
			break;
			// The player is still running, so tokens are pushed without a retry.
			case MEDIA_INFO_NEED_TOKENS:
				RealPlayer.this.refreshTokens(false);
				break;
			case MEDIA_INFO_SWITCH_TO_DIRECT_REVERSE: {
				RealPlayer.this.playType = 7;
				new StringBuilder().append(RealPlayer.this.getDeviceId()).append("/").append(RealPlayer.this.getChannelNo()).append(" 取流切换：").append(RealPlayer.this.getPlayTypeDescription());
				LogUtil.infoLog("MediaPlayer-JAVA", RealPlayer.this + ":" + RealPlayer.this.getDeviceId() + "/" + RealPlayer.this.getChannelNo() + " handlePlayTypeSwitch " + info + " :" + RealPlayer.this.getPlayTypeDescription());
				if (RealPlayer.this.deviceInfo != null) {
					RealPlayer.this.deviceInfo.preconnected = false;
					RealPlayer.this.deviceInfo.setRealPlayType(7);
				}
			}
			break;
			// With auto sound on, openSound applies the audio rules and starts or stops sound.
			case MEDIA_INFO_PLAY_PREPARED:
			    if (RealPlayer.this.autoSound) {
			        RealPlayer.this.openSound();
			    }
			    break;
			default:
				break;
			}

			return true;
		}
	};

	private EZMediaPlayer.OnStreamDataListener streamDataListener = new EZMediaPlayer.OnStreamDataListener() {
		@Override
		public final void onDataCallBack(final int dataType, final byte[] data, final int length) {
			// Only data types 1 and 2 are saved; the write happens on a named pool so the callback
			// thread does not wait on file I/O.
			if (RealPlayer.this.stopped || dataType != 1 && dataType != 2) {
				return;
			}
			ThreadManager.getPool("SINGLE_POOL_NAME_SAVE_STREAM_DATA").execute(new Runnable() {
				@Override
				public final void run() {
					// The stream and stopped are checked again inside the task because either can
					// change before it runs.
					if (RealPlayer.this.dataFileStream != null && !RealPlayer.this.stopped) {
						try {
							RealPlayer.this.dataFileStream.write(data, 0, length);
							RealPlayer.this.dataFileStream.flush();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	};
	/**
	 * Decodes a fixed layout of 4-byte integers read with Utils.bytesToInt and posts it as message
	 * 144; other info types and short buffers are dropped.
	 */
	private EZMediaPlayer.OnOblatixAdditionalInfoListener additionalInfoListener = new EZMediaPlayer.OnOblatixAdditionalInfoListener() {
		@Override
		public final void onAdditionalInfo(final EZMediaPlayer player, final int infoType, final int arg1, final int arg2, final byte[] buf) {
			PlayAdditionalInfo additionalInfo = null;
			if (infoType == 4097) {
				// Type 4097 needs 32 bytes: eight integers at offsets 0 to 28.
				if (buf == null || buf.length < 32) {
					return;
				}
				additionalInfo = new PlayAdditionalInfo(infoType);
				additionalInfo.horizontalAngle = Utils.bytesToInt(buf, 0);
				additionalInfo.horizontalMin = Utils.bytesToInt(buf, 4);
				additionalInfo.horizontalMax = Utils.bytesToInt(buf, 8);
				additionalInfo.verticalAngle = Utils.bytesToInt(buf, 12);
				additionalInfo.verticalMin = Utils.bytesToInt(buf, 16);
				additionalInfo.verticalMax = Utils.bytesToInt(buf, 20);
				additionalInfo.valueAt24 = Utils.bytesToInt(buf, 24);
				additionalInfo.valueAt28 = Utils.bytesToInt(buf, 28);
			} else {
				if (infoType != 4099) {
					return;
				}
				// Type 4099 needs 76 bytes: the same eight integers, a 32-byte text field at
				// offsets 32 to 63, and three integers at 64, 68 and 72.
				if (buf == null || buf.length < 76) {
					return;
				}
				additionalInfo = new PlayAdditionalInfo(infoType);
				additionalInfo.horizontalAngle = Utils.bytesToInt(buf, 0);
				additionalInfo.horizontalMin = Utils.bytesToInt(buf, 4);
				additionalInfo.horizontalMax = Utils.bytesToInt(buf, 8);
				additionalInfo.verticalAngle = Utils.bytesToInt(buf, 12);
				additionalInfo.verticalMin = Utils.bytesToInt(buf, 16);
				additionalInfo.verticalMax = Utils.bytesToInt(buf, 20);
				additionalInfo.valueAt24 = Utils.bytesToInt(buf, 24);
				additionalInfo.valueAt28 = Utils.bytesToInt(buf, 28);
				byte[] contents = new byte[32];
				// The text bytes are decoded as UTF-8 without trimming, so any padding bytes stay
				// in the string.
				System.arraycopy(buf, 32, contents, 0, 32);

				try {
					additionalInfo.textAt32 = new String(contents, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				additionalInfo.valueAt64 = Utils.bytesToInt(buf, 64);
				additionalInfo.valueAt68 = Utils.bytesToInt(buf, 68);
				additionalInfo.valueAt72 = Utils.bytesToInt(buf, 72);
			}

			if (additionalInfo != null) {
				RealPlayer.this.sendMessageObj(144, 0, 0, additionalInfo);
			}
		}
	};
	private EZMediaPlayer.OnDisplayListener displayListener = new EZMediaPlayer.OnDisplayListener() {
		@Override
		public final void onDisplay(final byte[] data, final int frameType, final int width, final int height) {
			// the histogram is checked only once, on the first displayed frame
			if (RealPlayer.this.histogramChecked || !RealPlayer.this.histogramEnabled) {
				return;
			}
			// The flag is set before the task is scheduled, so frames arriving while the check
			// runs are skipped.
			RealPlayer.this.histogramChecked = true;
			ThreadManager.getDefaultPool().execute(new Runnable() {
				@Override
				public final void run() {
					// The check runs on a pool thread with the frame data and size; its integer
					// result goes out as arg1 of message 143.
					int result = HistogramUtil.checkHistogram(data, width, height, 1.0F, 1.0F);
					RealPlayer.this.sendMessage(143, result, 0);
				}

			});
		}

	};

	/**
	 * Keeps the application context rather than the one passed; reportInfo is created here, so
	 * getReportInfo never returns null.
	 */
	public RealPlayer(Context context, int playMode) {
		this.realPlayMode = playMode;
		this.context = context.getApplicationContext();
		this.appManager = AppManager.getInstance();
		this.tokenManager = VideoGoApi.getInstance();
		this.reportInfo = new RealPlayReportInfo();
	}

	/**
	 * playType selects a fixed prefix for 0 to 3 and a default prefix for any other value,
	 * followed by the type name from RealPlayConstant. getPlayTypeDescription passes realPlayMode
	 * as playType.
	 */
	public static String describePlayType(int playType, int realPlayType) {
		String prefix;
		switch (playType) {
		case 0:
			prefix = "普通预览->";
			break;
		case 1:
			prefix = "直播预览->";
			break;
		case 2:
			prefix = "局域网预览->";
			break;
		case 3:
			prefix = "HC预览->";
			break;
		default:
			prefix = "未知->";
		}

		return prefix + RealPlayConstant.getRealPlayTypeName(realPlayType);
	}

	@Override
	public final void setListener(PlayerRenderer listener) {
		this.surfaceCallback = listener;
	}

	@Override
	public final void setDeviceInfo(DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo) {
		// If either argument is null the call does nothing and the previous pair stays.
		if (deviceInfo != null && cameraInfo != null) {
			this.cameraInfo = cameraInfo;
			this.deviceInfo = deviceInfo;
			this.reportInfo.deviceType = this.deviceInfo.getDeviceType();
			this.reportInfo.serialNumber = this.cameraInfo.getDeviceSerial();
			this.reportInfo.channelNo = this.cameraInfo.getChannelNo();
			// getVideoLevel() maps to the report value: 0 to 2, 1 to 1, 2 to 0, and anything else
			// to 3.
			switch (this.cameraInfo.getVideoLevel()) {
			case 0:
				this.reportInfo.videoLevel = 2;
				break;
			case 1:
				this.reportInfo.videoLevel = 1;
				break;
			case 2:
				this.reportInfo.videoLevel = 0;
				break;
			default:
				this.reportInfo.videoLevel = 3;
			}
		}
	}

	@Override
	public final void disableHistogramCheck() {
		// Only the one-time histogram check is disabled. Playback continues.
		this.histogramEnabled = false;
	}

	/**
	 * An empty string and 0 stand in when info is not set, mostly for log lines.
	 */
	public final String getDeviceId() {
		return this.deviceInfo != null ? this.deviceInfo.getDeviceSerial() : "";
	}

	public final int getChannelNo() {
		return this.cameraInfo != null ? this.cameraInfo.getChannelNo() : 0;
	}

	@Override
	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	private void sendMessage(int what, int arg1, int arg2) {
		this.sendMessageObj(what, arg1, arg2, null);
	}

	private void sendMessageObj(int what, int arg1, int arg2, Object obj) {
		// The handler is read once into a local so a concurrent setHandler cannot swap it between
		// the null check and the send. With no handler, the message is logged and dropped.
		Handler handler = this.handler;
		if (handler == null) {
			LogUtil.errorLog("MediaPlayer-JAVA", "sendMessage mHandler is null:" + what);
		} else {
			Message message = handler.obtainMessage();
			message.what = what;
			message.arg1 = arg1;
			message.arg2 = arg2;
			message.obj = obj;
			handler.sendMessage(message);
		}
	}

	@Override
	public final boolean isPreRealPlay() {
		return this.preRealPlay;
	}

	/**
	 * This flag is the pre-play flag read by isPreRealPlay, startPlay, release and the token retry.
	 */
	@Override
	public final void setPreRealPlay(boolean enable) {
		this.preRealPlay = enable;
	}

	/**
	 * Stops the current player on a pool thread under the instance lock. player and stopped are
	 * checked again inside the task because they may change before it runs. It neither releases
	 * the player nor marks the instance stopped.
	 */
	private void stopPlayerAsync() {
		if (this.player != null && !this.stopped) {
			ThreadManager.getDefaultPool().execute(new Runnable() {
				@Override
				public final void run() {
					synchronized (RealPlayer.this) {
						if (RealPlayer.this.player != null && !RealPlayer.this.stopped) {
							RealPlayer.this.player.stop();
						}
						return;
					}
				}
			});
		}
	}

	/**
	 * Each case either schedules a recovery and returns, or breaks so the code reaches
	 * sendPlayFail. 245600 to 245602 and 260008 act and still fall through to sendPlayFail, while
	 * 260021 returns after posting 112.
	 */
	private void handlePlayFail(int errorCode) {
		LogUtil.debugLog("MediaPlayer-JAVA", new StringBuilder().append(this).append(":").append(this.getDeviceId()).append("/").append(this.getChannelNo()).append(" handlePlayFail:").append(errorCode).toString());
		switch (errorCode) {
		case 241006:
		case 241007:
		case 241008:
		case 241009:
		case 245530:
			// Stream-config errors refresh the config up to 3 times per instance. Example: the
			// fourth 241006 finds vtmRetryCount at 3 and goes to sendPlayFail.
			if (this.deviceInfo != null && this.cameraInfo != null && this.vtmRetryCount < 3) {
				++this.vtmRetryCount;
				LogUtil.debugLog("MediaPlayer-JAVA", new StringBuilder().append(this).append(":").append(this.getDeviceId()).append("/").append(this.getChannelNo()).append(" refreshVTMInfoPlay:").append(this.vtmRetryCount).toString());
				ThreadManager.getBackgroundPool().execute(new Runnable() {
					@Override
					public final void run() {
						try {
							// The request runs synchronously on the background pool; the new
							// config and its forced stream type are stored before retryPlay
							// rebuilds the player. A request failure ends play with the
							// exception's code.
							VTMInfoResp resp = RetrofitFactory.getRetrofit().create(CameraApi.class).getVTMInfo(RealPlayer.this.cameraInfo.getDeviceSerial(), RealPlayer.this.cameraInfo.getChannelNo()).execute();
							VTMInfo vtmInfo = resp.streamServerConfig;
							RealPlayer.this.deviceInfo.setVTMInfo(vtmInfo);
							RealPlayer.this.cameraInfo.forceStreamType = vtmInfo.getForceStreamType();
						} catch (VideoGoNetSDKException e) {
							e.printStackTrace();
							RealPlayer.this.sendPlayFail(e.getErrorCode());
							return;
						}

						RealPlayer.this.retryPlay();
					}
				});
				return;
			}
			break;
		case 245411:
		case 260007:
			// Only the first of these errors refreshes tokens and retries; a repeat goes to
			// sendPlayFail.
			if (!retryOnce) {
				refreshTokens(true);
				this.retryOnce = true;
				return;
			}
			break;
		case 245600:
		case 245601:
		case 245602:
			stopPlayerAsync();
			break;
		case 260008:
			refreshTokens(true);
			break;
		case 260021:
			sendMessage(112, errorCode, 0);
			stopPlayerAsync();
			return;
		case 330004:
			// This is a single P2P retry. The p2pRetry flag is also passed to
			// deviceInfo.getNetSdkChannelNo when the channel number is built in createPlayer.
			if (!p2pRetry && !this.stopped) {
				p2pRetry = true;
				ThreadManager.getDefaultPool().execute(new Runnable() {
					@Override
					public final void run() {
						RealPlayer.this.retryPlay();
					}
				});
				return;
			}
			break;
		case 330102:
		case 330154:
			if (!this.reconnectFlag) {
				// deviceInfo's play status is set to -1 before the retry. If deviceInfo is null or
				// the instance is stopped, the flag is still set and the method returns with
				// neither a retry nor a failure message.
				if (deviceInfo != null && !this.stopped) {
					deviceInfo.setPlayStatus(-1);
					ThreadManager.getDefaultPool().execute(new Runnable() {
						@Override
						public final void run() {
							RealPlayer.this.retryPlay();
						}
					});
				}
				this.reconnectFlag = true;
				return;
			}
			break;
		case 380355:
			// This retries only when ConnectionDetector.isNetworkAvailable(context) holds. retryFlag is cleared
			// again on the next video size change, allowing another single retry later.
			if (!this.retryFlag && !this.stopped && ConnectionDetector.isNetworkAvailable(this.context)) {
				ThreadManager.getDefaultPool().execute(new Runnable() {
					@Override
					public final void run() {
						RealPlayer.this.retryPlay();
					}
				});
				this.retryFlag = true;
				return;
			}
			break;
		default:
			break;
		}

		this.sendPlayFail(errorCode);
	}

	/**
	 * Synchronized with startPlay and release so one rebuild runs at a time. release stops the old
	 * player, then startPlay builds a new one from scratch. A BaseException from startPlay goes
	 * back to handlePlayFail, whose flags and counter limit repeats of each kind of retry.
	 */
	final synchronized void retryPlay() {
		if (!this.stopped) {
			release();
			try {
				this.player = null;
				this.startPlay();
			} catch (BaseException base) {
				this.handlePlayFail(base.getErrorCode());
			}
		}
	}

	/**
	 * Last step before a failure is shown. Mode 3 gets one retry for any code, and that retry uses
	 * data-source parameters because lanRetried is then true. Mode 2 retries once for 330005 after
	 * a 1 s sleep. Otherwise the instance is stopped and 103 is posted.
	 */
	final void sendPlayFail(int errorCode) {
		LogUtil.debugLog("MediaPlayer-JAVA", this + ":" + this.getDeviceId() + "/" + this.getChannelNo() + " mRealPlayMode:" + this.realPlayMode + ", mLanRetryed:" + this.lanRetried);
		if (this.realPlayMode == 3 && !this.lanRetried) {
			this.lanRetried = true;
			ThreadManager.getDefaultPool().execute(new Runnable() {
				@Override
				public final void run() {
					RealPlayer.this.retryPlay();
				}
			});
		} else if (this.realPlayMode == 2 && errorCode == 330005 && !this.retryFlag) {
			this.retryFlag = true;
			ThreadManager.getDefaultPool().execute(new Runnable() {
				@Override
				public final void run() {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					RealPlayer.this.retryPlay();
				}
			});
		} else {
			// markStopped() sets stopped, so every listener and queued task ignores this player from
			// here on.
			markStopped();
			// The report is closed and its status reset before the failure message carries
			// errorCode in arg1.
			this.reportInfo.stopReport();
			this.reportInfo.statusCode = 0;
			this.sendMessage(103, errorCode, 0);
			LogUtil.debugLog("MediaPlayer-JAVA", this + ":" + this.getDeviceId() + "/" + this.getChannelNo() + " sendPlayFailMsg:" + errorCode);
		}
	}

	/**
	 * Returns after about 10 seconds, on stop, or as soon as the surface is valid. It never
	 * throws, so callers must check isSurfaceValid() again.
	 */
	final void waitForSurface() {
		// Up to 100 polls 100 ms apart, about 10 s; the calling thread is blocked meanwhile, and
		// when called from startPlay the instance lock is held.
		int waitCount = 0;
		while (!this.isSurfaceValid() && !this.stopped && waitCount < 100) {
			LogUtil.debugLog("MediaPlayer-JAVA", this + ":" + this.getDeviceId() + "/" + this.getChannelNo() + " waitting for surfaceview not create,waitCount:" + waitCount + "mStopStatus:" + this.stopped);

			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			++waitCount;
		}

	}

	/**
	 * A SurfaceTexture goes through setDisplayEx and a SurfaceHolder through setDisplay; other
	 * non-null types are ignored and null detaches the display. Without a player the call has no
	 * effect.
	 */
	private synchronized void setDisplay(Object obj) {
		if (player != null) {
			if (obj != null) {
				if (obj instanceof SurfaceTexture) {
					player.setDisplayEx((SurfaceTexture) obj);
				} else if (obj instanceof SurfaceHolder) {
					player.setDisplay((SurfaceHolder) obj);
				}
			} else {
				player.setDisplay(null);
			}
		}
	}

	@Override
	public final boolean isSurfaceValid() {
		// The field is read once so a concurrent surface change cannot mix two objects in one
		// check.
		Object object = this.surface;
		if (object == null) {
			return false;
		}
		Surface s = null;
		if (object instanceof SurfaceTexture) {
			// A SurfaceTexture needs a temporary Surface to test, released right after; a holder's
			// surface belongs to the holder and is not released.
			s = new Surface((SurfaceTexture) object);
		} else if (object instanceof SurfaceHolder) {
			s = ((SurfaceHolder) object).getSurface();
		}
		boolean valid = s != null && s.isValid();
		if (s != null && object instanceof SurfaceTexture) {
			s.release();
		}
		if (!valid) {
			LogUtil.debugLog("MediaPlayer-JAVA", this + ":" + this.getDeviceId() + "/" + this.getChannelNo() + " is not valid");
			return false;
		}
		return true;
	}

	/**
	 * Fetching runs on a pool thread and is skipped once stopped. New tokens are handed to the
	 * stream client manager as an array; when retry is true and not in pre-play mode, play is
	 * rebuilt. No tokens ends play.
	 */
	private void refreshTokens(final boolean retry) {
		ThreadManager.getDefaultPool().execute(new Runnable() {
			@Override
			public final void run() {
				if (RealPlayer.this.stopped) {
					return;
				}
				List<String> tokens = RealPlayer.this.tokenManager.getTokens();
				if (tokens != null && tokens.size() > 0) {
					String[] array = tokens.toArray(new String[tokens.size()]);
					RealPlayer.this.appManager.getEZStreamClientManager().setTokens(array);
					// The token manager is cleared after the push, and getTokens is called once
					// more on a separate task whose result is not used here.
					RealPlayer.this.tokenManager.clearTokens();
					ThreadManager.getDefaultPool().execute(new Runnable() {
						@Override
						public final void run() {
							RealPlayer.this.tokenManager.getTokens();
						}
					});
					if (retry && !RealPlayer.this.preRealPlay) {
						RealPlayer.this.retryPlay();
					}
				} else {
					// The code is 260008 unless the token manager holds a nonzero error code,
					// which consumeErrorCode returns.
					int errorCode = 260008;
					int managerErrorCode = RealPlayer.this.tokenManager.consumeErrorCode();
					if (managerErrorCode != 0) {
						errorCode = managerErrorCode;
					}
					RealPlayer.this.sendPlayFail(errorCode);
				}
			}
		});
	}

	/**
	 * Mode 2 always uses the NetSDK path. Mode 3 tries it only before the LAN retry and only when
	 * deviceInfo.isLanLoginAvailable() holds. Every other mode uses PlayUtils.buildInitParam
	 * data-source parameters.
	 */
	private void createPlayer() throws BaseException {
		// This log line calls deviceInfo.isLanLoginAvailable(), so deviceInfo must be non-null;
		// startPlay checks that before calling.
		LogUtil.debugLog("MediaPlayer-JAVA", new StringBuilder().append(this).append(":").append(this.getDeviceId()).append("/").append(this.getChannelNo()).append(" createEZMediaPlayer mRealPlayMode:").append(this.realPlayMode).append(", mIsPreRealPlay:").append(this.preRealPlay).append(", mLanRetryed:").append(this.lanRetried).append(", LastLoginStatus:").append(this.deviceInfo.isLanLoginAvailable()).toString());
		// Both are cleared first so parameters from a previous attempt cannot be reused.
		this.initParam = null;
		this.dataSourceParam = null;
		if (realPlayMode != 2 && (realPlayMode != 3 || lanRetried)) {
			dataSourceParam = PlayUtils.buildInitParam(deviceInfo, cameraInfo, 0, 15);
			// A nonzero value from setStreamType overrides the stream type. Zero keeps the computed
			// one.
			if (streamType != 0) {
				dataSourceParam.iStreamType = streamType;
			}
	        LogUtil.debugLog("MediaPlayer-JAVA", this + ":setDataSource:" + JsonUtils.toJson(dataSourceParam));
		} else {
			// -1 means no NetSDK login; in mode 3 it selects the data-source fallback below.
			int userId = -1;
			if (realPlayMode == 2 || (realPlayMode == 3 && deviceInfo.isLanLoginAvailable())) {
				try {
					// The second argument is true only in mode 3; usedNetSdk is set only when
					// login returns without throwing.
					userId = deviceInfo.loginForPlay(this, realPlayMode == 3);
					usedNetSdk = true;
				} catch (HCNetSDKException e) {
					e.printStackTrace();
					// Mode 2 has no fallback and rethrows; mode 3 keeps userId at -1 and
					// continues.
					if (realPlayMode == 2) {
						throw e;
					}

					if (this.realPlayMode == 3) {
						e.getErrorCode();
					}
				}
			} else if (this.realPlayMode == 3) {
				// Mode 3 without LAN login available: checkLanLogin runs on a pool thread, and
				// this attempt continues with data-source parameters.
				ThreadManager.getDefaultPool().execute(new Runnable() {
					@Override
					public final void run() {
						if (RealPlayer.this.deviceInfo != null && !RealPlayer.this.stopped) {
							RealPlayer.this.deviceInfo.checkLanLogin();
						}
					}
				});
			}

			// Examples: mode 3 with a failed login gives dataSourceParam; mode 3 with login
			// returning 5 gives initParam with user ID 5; mode 2 always gives initParam, since a
			// failed login has already thrown.
			if (this.realPlayMode == 3 && userId == -1) {
				this.dataSourceParam = PlayUtils.buildInitParam(this.deviceInfo, this.cameraInfo, 0, 15);
				LogUtil.debugLog("MediaPlayer-JAVA", new StringBuilder().append(this).append(":setDataSource:").append(JsonUtils.toJson(this.dataSourceParam)).toString());
			} else {
				this.initParam = new InitParam();
				this.initParam.iNetSDKUserId = userId;
				// Cameras whose getVideoLevel() is 2 or more request stream type 1, others type 2. The
				// key-frame request after start depends on this value.
				this.initParam.iStreamType = this.cameraInfo.getVideoLevel() >= 2 ? 1 : 2;
				this.initParam.iStreamTimeOut = 5000;
				// The channel number comes from deviceInfo and depends on p2pRetry; without
				// deviceInfo the camera's channel is used.
				this.initParam.iNetSDKChannelNumber = this.deviceInfo != null ? this.deviceInfo.getNetSdkChannelNo(this.getChannelNo(), this.p2pRetry) : this.getChannelNo();
				this.initParam.iStreamSource = 0;
				LogUtil.debugLog("MediaPlayer-JAVA", this + ":setDataSource:" + JsonUtils.toJson(this.initParam));
			}
		}

		// If stopped during login, no player is created and player keeps its earlier value.
		if (!this.stopped) {
			// With a renderer, the FEC player class is created and attached to it; without one, a
			// plain player draws to the surface given through setDisplay.
			if (surfaceCallback != null) {
				EZFECMediaPlayer fecPlayer = new EZFECMediaPlayer(appManager.getEZStreamClientManager());
				player = fecPlayer;
				surfaceCallback.attachPlayer(fecPlayer, 1);
			} else {
				player = new EZMediaPlayer(appManager.getEZStreamClientManager());
			}

			// Listeners are attached before setDataSource and before start.
			player.setOnErrorListener(errorListener);
			player.setOnInfoListener(infoListener);
			player.setDelayListener(delayListener);
			player.setOnOblatixInfoListener(additionalInfoListener);
			if (initParam != null) {
				// Both paths pass the same needsSecretKey result.
				player.setDataSource(initParam, needsSecretKey());
			} else {
				player.setDataSource(dataSourceParam, needsSecretKey());
			}

			// The secret key is applied after setDataSource, and only when deviceInfo.getPassword()
			// is non-empty.
			if (!TextUtils.isEmpty(deviceInfo.getPassword())) {
				player.setSecretKey(deviceInfo.getPassword());
			}
		}

	}

	/**
	 * When getIsEncrypt() is nonzero, the key is always required. When it is zero, the key is
	 * required only if getPasswordMd5() is empty and getPassword() is non-empty.
	 */
	private boolean needsSecretKey() {
		boolean needed = true;
		if (this.deviceInfo.getIsEncrypt() == 0 && TextUtils.isEmpty(this.deviceInfo.getPasswordMd5())) {
			if (TextUtils.isEmpty(this.deviceInfo.getPassword())) {
				needed = false;
			}
		} else if (this.deviceInfo.getIsEncrypt() == 0) {
			needed = false;
		}

		return needed;
	}

	@Override
	public final synchronized void startPlay() throws BaseException {
        if (deviceInfo == null || cameraInfo == null) {
            throw new InnerException("player is null", 400001);
        }
	    if (!stopped) {
            // The report's start time is taken before the player is built.
            reportInfo.startReport(System.currentTimeMillis());
            if (preRealPlay) {
                // Unless preconnectedByType6 is set, stale preconnect info is cleared when the
                // device is not already playing through its preconnect.
                if (!deviceInfo.preconnectedByType6) {
                    EZStreamClientManager ezstm = AppManager.getInstance().getEZStreamClientManager();
                    if (!ezstm.isPlayingWithPreconnect(getDeviceId())) {
                        LogUtil.debugLog("MediaPlayer-JAVA", new StringBuilder().append("clearPreconnectInfo:").append(getDeviceId()).toString());
                        ezstm.clearPreconnectInfo(getDeviceId());
                    } else {
                        LogUtil.debugLog("MediaPlayer-JAVA", new StringBuilder().append("isPlayingWithPreconnect:").append(getDeviceId()).toString());
                    }
                }

                createPlayer();
                // The player is registered under the camera serial; release leaves it untouched in
                // pre-play mode.
                PreRealPlayManager.getInstance().setPreMediaPlayer(cameraInfo.getDeviceSerial(), player);
            } else {
                LogUtil.infoLog("MediaPlayer-JAVA", this + ":" + getDeviceId() + "/" + getChannelNo() + " startPlay start time:" + DateTimeUtil.format("HH:mm:ss:SSS"));
                sendMessage(125, 0, 0);
                createPlayer();
                // stopped is checked again after createPlayer because markStopped can run during
                // login.
                if (!stopped) {
                    // The wait holds the instance lock for up to about 10 s; if the surface is
                    // still invalid, 400041 is thrown to the caller.
                    if (!isSurfaceValid()) {
                        waitForSurface();
                        if (!isSurfaceValid()) {
                            throw new InnerException("surface is null", 400041);
                        }
                    }

                    setDisplay(surface);
                    waitP2PPreviewing();
                    // Software decoding is requested before start; startZoom refuses when hard
                    // decoding is reported.
                    player.setHard(false);
                    if (!stopped) {
                        player.start();
                        // Runs on a pool thread after start; only the NetSDK path (initParam
                        // non-null) sends a key-frame request, using the login user ID and channel
                        // from initParam.
                        ThreadManager.getDefaultPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (RealPlayer.this.initParam != null && !RealPlayer.this.stopped) {
                                    if (RealPlayer.this.initParam.iStreamType == 1) {
                                        RealPlayer.this.appManager.getNetSDKInstance().NET_DVR_MakeKeyFrame(RealPlayer.this.initParam.iNetSDKUserId, RealPlayer.this.initParam.iNetSDKChannelNumber);
                                    } else if (RealPlayer.this.initParam.iStreamType == 2) {
                                        RealPlayer.this.appManager.getNetSDKInstance().NET_DVR_MakeKeyFrameSub(RealPlayer.this.initParam.iNetSDKUserId, RealPlayer.this.initParam.iNetSDKChannelNumber);
                                    }
                                }
                            }
                        });
                        LogUtil.infoLog("MediaPlayer-JAVA", this + ":" + getDeviceId() + "/" + getChannelNo() + " startPlay done");
                    }
                }
            }
        }
    }

	/**
	 * Only when getRealPlayType() is 6, this waits while a P2P preview of the same camera is
	 * active. It waits at most 5 × 500 ms = 2.5 s and stops early on stop.
	 */
	private void waitP2PPreviewing() {
		if (this.deviceInfo != null && this.deviceInfo.getRealPlayType() == 6 && this.cameraInfo != null) {
			for (int waitCount = 0; !this.stopped && waitCount < 5 && this.appManager.getEZStreamClientManager().isP2PPreviewing(this.cameraInfo.getDeviceSerial(), this.cameraInfo.getChannelNo()); ++waitCount) {
				LogUtil.debugLog("MediaPlayer-JAVA", new StringBuilder().append(this).append(":").append(this.getDeviceId()).append("/").append(this.getChannelNo()).append(" isP2PPreviewing waiting").toString());

				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public final synchronized void release() {
		if (this.player != null) {
			LogUtil.infoLog("MediaPlayer-JAVA", this + ":" + this.getDeviceId() + "/" + this.getChannelNo() + " stopPlay:" + this.preRealPlay);
			if (!this.preRealPlay) {
				Calendar calendar = this.getPlayTime();
				LogUtil.infoLog("MediaPlayer-JAVA", new StringBuilder().append(this).append(":").append(this.getDeviceId()).append("/").append(this.getChannelNo()).append(" stopPlay:").append(calendar != null ? calendar.toString() : "end").toString());
				this.stopRecording();
				this.player.stop();
				if (this.usedNetSdk && this.deviceInfo != null) {
					this.deviceInfo.logoutForPlay(this);
				}

				// Statistics are read while the player still exists; the root JSON and sub-entries
				// go into reportInfo, which is then logged as a group.
				if (this.player.getRootStatistics() != null) {
					this.reportInfo.stopReport();
					String rootStaticJson = this.player.getRootStatistics().getRootStaticJson();
					LogUtil.debugLog("MediaPlayer-JAVA", "rootStaticJson:" + rootStaticJson);
					this.reportInfo.publicInfo = rootStaticJson;
					ArrayList<String> allSubStatisticeJson = this.player.getRootStatistics().getAllSubStatisticeJson();
					LogUtil.debugLog("MediaPlayer-JAVA", "allSubStatisticeJsons:" + allSubStatisticeJson);
					this.reportInfo.addPlayInfos(allSubStatisticeJson);
					OblatixLog.group(this.reportInfo.buildInfoArray());
				}

				this.player.release();
				// Clearing displaying makes the next size report send 102 again.
				this.displaying = false;
				LogUtil.infoLog("MediaPlayer-JAVA", this + ":" + this.getDeviceId() + "/" + this.getChannelNo() + " stopPlay release");
			}
		}

	}

	@Override
	public final Calendar getPlayTime() {
		Calendar calendar = null;
		if (this.player != null) {
			EZMediaPlayer.EZOSDTime osdTime = this.player.getOSDTime();
			if (osdTime != null || this.osdCalendar != null) {
				if (this.osdCalendar == null) {
					this.osdCalendar = Calendar.getInstance();
				}

				if (osdTime != null) {
					// OSD months are 1-based and Calendar months 0-based: OSD month 3 becomes
					// Calendar.MARCH (2).
					this.osdCalendar.set(osdTime.year, osdTime.month - 1, osdTime.day, osdTime.hour, osdTime.min, osdTime.sec);
				}

				// A new Calendar is returned so callers cannot change osdCalendar.
				calendar = Calendar.getInstance();
				calendar.setTimeInMillis(this.osdCalendar.getTimeInMillis());
			}
		}

		return calendar;
	}

	@Override
	public final synchronized void startRecording(String recordFilePath, String thumbnailPath, Resources resources, int watermarkResId) throws BaseException {
		if (this.player == null || this.player.isRecording()) {
			throw new InnerException("is recording", 400002);
		}
		if (!this.stopped) {
			this.capturePicture(thumbnailPath, null, resources, watermarkResId);
			this.player.startRecordingEx(recordFilePath);
			this.recordPath = thumbnailPath;
			this.recordFileName = recordFilePath;
		}
	}

	@Override
	public final synchronized void stopRecording() {
		// Stops recording. When the recording is empty (nothing was recorded), the database entry and
		// both files are removed.
		if (this.player != null && this.player.isRecording()) {
			this.player.stopRecordingEx();
			// File.length() is 0 also for a missing file, so a recording never written is cleaned
			// up the same way.
			if (new File(this.recordFileName).length() == 0) {
				DatabaseUtil.deleteImage(this.context, this.recordFileName);
				FileUtil.deleteFile(this.recordFileName);
				FileUtil.deleteFile(this.recordPath);
			}

			this.recordPath = null;
			this.recordFileName = null;
		}

	}

	@Override
	public final boolean isHardDecoding() {
		return this.player == null ? false : this.player.isHard();
	}

    @Override
    public final boolean capturePicture(String picturePath, String thumbnailPath, Resources resources, int watermarkResId) throws BaseException {
        // captureBitmap throws 400001 without a player; the bitmap, paths and watermark go to
        // BitmapUtils.saveBitmaps, whose result is returned.
        return BitmapUtils.saveBitmaps(picturePath, thumbnailPath, this.captureBitmap(), resources, watermarkResId);
    }

	@Override
	public final Bitmap captureBitmap() throws BaseException {
		if (this.player == null) {
			throw new InnerException("player is null", 400001);
		}
		return this.player.capture();
	}

	@Override
	public final void setAutoSound(boolean state) {
		this.autoSound = state;
	}

	@Override
	public final void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	@Override
	public final boolean openSound() {
		boolean openSound = false;
		// This turns sound on, or off where not allowed. Sound opens only in the normal ringer mode
		// with no voice talk running. A missing AudioManager or any exception counts as allowed.
		if (this.player != null && this.player.isPlaying() && !this.stopped) {
			try {
				AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
				if (audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
					if (this.appManager.isVoiceTalking()) {
						LogUtil.debugLog("MediaPlayer-JAVA", "isVoiceTalking, openSound fail");
						openSound = false;
					} else {
						openSound = true;
					}
				} else {
					LogUtil.debugLog("MediaPlayer-JAVA", "openSound getRingerMode not normal");
					openSound = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				openSound = true;
			}

			if (this.player != null && this.player.isPlaying() && !this.stopped) {
				// Example: allowed with soundOn false calls playSound and sets soundOn; not
				// allowed with soundOn true calls stopSound; any other combination makes no call.
				if (openSound && !this.soundOn) {
					this.player.playSound();
					this.soundOn = true;
				} else if (!openSound && this.soundOn) {
					this.player.stopSound();
					this.soundOn = false;
				}

				LogUtil.debugLog("MediaPlayer-JAVA", "openSound playSound:" + openSound);
				this.autoSound = true;
				return openSound;
			}
		}

		return false;
	}

	@Override
	public final boolean closeSound() {
		if (this.player != null && this.player.isPlaying()) {
			LogUtil.debugLog("MediaPlayer-JAVA", "stopSound");
			if (this.soundOn) {
				this.player.stopSound();
				this.soundOn = false;
			}

			this.autoSound = false;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final void setSurfaceTexture(final SurfaceTexture surfaceTexture) {
		// The renderer, if any, gets the new target first, then the field is updated.
		if (this.surfaceCallback != null) {
			this.surfaceCallback.setTarget(surfaceTexture);
		}

		this.surface = surfaceTexture;
		// The player is rebound directly only when the surface is being cleared, or when no
		// renderer owns the target (no renderer, or getCorrectType() is -1). The rebind runs on a
		// pool thread because setDisplay takes the instance lock.
		if (this.player != null && (this.surface == null || this.surfaceCallback == null || this.surfaceCallback.getCorrectType() == -1)) {
			ThreadManager.getDefaultPool().execute(new Runnable() {
				@Override
				public final void run() {
					// The task checks player and the conditions again because they may change
					// before it runs; once stopped it detaches the display with null instead of
					// binding.
					if (RealPlayer.this.player == null) {
						return;
					}
					if (surfaceTexture == null || RealPlayer.this.surfaceCallback == null || RealPlayer.this.surfaceCallback.getCorrectType() == -1) {
						RealPlayer.this.setDisplay(RealPlayer.this.stopped ? null : surfaceTexture);
						LogUtil.infoLog("MediaPlayer-JAVA", new StringBuilder().append(RealPlayer.this).append(":").append(RealPlayer.this.getDeviceId()).append("/").append(RealPlayer.this.getChannelNo()).append(" setPlaySurface done").toString());
					}
				}
			});
		}
	}

	@Override
	public final void setSurfaceHolder(final SurfaceHolder holder) {
		if (this.surfaceCallback != null) {
			this.surfaceCallback.setTarget(holder);
		}
		this.surface = holder;
		if (this.player != null && (this.surface == null || this.surfaceCallback == null || this.surfaceCallback.getCorrectType() == -1)) {
			ThreadManager.getDefaultPool().execute(new Runnable() {
				@Override
				public final void run() {
					if (RealPlayer.this.player == null) {
						return;
					}
					if (holder == null || RealPlayer.this.surfaceCallback == null || RealPlayer.this.surfaceCallback.getCorrectType() == -1) {
						RealPlayer.this.setDisplay(RealPlayer.this.stopped ? null : holder);
						LogUtil.infoLog("MediaPlayer-JAVA", new StringBuilder().append(RealPlayer.this).append(":").append(RealPlayer.this.getDeviceId()).append("/").append(RealPlayer.this.getChannelNo()).append(" setPlaySurface done").toString());
					}
				}
			});
		}
	}

	@Override
	public final void markStopped() {
		// Nothing in this class clears stopped, so after markStopped this instance cannot play again.
		this.stopped = true;
		// The renderer is released here; the player itself is stopped and freed by release, not by
		// this method.
		if (this.surfaceCallback != null) {
			this.surfaceCallback.release();
		}
	}

	@Override
	public final int getPlayType() {
		return this.playType;
	}

	@Override
	public final RealPlayReportInfo getReportInfo() {
		return this.reportInfo;
	}

	@Override
	public final String getPlayTypeDescription() {
		// Logs on each call; the description combines realPlayMode as prefix with playType's name.
		LogUtil.infoLog("MediaPlayer-JAVA", new StringBuilder().append(this).append(":").append(this.getDeviceId()).append("/").append(this.getChannelNo()).append(" getPlayType:").append(this.playType).toString());
		return describePlayType(this.realPlayMode, this.playType);
	}

	@Override
	public final long getStreamFlow() {
		// Zero without a player.
		return this.player != null ? this.player.getStreamFlow() : 0L;
	}

	@Override
	public final boolean startZoom(boolean hasFlag, RectF original, RectF current) throws BaseException {
		boolean result = false;
		if (this.player != null && this.player.isPlaying()) {
			if (!hasFlag) {
				result = this.player.setDisplayRegion(null);
			} else {
				if (original == null || current == null) {
					throw new InnerException("original/current is null", 400001);
				}

				// Zooming fails with 400037 when isHardDecoding() reports true.
				if (this.isHardDecoding()) {
					throw new InnerException("player hard limit", 400037);
				}

				LogUtil.verboseLog("MediaPlayer-JAVA", new StringBuilder().append("original:").append(JsonUtils.toJson(original)).toString());
				LogUtil.verboseLog("MediaPlayer-JAVA", new StringBuilder().append("current:").append(JsonUtils.toJson(current)).toString());
				int videoWidth = this.player.getVideoWidth();
				int videoHeight = this.player.getVideoHeight();
				// scale is the original width over the current width; the vertical offset uses the
				// current height, while the region's height reuses the same width-based scale.
				float scale = (float) ((double) original.width() * 1.0D / (double) current.width());
				float offsetX = (float) ((double) (videoWidth * Math.abs(current.left - original.left)) * 1.0D / (double) current.width());
				float offsetY = (float) ((double) (videoHeight * Math.abs(current.top - original.top)) * 1.0D / (double) current.height());
				Player.MPRect fullRect = new Player.MPRect();
				fullRect.left = 0;
				fullRect.top = 0;
				fullRect.right = videoWidth;
				fullRect.bottom = videoHeight;
				Player.MPRect displayRect = new Player.MPRect();
				displayRect.left = (int) offsetX;
				displayRect.top = (int) offsetY;
				displayRect.right = (int) ((float) videoWidth * scale + offsetX);
				displayRect.bottom = (int) ((float) videoHeight * scale + offsetY);
				// Both rects go through PlayUtils.clampRect before the region is applied.
				PlayUtils.clampRect(fullRect, displayRect);
				result = this.player.setDisplayRegion(displayRect);

			}
		}
		return result;
	}

	@Override
	public final void startReport() {
		// Restarts the report clock with the current time.
		this.reportInfo.startReport(System.currentTimeMillis());
	}

	@Override
	public final void setWindowSize(int windowWidth, int windowHeight) {
		// Each dimension is set only while still 0, so the first nonzero value sticks: (1080, 608)
		// followed by (1920, 1080) keeps 1080x608.
		RealPlayReportInfo info = this.reportInfo;
		if (info.windowWidth == 0) {
			info.windowWidth = windowWidth;
		}

		if (info.windowHeight == 0) {
			info.windowHeight = windowHeight;
		}

	}

	@Override
	public final void setVideoLevel(int playState) {
		// Stores the value in playState.
		this.playState = playState;
	}

	@Override
	public final void setDisplaySize(int width, int height) {
		// Forwarded only to a renderer; without one the call has no effect.
		if (this.surfaceCallback != null) {
			this.surfaceCallback.setViewSize(width, height);
		}

	}
}
