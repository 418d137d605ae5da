package unnamed;

/**
 * 下载器
 */
public interface Downloader {
    /**
     * 开始下载接口
     */
    void start();
    /**
     * 关联下载任务
     *
     * @param task         关联的任务
     * @param taskListener 任务执行的监视器，监视其执行的各种结果
     */
    void attachTask(DownloadTask task, DownloadTaskListener taskListener);

    /**
     * 下载器是否空闲
     *
     * @return 下载器是否空闲
     */
    boolean isReady();

    /**
     * 下载器是否可用
     */
    boolean isAvailable();

    /**
     * Not called by DownloadHelper, which starts a task attached to a reused idle downloader.
     */
    void pause();

    /**
     * Called on every downloader when the helper stops.
     */
    void release();
}
