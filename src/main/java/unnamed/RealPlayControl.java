/*
 * Declares the live-video player operations. The player is given its output (surface holder or
 * texture, handler, listener) and the device and camera. It then controls playback, sound,
 * recording, capture and digital zoom, and reports play type, stream flow, play time and report
 * info. Starting playback, zoom, capture and recording declare BaseException.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.report.realplay.RealPlayReportInfo;

import java.util.Calendar;

/**
 * Player contract returned by RealPlayView.getPlayer(). It covers play, recording, capture, zoom
 * and sound.
 */
public interface RealPlayControl {

	void setListener(PlayerRenderer listener);

	void setHandler(Handler handler);

	void setSurfaceHolder(SurfaceHolder surfaceHolder);

	void setSurfaceTexture(SurfaceTexture surfaceTexture);

	/**
	 * Takes the device before the camera, the reverse of RealPlayView.setCameraInfo.
	 */
	void setDeviceInfo(DeviceInfoEx deviceInfoEx, CameraInfoEx cameraInfoEx);

	boolean isSurfaceValid();

	boolean closeSound();

	void setStreamType(int streamType);

	void markStopped();

	void setVideoLevel(int videoLevel);

	int getPlayType();

	void setWindowSize(int width, int height);

	void startPlay() throws BaseException;

	void disableHistogramCheck();

	void release();

	void setDisplaySize(int width, int height);

	void startReport();

	void stopRecording();

	boolean isHardDecoding();

	boolean isPreRealPlay();

	boolean startZoom(boolean enable, RectF normalizedScreenRegion, RectF normalizedViewSize) throws BaseException;

	void setPreRealPlay(boolean preRealPlay);

	boolean openSound();

	/**
	 * watermarkResId is the drawable drawn on the thumbnail as a watermark when resources is
	 * given.
	 */
	boolean capturePicture(String picturePath, String thumbnailPath, Resources resources, int watermarkResId) throws BaseException;

	/**
	 * Takes the same thumbnail, resources and watermark arguments as capturePicture, with a
	 * recording file path in place of the picture path.
	 */
	void startRecording(String recordFilePath, String thumbnailPath, Resources resources, int watermarkResId) throws BaseException;

	/**
	 * Unlike capturePicture, returns the frame as a Bitmap instead of writing files.
	 */
	Bitmap captureBitmap() throws BaseException;

	void setAutoSound(boolean autoSound);

	String getPlayTypeDescription();

	long getStreamFlow();

	Calendar getPlayTime();

	RealPlayReportInfo getReportInfo();
}
