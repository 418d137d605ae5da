/*
 * Declares a live-view holder that keeps the handler, surface, camera and device info and play
 * state, and hands out its RealPlayControl through getPlayer(). Its capture and record methods
 * take a root directory and return the generated paths. The player's own methods take full file
 * paths.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.player.PlayState;
import com.videogo.report.realplay.RealPlayReportInfo;

public interface RealPlayView {
    void setHandler(Handler handler);

    void setSurfaceHolder(SurfaceHolder surfaceHolder);

    /**
     * Takes the camera before the device, the reverse of RealPlayControl.setDeviceInfo.
     */
    void setCameraInfo(CameraInfoEx cameraInfoEx, DeviceInfoEx deviceInfoEx);

    //播放控制类
    RealPlayControl getPlayer();

    //累加流量统计
    void recordStreamFlow();

    //停止录像
    void stopRecord();

    /**
     * Saves a picture of the current frame under rootPath and returns its path.
     */
    String capturePicture(String rootPath) throws BaseException;

    //截图保存到指定路径
    boolean capturePictureTo(String picturePath) throws BaseException;

    //停止播放
    void stop();

    //改变播放状态
    void setPlayState(PlayState playState);

    boolean isStopped();

    //数字放大
    boolean zoom(boolean needOpenZoom, RectF video, RectF view) throws BaseException;

    //获取镜头相关参数
    CameraInfoEx getCameraInfo();

    //获取播放模式
    int getPlayMode();

    DeviceInfoEx getDeviceInfo();

    //获取摄像头状态
    PlayState getPlayState();

    //开始录像，返回录像文件和缩略图路径
    String[] startRecord(String appDirPath, Resources resources, int watermarkResId) throws BaseException;

    boolean isSurfaceValid();

    int getPlayType();

    Handler getHandler();

    String getPlayInfo();

    RealPlayReportInfo getReportInfo();
}
