package unnamed;

import android.view.View;

/**
 * On failure both counts are -1, and totalBytes is -1 when the size is unknown.
 */
public interface ProgressListener {
    /**
     * 进度更新回调接口
     *
     * @param url            要加载的图片地址
     * @param bytesRead      已下载图片字节大小
     * @param totalBytes     需要下载的图片总字节大小
     * @param isDone         下载是否完成
     * @param view           关联的视图
     */
    void onProgress(String url, long bytesRead, long totalBytes, boolean isDone, View view);
}
