/*
 * Holds the mutable state of one download: the cloud file and channel, the local video and
 * thumbnail paths, the bytes already downloaded, and an integer state that starts at 5.
 * DownloadHelper reads and assigns these public fields directly.
 */
package unnamed;

import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.util.LogUtil;

/**
 * 下载任务
 */
public final class DownloadTask {
    /**
     * 已经下载的大小
     */
    public long downloadOffset;
    /**
     * 下载的文件
     */
    public String filePath;
    /**
     * 下载的缩略图
     */
    public String thumbnailPath;
    /**
     * 下载任务状态
     */
    public int state = 5;
    /**
     * 设备通道号
     */
    public int channelNo;
    /**
     * 云文件的info
     */
    public CloudFile cloudFile;

    /**
     * 构造函数
     */
    public DownloadTask(int channelNo, CloudFile cloudFile) {
        this.channelNo = channelNo;
        this.cloudFile = cloudFile;
    }

    /**
     * 设置状态
     *
     * @param state 新的状态
     */
    public final void setState(int state) {
        // Only this setter logs the change; direct assignment to state, as in
        // DownloadHelper.restartTask, does not.
        this.state = state;
        LogUtil.debugLog("TaskBean", "setState: " + state);
    }
}
