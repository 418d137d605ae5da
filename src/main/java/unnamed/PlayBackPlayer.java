package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.report.playback.PlayBackReportInfo;
import com.videogo.restful.bean.resp.CloudFile;

import java.util.Calendar;
import java.util.List;

/**
 * The player behind a PlayBackController. Calls that start, seek, change rate, record or capture
 * declare BaseException, while plain getters and setters do not.
 */
public interface PlayBackPlayer {
	/**
	 * 设置设备和通道
	 * @param device 设备信息
	 * @param camera 通道信息
	 * @param channelNo 通道号
	 * @param queryDevice 查询方的设备信息
	 */
	void setDevice(DeviceInfoEx device,CameraInfoEx camera, int channelNo, DeviceInfoEx queryDevice);

	/**
	 * 设置播放文件
	 * @param remoteFile 回放文件
	 */
	void setPlayFile(RemotePlayBackFile remoteFile, List<RemoteFileInfo> netSdkFileList,
			List<CloudFile> cloudFileList);
	/**
	 * 设置渲染窗口
	 * @param holder 窗口
	 */
	void setSurface(SurfaceHolder holder);

	/**
	 * 设置播放模式
	 * @param mode 播放模式
	 */
	void setPlayMode(int mode);

	/**
	 * 设置回调handler
	 * @param handler handler
	 */
	void setHandler(Handler handler);

	/**
	 * [控制开启声音，关闭声音]
	 * @param sound true:开启，否则为关闭
	 */
	void setSound(boolean sound);

	/**
	 * [开始视频播放]
	 */
	void startPlay() throws BaseException;

	/**
	 * [停止中视频播放]
	 */
	void stopPlay();

	/**
	 * 快速前进
	 *
	 */
	void fastForward() throws BaseException;

	/**
	 *  通过播放时间设置
	 *
	 */
	void seekTo(Calendar time) throws BaseException;

	/**
	 * 设置播放速度
	 * @param rate 播放速度
	 */
	void setRate(int rate) throws BaseException;

	/**
	 * 获取播放速度
	 */
	int getRate();

	/**
	 * [开始录像]
	 * @param path 录像地址
	 */
	void startRecord(String path) throws BaseException;

	/**
	 * [开始录像并生成缩略图]
	 * @param fileName 录像文件地址
	 * @param thumbName 缩略图地址
	 */
	void startRecordFile(String fileName, String thumbName, Resources res, int watermarkResId) throws BaseException;

	/**
	 * [是否正在播放]
	 * @return 结果
	 */
	boolean isPlaying();
	boolean isRecording();

	/**
	 * [设置音量]
	 * @param level 音量
	 */
	void setVolume(int level);

	/**
	 * [设置回调]
	 * @param callback 回调
	 */
	void setCallback(PlayerRenderer callback);

	/**
	 * [停止录像]
	 */
	void stopRecord() throws BaseException;

	/**
	 * [释放]
	 */
	void release();
	
	/**
	 * [获取播放时间]
	 * @return 播放时间
	 */
	Calendar getPlayTime();

	/**
	 * Typed as Object, so callers must cast to the concrete status type the implementation
	 * returns.
	 */
	Object getPlayerStatus();

	void clearBuffer();

	/**
	 * [复原]
	 */
	void reset();

	/**
	 * [获取默认缓冲]
	 * @return 缓冲
	 */
	int getBufferLength();

	/**
	 * [保存图片（单张）]
	 * @param path 图片地址
	 * @return 结果
	 */
	boolean savePicture(String path) throws BaseException;

	/**
	 *
	 * [生成文件]
	 * @param fileName 生成文件地址
	 * @param thumbName 缩略图地址
	 * @return 结果
	 */
	boolean capturePicture(String fileName, String thumbName, Resources res, int watermarkResId) throws BaseException;

	/**
	 *
	 * [获取播放截图bmp数据]
	 * 注意：bmp数据占用内存为分辨率大小，使用Bitmap.recycle()方法来释放该对象.
	 * @return bitmap数据
	 */
	Bitmap getBitmap() throws BaseException;

	/**
	 * [播放时间]
	 * @return 播放时间
	 */
	long getPlaybackTime();

	/**
	 * [播放状态]
	 * @return true是实况
	 */
	boolean isLive();

	/**
	 * 获取播放性能数据对象
	 * @return 返回PlayBackReportInfo对象
	 * @see PlayBackReportInfo
	 */
	PlayBackReportInfo getReportInfo();

	/**
	 * [下载文件]
	 * @param cloudFile cloud文件信息
	 * @param serial 设备序列号
	 * @param channelNo 通道号
	 */
	int downloadFile(CloudFile cloudFile, String serial, int channelNo);

	/**
	 * 设置显示区域
	 * @param canceled 开关
	 * @param src 源区域
	 * @param dest 目标区域
	 */
	boolean setDisplayRegion(boolean canceled, RectF src, RectF dest) throws BaseException;

	/**
	 * Unlike setDisplayRegion, this reports failure only through its return value and declares no
	 * BaseException.
	 */
	boolean setZoom(float zoom);

	/** Starts playing with the password entered for an encrypted recording. */
	void startPlay(String password) throws BaseException;

	void pausePlay() throws BaseException;

	void resumePlay() throws BaseException;

	/** Fast play: 1 is normal speed. */
	void setPlaySpeed(float speed);
}
