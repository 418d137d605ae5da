/*
 * Declares the operations a player offers: playing, pausing, stopping and releasing, rendering to
 * a SurfaceTexture or a SurfaceHolder, cloud voice and video playback, moving files to and from
 * the cloud, and queries for played time, duration, buffer and video ratio. Several operations can
 * throw BaseException.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.videogo.exception.BaseException;
import com.videogo.leavemessage.LeaveMessageExecute;

import java.io.File;
import java.util.Calendar;

public interface PlayerControl {

    void resumePlay() throws BaseException;

    void playUrl(String url) throws BaseException;

    void pause();

    void startCloudVoicePlay() throws BaseException;

    void stop();

    void stopVideoPlay();

    void release();

    int getPlayedTime();

    /**
     * One of two ways to hand the player a render target; the other is setSurfaceHolder below.
     */
    void setSurfaceTexture(SurfaceTexture surface);

    void setSurfaceHolder(SurfaceHolder surfaceHolder);

    void setMessageExecutor(LeaveMessageExecute executor);

    void downloadFromCloud(File file) throws BaseException;

    void startCloudVideoPlay() throws BaseException;

    void uploadVoiceToCloud(File file) throws BaseException;

    void stopCloudVideoPlay();

    void pausePlay() throws BaseException;

    Calendar getCurrentTime();

    long getDuration();

    int getSourceBufferRemain();

    double getVideoRatio();

}
