package unnamed;

/**
 * 下载任务监听器
 */
public interface DownloadTaskListener {
    /**
     * 任务刚开始回调
     *
     * @param task 进入此状态的任务
     */
    void started(DownloadTask task);

    /**
     * 任务恢复
     *
     * @param task 进入此状态的任务
     */
    void resumed(DownloadTask task);

    /**
     * 进行进度更新
     *
     * @param task           对应的任务
     * @param downloadedSize 已经下载的大小
     * @param totalSize      文件总大小
     */
    void onProgressChanged(DownloadTask task, long downloadedSize, long totalSize);

    /**
     * 当封面下载完成回调时触发
     *
     * @param task 对应的任务
     */
    void onCoverDownloadFinished(DownloadTask task);

    /**
     * 下载任务取消回调
     *
     * @param task 被取消的任务
     */
    void canceled(DownloadTask task);

    /**
     * 下载任务准备完成后回调
     *
     * @param task 准备完成的任务
     */
    void ready(DownloadTask task);

    /**
     * 任务出现错误，下载中断
     *
     * @param task      出错的任务
     * @param errorCode 错误码
     */
    void error(DownloadTask task, int errorCode);

    /**
     * 任务已经下载完成
     *
     * @param task 已经下载完成的任务
     */
    void finished(DownloadTask task);
}
