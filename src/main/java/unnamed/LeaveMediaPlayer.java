/*
 * Runs three cloud jobs for the one leave message held by a LeaveMessageExecute: uploading a local
 * voice file, downloading a message into a file or a voice player, and playing video through a
 * media player. Each job sets the executor's running flag, posts a start code to the executor's
 * handler, creates a stream client, and waits while running stays true, then stops the stream and
 * destroys the client. stop(), pause(), release() and the stream and player callbacks end a job
 * only by clearing running. The blocking start methods therefore have to be called on a thread
 * other than the one that ends them. Outcomes reach the handler through sendMessage as a numeric
 * what code, with an error code or 0 in arg1 and the item in obj.
 */
package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.oblatix.player.EZMediaPlayer;
import com.oblatix.stream.DownloadCloudParam;
import com.oblatix.stream.EZStreamCallback;
import com.oblatix.stream.EZStreamClient;
import com.oblatix.stream.UploadVoiceParam;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.exception.BaseException;
import com.videogo.exception.EZStreamClientException;
import com.videogo.exception.InnerException;
import com.videogo.leavemessage.LeaveMessageExecute;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.main.AppManager;
import com.videogo.util.JsonUtils;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public final class LeaveMediaPlayer extends BaseLeaveMessagePlayer {
    private Context context = null;
    private AppManager appManager = null;
    /**
     * Executor shared with the base class through setMessageExecutor. Every callback and job reads
     * its running flag, handler and item from here, and each one does nothing when it is null.
     */
    LeaveMessageExecute messageExecute = null;
    /**
     * Client for the current upload or download. createStreamClient makes a new one for each job
     * and destroyStreamClient drops it at the job's end.
     */
    private EZStreamClient streamClient = null;
    private EZStreamCallback streamCallback = null;
    /**
     * Non-null only from startCloudVideoPlay until stopCloudVideoPlay. The surface runnables, the
     * time getters and pausePlay/resumePlay check it before use.
     */
    EZMediaPlayer mediaPlayer = null;
    /**
     * Holds either a SurfaceHolder or a SurfaceTexture, whichever setter ran last. It is volatile,
     * so startCloudVideoPlay sees a value that was set on another thread.
     */
    private volatile Object displaySurface = null;
    /**
     * Created on first use by getCurrentTime and then reused for every later OSD reading.
     */
    private Calendar osdCalendar = null;
    /**
     * These three listeners are attached to each new player made in startCloudVideoPlay.
     */
    private EZMediaPlayer.OnErrorListener errorListener;
    private EZMediaPlayer.OnInfoListener infoListener;
    private EZMediaPlayer.OnCompletionListener completionListener;

    /**
     * The stream callback and the player listeners are built once here. Each one reads
     * messageExecute when it fires, so it follows whichever executor is set later.
     */
    public LeaveMediaPlayer(Context context) {
        super(context);
        this.context = context;
        this.appManager = AppManager.getInstance();
        // The stream client delivers data and errors here. The callback feeds bytes to the voice
        // player and to the download file, and turns end markers and error messages into handler
        // codes.
        this.streamCallback = new EZStreamCallback() {
            @Override
            public final void onStatisticsCallBack(int type, String param) {
            }

            @Override
            public final void onDataCallBack(int datatype, byte[] data, int len) {
                LogUtil.debugLog("LeaveMediaPlayer", "onDataCallBack datatype:" + datatype + ", len:" + len);
                // Data that arrives after running was cleared, or before any executor is set, is
                // dropped.
                if (LeaveMediaPlayer.this.messageExecute != null && LeaveMediaPlayer.this.messageExecute.running) {
                    // 100 marks the end of the stream
                    if (datatype != 100) {
                        if (data == null || len == 0) {
                            LogUtil.debugLog("LeaveMediaPlayer", "onDataCallBack data null");
                            return;
                        }
                        // bytesReceived lets an end marker that comes before any data be told
                        // apart from the end of a finished stream.
                        LeaveMediaPlayer.this.messageExecute.bytesReceived += len;
                        if (LeaveMediaPlayer.this.messageExecute.voicePlayer != null) {
                            // A failed inputData is only logged. chunkCount still counts the chunk, and the
                            // bytes still go to downloadStream.
                            if (LeaveMediaPlayer.this.messageExecute.voicePlayer.inputData(data, len) != 0) {
                                LogUtil.infoLog("LeaveMediaPlayer", "startPlayLeaveVoice processRemoteVoiceData fail");
                            }
                            LeaveMediaPlayer.this.messageExecute.chunkCount++;
                        }
                        if (LeaveMediaPlayer.this.messageExecute.downloadStream != null) {
                            // Writing and flushing each chunk keeps downloadStream holding every byte received
                            // so far. A write error is printed and the stream goes on.
                            synchronized (LeaveMediaPlayer.this.messageExecute.downloadStream) {
                                try {
                                    LeaveMediaPlayer.this.messageExecute.downloadStream.write(data, 0, len);
                                    LeaveMediaPlayer.this.messageExecute.downloadStream.flush();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (LeaveMediaPlayer.this.messageExecute.bytesReceived == 0) {
                        // An end marker before any data is only logged. running stays set, so the
                        // wait loop keeps polling.
                        LogUtil.infoLog("LeaveMediaPlayer", LeaveMediaPlayer.this.messageExecute.item.getMessageId() + " wait STREAM_TYPE_END");
                    } else {
                        // Clearing running here ends the 200 ms wait loop in downloadFromCloud or startCloudVoicePlay. 205 is
                        // posted only when downloadStream is set, which downloadFromCloud does.
                        LeaveMediaPlayer.this.messageExecute.running = false;
                        if (LeaveMediaPlayer.this.messageExecute.downloadStream != null) {
                            if (LeaveMediaPlayer.this.messageExecute != null) {
                                LeaveMediaPlayer.this.messageExecute.completed = true;
                                LeaveMediaPlayer.sendMessage(LeaveMediaPlayer.this.messageExecute.handler, 205, 0, LeaveMediaPlayer.this.messageExecute.item);
                            }
                        }
                    }
                }
            }

            @Override
            public final void onMessageCallBack(int msgType, int param) {
                LogUtil.debugLog("LeaveMediaPlayer", "onMessageCallBack msg:" + msgType + ", result:" + param);
                // Only msgType 1 is handled, and only as a failure: the raw result is converted,
                // running is cleared so the wait loop ends, and 203 is posted.
                if (msgType == 1) {
                    int convertedErrorCode = EZStreamClientException.convertErrorCode(param);
                    LogUtil.debugLog("LeaveMediaPlayer", "handleDownloadFail:" + convertedErrorCode);
                    if (LeaveMediaPlayer.this.messageExecute != null) {
                        LeaveMediaPlayer.this.messageExecute.running = false;
                        LeaveMediaPlayer.sendMessage(LeaveMediaPlayer.this.messageExecute.handler, 203, convertedErrorCode, LeaveMediaPlayer.this.messageExecute.item);
                    }
                }
            }
        };
        // Gives video playback failures the same 203 code that download failures use.
        this.errorListener = new EZMediaPlayer.OnErrorListener() {
            @Override
            public final boolean onError(EZMediaPlayer player, EZMediaPlayer.MediaError what, int extra) {
                int convertedErrorCode;
                // Every error kind is reported as handled. Only timeout, out-of-memory and unknown
                // errors clear running and post 203.
                switch (what) {
                    case MEDIA_ERROR_TIMEOUT:
                        int timeoutErrorCode = 260015;
                        LogUtil.debugLog("LeaveMediaPlayer", "handleDownloadFail:" + timeoutErrorCode);
                        if (LeaveMediaPlayer.this.messageExecute != null) {
                            LeaveMediaPlayer.this.messageExecute.running = false;
                            LeaveMediaPlayer.sendMessage(LeaveMediaPlayer.this.messageExecute.handler, 203, timeoutErrorCode, LeaveMediaPlayer.this.messageExecute.item);
                        }
                        break;
                    case MEDIA_ERROR_OUTOF_MEMORY:
                        int memoryErrorCode = 269999;
                        LogUtil.debugLog("LeaveMediaPlayer", "handleDownloadFail:" + memoryErrorCode);
                        if (LeaveMediaPlayer.this.messageExecute != null) {
                            LeaveMediaPlayer.this.messageExecute.running = false;
                            LeaveMediaPlayer.sendMessage(LeaveMediaPlayer.this.messageExecute.handler, 203, memoryErrorCode, LeaveMediaPlayer.this.messageExecute.item);
                        }
                        break;
                    case MEDIA_ERROR_UNKNOWN:
                        // Unlike the two fixed codes above, this code comes from converting the
                        // player's extra value.
                        convertedErrorCode = EZStreamClientException.convertErrorCode(extra);
                        LogUtil.debugLog("LeaveMediaPlayer", "handleDownloadFail:" + convertedErrorCode);
                        if (LeaveMediaPlayer.this.messageExecute != null) {
                            LeaveMediaPlayer.this.messageExecute.running = false;
                            LeaveMediaPlayer.sendMessage(LeaveMediaPlayer.this.messageExecute.handler, 203, convertedErrorCode, LeaveMediaPlayer.this.messageExecute.item);
                            break;
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Handles the first video size change and the prepared event; every path returns true.
        this.infoListener = new EZMediaPlayer.OnInfoListener() {
            @Override
            public final boolean onInfo(EZMediaPlayer player, EZMediaPlayer.MediaInfo what) {
                switch (what) {
                    case MEDIA_INFO_VIDEO_SIZE_CHANGED:
                        // firstPictureReported makes 242 go out only once per executor, on the first size change
                        // while running is set.
                        if (LeaveMediaPlayer.this.messageExecute != null && LeaveMediaPlayer.this.messageExecute.running && !LeaveMediaPlayer.this.messageExecute.firstPictureReported) {
                            LeaveMediaPlayer.this.messageExecute.firstPictureReported = true;
                            LeaveMediaPlayer.sendMessage(LeaveMediaPlayer.this.messageExecute.handler, 242, 0, LeaveMediaPlayer.this.messageExecute.item);
                            return true;
                        }
                        return true;
                    case MEDIA_INFO_PLAY_PREPARED:
                        // On a prepared event during a run, recording starts into the LeaveMessage
                        // directory under the message id and sound is turned on. Outside a run,
                        // this case falls through to the default return.
                        if (LeaveMediaPlayer.this.messageExecute != null && LeaveMediaPlayer.this.messageExecute.running && LeaveMediaPlayer.this.mediaPlayer != null) {
                            LeaveMediaPlayer.this.mediaPlayer.startRecordingEx(LeaveMessageManager.getMessagePath() + "/" + LeaveMediaPlayer.this.messageExecute.item.getMessageId());
                            LeaveMediaPlayer.this.mediaPlayer.playSound();
                            return true;
                        }
                    default:
                        return true;
                }
            }
        };
        this.completionListener = new EZMediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(EZMediaPlayer player) {
                LogUtil.debugLog("LeaveMediaPlayer", "onCompletion");
                // Marks the executor completed and posts 205, then 224, in that order.
                if (LeaveMediaPlayer.this.messageExecute != null) {
                    LeaveMediaPlayer.this.messageExecute.completed = true;
                    LeaveMediaPlayer.sendMessage(LeaveMediaPlayer.this.messageExecute.handler, 205, 0, LeaveMediaPlayer.this.messageExecute.item);
                }
                if (LeaveMediaPlayer.this.messageExecute != null) {
                    LeaveMediaPlayer.sendMessage(LeaveMediaPlayer.this.messageExecute.handler, 224, 0, LeaveMediaPlayer.this.messageExecute.item);
                }
            }
        };
    }

    @Override
    public final void setMessageExecutor(LeaveMessageExecute execute) {
        // The executor is kept here as well as in the base class because the constructor's
        // callbacks read this field.
        super.setMessageExecutor(execute);
        this.messageExecute = execute;
    }

    /**
     * May leave streamClient null. Each job checks for that and throws 400001.
     */
    private void createStreamClient() {
        this.streamClient = this.appManager.getEZStreamClientManager().createCASClient();
    }

    /**
     * A second call does nothing, because the field is nulled after the client is destroyed.
     */
    private void destroyStreamClient() {
        if (this.streamClient != null) {
            this.appManager.getEZStreamClientManager().destroyClient(this.streamClient);
            this.streamClient = null;
        }
    }

    /**
     * Blocks until the whole file is sent, an error occurs or another thread clears running. Every
     * failure after the start is posted as 200 with a converted code. Once the client exists,
     * every path ends by closing the file and destroying the client.
     */
    @Override
    public final void uploadVoiceToCloud(File voicemailFile) throws BaseException {
        if (this.messageExecute == null) {
            throw new InnerException("LeaveMessageExecute is null", 400001);
        }
        LogUtil.infoLog("LeaveMediaPlayer", "startUploadCloud");
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(voicemailFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Opening fails before running is set, so no 201 is posted and nothing needs undoing.
        if (inputStream == null) {
            throw new InnerException("voicemailFile open fail", 400017);
        }
        // 201 is posted before the client is created, so the handler hears of the start even when
        // client creation then fails and throws.
        this.messageExecute.running = true;
        sendMessage(this.messageExecute.handler, 201, 0, this.messageExecute.item);
        createStreamClient();
        // Without a client, the file is closed and running cleared before throwing.
        if (this.streamClient == null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.messageExecute.running = false;
            throw new InnerException("createCASClient fail", 400001);
        }
        // uploadComplete stays false unless the read loop reaches end of file. A stopUpload2Cloud failure
        // clears it again, and a stop() during the upload leaves it false.
        this.messageExecute.uploadComplete = false;
        // running can already be false here if stop() ran after 201 was posted. The upload is then
        // skipped, but the file is still closed and the client destroyed.
        if (this.messageExecute.running) {
            LeaveMessageItem messageItem = this.messageExecute.item;
            UploadVoiceParam uploadVoiceParam = new UploadVoiceParam();
            uploadVoiceParam.szAuthorization = "";
            // The client session joins a fixed prefix with the current API session id.
            uploadVoiceParam.szClientSession = "hik$shipin7#1#USK#" + VideoGoApi.getInstance().sessionId;
            uploadVoiceParam.szFileID = messageItem.getMessageId();
            uploadVoiceParam.iFrontType = 2;
            uploadVoiceParam.szFileName = messageItem.getDeviceSerial() + "_1";
            uploadVoiceParam.iFileType = 5;
            uploadVoiceParam.szTimestamp = "";
            ST_SERVER_INFO streamerInfo = AppManager.getInstance().getStreamerInfo();
            uploadVoiceParam.szServerIP = streamerInfo.szServerIP;
            uploadVoiceParam.iServerPort = streamerInfo.nServerPort;
            // keep the client session out of the log
            String clientSession = uploadVoiceParam.szClientSession;
            uploadVoiceParam.szClientSession = "";
            LogUtil.infoLog("LeaveMediaPlayer", "startUpload2Cloud:" + JsonUtils.toJson(uploadVoiceParam));
            uploadVoiceParam.szClientSession = clientSession;
            // A non-zero start result skips the read loop; it is converted and posted as 200.
            int startUpload2Cloud = this.streamClient.startUpload2Cloud(uploadVoiceParam);
            if (startUpload2Cloud == 0) {
                byte[] data = new byte[4096];
                // The file goes out in chunks of up to 4096 bytes until read returns nothing. A
                // 10000-byte file is sent as 4096, 4096 and 1808, and the next read ends the loop.
                // A failed chunk or a read error clears running and posts 200.
                while (this.messageExecute.running) {
                    try {
                        int count = inputStream.read(data, 0, 4096);
                        if (count <= 0) {
                            this.messageExecute.running = false;
                            this.messageExecute.uploadComplete = true;
                        } else {
                            int inputResult = this.streamClient.inputData2Cloud(data, count);
                            if (inputResult != 0) {
                                int result = EZStreamClientException.convertErrorCode(inputResult);
                                LogUtil.infoLog("LeaveMediaPlayer", "inputData2Cloud fail:" + result);
                                this.messageExecute.running = false;
                                sendMessage(this.messageExecute.handler, 200, result, this.messageExecute.item);
                            }
                        }
                    } catch (IOException e) {
                        this.messageExecute.running = false;
                        sendMessage(this.messageExecute.handler, 200, 400018, this.messageExecute.item);
                        e.printStackTrace();
                    }
                }
                LogUtil.infoLog("LeaveMediaPlayer", "stopUpload2Cloud");
                // The upload is stopped after every exit from the loop: end of file, a failed
                // chunk, a read error or stop().
                int stopUpload2CloudResult = this.streamClient.stopUpload2Cloud();
                if (stopUpload2CloudResult != 0) {
                    int stopErrorCode = EZStreamClientException.convertErrorCode(stopUpload2CloudResult);
                    LogUtil.infoLog("LeaveMediaPlayer", "stopUpload2Cloud fail:" + stopErrorCode);
                    sendMessage(this.messageExecute.handler, 200, stopErrorCode, this.messageExecute.item);
                    this.messageExecute.uploadComplete = false;
                }
            } else {
                int startErrorCode = EZStreamClientException.convertErrorCode(startUpload2Cloud);
                LogUtil.infoLog("LeaveMediaPlayer", "startUpload2Cloud fail:" + startErrorCode);
                this.messageExecute.running = false;
                sendMessage(this.messageExecute.handler, 200, startErrorCode, this.messageExecute.item);
            }
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        destroyStreamClient();
    }

    /**
     * Only clears running. The loop waiting on it does its own closing and teardown.
     */
    @Override
    public final void stop() {
        if (this.messageExecute != null) {
            this.messageExecute.running = false;
        }
    }

    /**
     * Writes a cloud message to voicemailFile and blocks until the stream ends, fails or is
     * stopped. It posts 204 at the start, the data callback posts 205 once an end marker follows
     * data, and 203 reports a failed start or a stream error.
     */
    @Override
    public final void downloadFromCloud(File voicemailFile) throws BaseException {
        FileOutputStream outputStream;
        if (this.messageExecute == null) {
            throw new InnerException("LeaveMessageExecute is null", 400001);
        }
        LogUtil.infoLog("LeaveMediaPlayer", "startDownloadCloud");
        try {
            outputStream = new FileOutputStream(voicemailFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            outputStream = null;
        }
        if (outputStream == null) {
            throw new InnerException("voicemailFile open fail", 400017);
        }
        // downloadStream is set before running and the client, so the data callback can write into it as soon as the
        // download starts.
        this.messageExecute.downloadStream = outputStream;
        this.messageExecute.running = true;
        // As in uploadVoiceToCloud, the start is posted before the client exists. A failed
        // creation closes the file, clears running and throws 400001.
        sendMessage(this.messageExecute.handler, 204, 0, this.messageExecute.item);
        createStreamClient();
        if (this.streamClient == null) {
            try {
                this.messageExecute.downloadStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.messageExecute.running = false;
            throw new InnerException("createCASClient fail", 400001);
        }
        // running can already be false here if stop(), pause() or release() ran meanwhile. The stream is
        // then just closed.
        if (this.messageExecute.running) {
            // Resetting the count makes the end-marker check in the data callback count only this
            // download's bytes.
            this.messageExecute.bytesReceived = 0;
            // setCallback and startDownloadFromCloud share one result variable. The download
            // starts only if setCallback returned 0, and either failure is converted and posted as
            // 203.
            int setCallbackResult = this.streamClient.setCallback(this.streamCallback);
            DownloadCloudParam downloadCloudParam = this.messageExecute.item.toDownloadParam();
            LogUtil.infoLog("LeaveMediaPlayer", "startDownloadFromCloud:" + JsonUtils.toJson(downloadCloudParam));
            if (setCallbackResult == 0) {
                setCallbackResult = this.streamClient.startDownloadFromCloud(downloadCloudParam);
            }
            if (setCallbackResult == 0) {
                // Polls every 200 ms. The loop ends only when running is cleared: by the end marker, a
                // stream error callback, or stop(), pause() or release().
                while (this.messageExecute.running) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The download is stopped after the loop on every successful start. A failed stop
                // is only logged, not posted.
                int stopDownloadCloudResult = this.streamClient.stopDownloadFromCloud();
                if (stopDownloadCloudResult != 0) {
                    int stopErrorCode = EZStreamClientException.convertErrorCode(stopDownloadCloudResult);
                    LogUtil.infoLog("LeaveMediaPlayer", "stopDownloadFromCloud fail:" + stopErrorCode);
                }
            } else {
                int startErrorCode = EZStreamClientException.convertErrorCode(setCallbackResult);
                LogUtil.infoLog("LeaveMediaPlayer", "startDownloadFromCloud fail:" + startErrorCode);
                this.messageExecute.running = false;
                sendMessage(this.messageExecute.handler, 203, startErrorCode, this.messageExecute.item);
            }
        }
        try {
            // The file is closed whether the download finished or was stopped. Since each chunk
            // was flushed, a stopped download leaves the bytes received so far in the file.
            this.messageExecute.downloadStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        destroyStreamClient();
    }

    /**
     * Has the same effect as stop() and release(): only running is cleared, which ends whichever
     * wait loop is active. The video player itself is not paused.
     */
    @Override
    public final void pause() {
        if (this.messageExecute != null) {
            this.messageExecute.running = false;
        }
    }

    /**
     * Streams the message into the executor's voicePlayer without a file, because the data
     * callback hands each chunk to inputData. The executor needs a voicePlayer, since startPlay is
     * called on it directly. 204 is posted at the start, 223 once both the download and the player
     * have started, and at the end either 203 with 400016 or 224.
     */
    @Override
    public final void startCloudVoicePlay() throws BaseException {
        if (this.messageExecute == null) {
            throw new InnerException("LeaveMessageExecute is null", 400001);
        }
        LogUtil.infoLog("LeaveMediaPlayer", "startCloudVoicePlay");
        this.messageExecute.running = true;
        sendMessage(this.messageExecute.handler, 204, 0, this.messageExecute.item);
        createStreamClient();
        if (this.streamClient == null) {
            this.messageExecute.running = false;
            throw new InnerException("createCASClient fail", 400001);
        }
        // These hold the final message. They stay 0 unless a start fails, so the end posts 224,
        // even when stop() cleared running before the download began.
        int what = 0;
        int errorExtra = 0;
        if (this.messageExecute.running) {
            this.messageExecute.bytesReceived = 0;
            int setCallbackResult = this.streamClient.setCallback(this.streamCallback);
            DownloadCloudParam downloadCloudParam = this.messageExecute.item.toDownloadParam();
            LogUtil.infoLog("LeaveMediaPlayer", "startDownloadFromCloud:" + JsonUtils.toJson(downloadCloudParam));
            if (setCallbackResult == 0) {
                setCallbackResult = this.streamClient.startDownloadFromCloud(downloadCloudParam);
            }
            // startPlay is called even if the download failed to start. A failure of either one is
            // reported as the single code 400016.
            int sdkResult = this.messageExecute.voicePlayer.startPlay();
            if (setCallbackResult != 0 || sdkResult != 0) {
                LogUtil.infoLog("LeaveMediaPlayer", "startDownloadFromCloud fail:" + 400016);
                this.messageExecute.running = false;
                what = 203;
                errorExtra = 400016;
            } else {
                sendMessage(this.messageExecute.handler, 223, 0, this.messageExecute.item);
                // chunkCount restarts at 0 right before the wait loop.
                this.messageExecute.chunkCount = 0;
                while (this.messageExecute.running) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The download is stopped whenever it was started, even if the voice player failed.
            if (setCallbackResult == 0) {
                int stopDownloadCloudResult = this.streamClient.stopDownloadFromCloud();
                if (stopDownloadCloudResult != 0) {
                    int stopErrorCode = EZStreamClientException.convertErrorCode(stopDownloadCloudResult);
                    LogUtil.infoLog("LeaveMediaPlayer", "stopDownloadFromCloud fail:" + stopErrorCode);
                }
            }
        }
        if (what == 0) {
            what = 224;
            errorExtra = 0;
        }
        // The final code is posted before the client is destroyed.
        sendMessage(this.messageExecute.handler, what, errorExtra, this.messageExecute.item);
        destroyStreamClient();
    }

    @Override
    public final void release() {
        if (this.messageExecute != null) {
            this.messageExecute.running = false;
        }
    }

    /**
     * Synchronized, so stopCloudVideoPlay and the surface-setter runnables wait on other threads
     * until this returns. It never sets running itself: the caller must already have set it, or
     * the loop exits at once and the player is stopped.
     */
    @Override
    public final synchronized void startCloudVideoPlay() throws BaseException {
        // Needs an executor, a surface already given through setSurfaceHolder or
        // setSurfaceTexture, and no player left from an earlier run. Any other state clears running and
        // throws 400001.
        if (this.messageExecute == null || this.displaySurface == null || this.mediaPlayer != null) {
            if (this.messageExecute != null) {
                this.messageExecute.running = false;
            }
            throw new InnerException("player is null", 400001);
        }
        // Each run creates a new player, and the listeners, data source and secret key are set
        // before start().
        this.mediaPlayer = new EZMediaPlayer(this.appManager.getEZStreamClientManager());
        this.mediaPlayer.setOnErrorListener(this.errorListener);
        this.mediaPlayer.setOnInfoListener(this.infoListener);
        this.mediaPlayer.setCompletionListener(this.completionListener);
        DownloadCloudParam downloadCloudParam = this.messageExecute.item.toDownloadParam();
        // The second argument is true exactly when secretKey is non-null, the same value passed to
        // setSecretKey.
        this.mediaPlayer.setDataSource(downloadCloudParam, this.messageExecute.secretKey != null);
        LogUtil.debugLog("LeaveMediaPlayer", "setDataSource:" + JsonUtils.toJson(downloadCloudParam));
        this.mediaPlayer.setSecretKey(this.messageExecute.secretKey);
        // The surface is read once into a local, so a setter running concurrently cannot change it
        // between the type check and the call. If a setter cleared it after the entry check, the
        // display is set to null.
        Object surface = this.displaySurface;
        if (this.mediaPlayer != null) {
            if (surface != null) {
                if (surface instanceof SurfaceTexture) {
                    this.mediaPlayer.setDisplayEx((SurfaceTexture) surface);
                } else if (surface instanceof SurfaceHolder) {
                    this.mediaPlayer.setDisplay((SurfaceHolder) surface);
                }
            } else {
                this.mediaPlayer.setDisplay(null);
            }
        }
        this.mediaPlayer.start();
        // 204 is posted only after start() returns.
        sendMessage(this.messageExecute.handler, 204, 0, this.messageExecute.item);
        while (this.messageExecute.running) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        LogUtil.infoLog("LeaveMediaPlayer", "startCloudVideoPlay end");
        // This call comes from the thread that already holds the lock, so re-entering the
        // synchronized method does not block.
        stopCloudVideoPlay();
    }

    @Override
    public final synchronized void stopCloudVideoPlay() {
        // Sound is stopped only if running was still set. The recording ends before stop and release,
        // and the field is nulled so startCloudVideoPlay can create a new player.
        if (this.mediaPlayer != null) {
            LogUtil.infoLog("LeaveMediaPlayer", "stopCloudVideoPlay");
            if (!(this.messageExecute == null || !this.messageExecute.running)) {
                this.messageExecute.running = false;
                this.mediaPlayer.stopSound();
            }
            // setSurfaceHolder(null) clears displaySurface and posts a runnable that can only run
            // after this lock is released. By then mediaPlayer is null, and a null holder is not
            // posted again.
            setSurfaceHolder(null);
            if (this.mediaPlayer.isRecording()) {
                this.mediaPlayer.stopRecordingEx();
            }
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    /**
     * Does nothing without a player, and leaves running untouched.
     */
    @Override
    public final void resumePlay() throws BaseException {
        LogUtil.infoLog("LeaveMediaPlayer", "resumePlay");
        if (this.mediaPlayer != null) {
            this.mediaPlayer.resumePlayback();
        }
    }

    /**
     * Pauses only the video player. pause(), by contrast, ends the job by clearing running.
     */
    @Override
    public final void pausePlay() throws BaseException {
        LogUtil.infoLog("LeaveMediaPlayer", "pausePlay");
        if (this.mediaPlayer != null) {
            this.mediaPlayer.pausePlayback();
        }
    }

    @Override
    public final void setSurfaceHolder(SurfaceHolder holder) {
        this.displaySurface = holder;
        // The display is applied in a posted runnable that takes this object's lock, so it waits
        // while startCloudVideoPlay is looping.
        ThreadManager.getBackgroundPool().execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (LeaveMediaPlayer.this) {
                    // With no player yet, a non-null holder keeps reposting itself to the
                    // background pool until a player appears. A null holder stops the cycle.
                    if (LeaveMediaPlayer.this.mediaPlayer != null) {
                        LeaveMediaPlayer.this.mediaPlayer.setDisplay(holder);
                    } else if (holder != null) {
                        // no player yet, post again
                        LeaveMediaPlayer.this.setSurfaceHolder(holder);
                    }
                }
            }
        });
    }

    /**
     * Unlike setSurfaceHolder, a null texture is also posted again while no player exists, and the
     * display is applied with setDisplayEx.
     */
    @Override
    public final void setSurfaceTexture(SurfaceTexture texture) {
        this.displaySurface = texture;
        ThreadManager.getBackgroundPool().execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (LeaveMediaPlayer.this) {
                    if (LeaveMediaPlayer.this.mediaPlayer != null) {
                        LeaveMediaPlayer.this.mediaPlayer.setDisplayEx(texture);
                    } else {
                        // no player yet, post again
                        LeaveMediaPlayer.this.setSurfaceTexture(texture);
                    }
                }
            }
        });
    }

    /**
     * Spins on the calling thread until a player exists, then returns the player's OSD time in the
     * reused calendar. When getOSDTime returns null, it returns the previous calendar, which is
     * null before the first reading.
     */
    @Override
    public final Calendar getCurrentTime() {
        EZMediaPlayer.EZOSDTime osd;
        // waits until the player exists
        do {
        } while (this.mediaPlayer == null);
        Calendar calendar = this.osdCalendar;
        if ((osd = this.mediaPlayer.getOSDTime()) != null) {
            if (this.osdCalendar == null) {
                this.osdCalendar = Calendar.getInstance();
            }
            // The OSD month has 1 subtracted before it goes into Calendar: an OSD month of 3
            // becomes 2, which is Calendar.MARCH.
            this.osdCalendar.set(osd.year, osd.month - 1, osd.day, osd.hour, osd.min, osd.sec);
            calendar = this.osdCalendar;
        }
        return calendar;
    }

    /**
     * These getters read the video player while it exists and fall back to the base class's value
     * otherwise.
     */
    @Override
    public final int getPlayedTime() {
        return this.mediaPlayer != null ? this.mediaPlayer.getPlayTime() : super.getPlayedTime();
    }

    @Override
    public final int getSourceBufferRemain() {
        return this.mediaPlayer != null ? this.mediaPlayer.getSourceBufferRemain() : super.getSourceBufferRemain();
    }

    @Override
    public final double getVideoRatio() {
        // Without a player the base ratio is returned. With a player, a zero width gives Infinity
        // or NaN rather than an exception, because the division is done on doubles.
        if (this.mediaPlayer == null) {
            return super.getVideoRatio();
        }
        // Height divided by width of the video: 720 / 1280 = 0.5625.
        return ((double) this.mediaPlayer.getVideoHeight()) / ((double) this.mediaPlayer.getVideoWidth());
    }

    /**
     * Used by every callback and job. It does nothing for a null handler; otherwise the message
     * carries the code in what, an error code or 0 in arg1, 0 in arg2 and the item in obj.
     */
    static void sendMessage(Handler handler, int what, int arg1, Object obj) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = 0;
            msg.obj = obj;
            msg.setData(null);
            handler.sendMessage(msg);
        }
    }
}
