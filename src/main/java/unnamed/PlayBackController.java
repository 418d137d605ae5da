package unnamed;

import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.player.PlayState;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.report.playback.PlayBackReportInfo;
import com.videogo.restful.bean.resp.CloudFile;

import java.util.List;

/** 回放控制, 实现回放控制操作 */
public interface PlayBackController {

	/**
	 * 回放播放器控制接口
	 *
	 * @return PlayBackPlayer
	 * @see PlayBackPlayer
	 */
	PlayBackPlayer getPlayer();

	/**
	 * 设置回放文件和文件列表
	 * @param remoteFile 回放文件
	 * @param sdCardList 设备文件列表
	 * @param cloudFileList 云文件列表
	 */
	void setPlayFile(RemotePlayBackFile remoteFile, List<RemoteFileInfo> sdCardList,
					 List<CloudFile> cloudFileList);
	/**
	 * 取得回放控制handler
	 * Handler 操作回调module
	 *
	 * @return 回调handler
	 */
	Handler getHandler();

	/**
	 * 设置回放控制Handler
	 * Handler 操作回调module
	 *
	 * @param handler 回调handler
	 */
	void setHandler(Handler handler);

	/**
	 * 设置视频窗口
	 *
	 * @param surface 视频窗口
	 */
	void setSurface(SurfaceHolder surface);

	/**
	 * 设置播放状态
	 *
	 * @param playStatus
	 * @see PlayState
	 */
	void setPlayState(PlayState playStatus);

	/**
	 * 停止回放
	 */
	void stop();

	/**
	 * 是否正在播放
	 */
	boolean isPlaying();

	/**
	 * 获取设备实例
	 *
	 * @return 实例
	 * @see DeviceInfoEx
	 */
	DeviceInfoEx getDeviceInfo();
	DeviceInfoEx getOwnerDevice();

	/**
	 * 获取实例
	 *
	 * @return 实例
	 * @see CameraInfoEx
	 */
	CameraInfoEx getCameraInfo();

	/**
	 * 获取文件播放进度
	 */
	int getProgress();


	/**
	 * Typed as Object, like PlayBackPlayer.getPlayerStatus, so callers cast to the
	 * implementation's concrete type.
	 */
	Object getPlayStatus();

	/**
	 * The only getter here that declares BaseException, so callers must handle failure.
	 */
	String getDescription(String mode) throws BaseException;

	/**
	 * [是否开启声音]
	 *
	 * @return 结果
	 */
	boolean isAudioOn();

	/**
	 * 获取回放性能数据
	 * @return 结果
	 */
	PlayBackReportInfo getReportInfo();


	RemoteFileSearch getFileSearch();

	/**
	 * 开启回放放大模式
	 *
	 * @param canceled 开关
	 * @return 是否开启成功
	 */
	boolean setDisplayRegion(boolean canceled, RectF src, RectF dest) throws BaseException;

	/**
	 * [开始录像]
	 *
	 * @return 文件路径
	 */
	String[] startRecord(String rootDirPath, Resources res, int watermarkResId) throws BaseException;
	/**
	 * Returns the file set through setPlayFile, the same object passed as remoteFile.
	 */
	RemotePlayBackFile getRemoteFile();
	PlayState getState();
	/**
	 * pause and resume declare no exception, so callers can only learn the outcome by checking
	 * isPaused or getState afterwards.
	 */
	boolean isPaused();
	void pause();
	void resume();
	
	int getPlayPosition();
}
