package unnamed;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.videogo.exception.BaseException;
import com.videogo.leavemessage.LeaveMessageExecute;

import java.io.File;
import java.util.Calendar;

/**
 * Playback control. Methods that can fail throw BaseException, and the others report nothing.
 */
public interface PlayerControl {

    void resumePlay() throws BaseException;

    void playUrl(String url) throws BaseException;

    void pause();

    void resume() throws BaseException;

    void stop();

    void retry();

    void release();

    int getStatus();

    void setSurfaceTexture(SurfaceTexture surface);

    void setSurfaceHolder(SurfaceHolder surfaceHolder);

    /**
     * Executor used for leave-message playback.
     */
    void setMessageExecutor(LeaveMessageExecute executor);

    void captureTo(File file) throws BaseException;

    void startRecord() throws BaseException;

    void recordTo(File file) throws BaseException;

    void stopRecord();

    void pausePlay() throws BaseException;

    Calendar getCurrentTime();

    long getDuration();

    int getProgress();

    double getVideoRatio();

}
