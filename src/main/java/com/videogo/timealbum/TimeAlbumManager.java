/*
 * Holds the shared state of a time-album player that shows a list of cloud files as a sequence of
 * cover images. startLoadImages compares the play time the bitmap cache already covers with
 * cacheImageTime to decide how many LoadImageTask runs to queue on the ThreadManager pool. Those
 * tasks fill bitmapCache and adjust loadImageTime and cacheImageTime, and LoadPicInfoTask fetches
 * cover details in batches. Listener callbacks reach the main thread through postMessage. stopPlay
 * clears the cache, recycles the default bitmap and joins loadThread.
 */
package com.videogo.timealbum;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.GlRenderThread;

public class TimeAlbumManager {
    private final int batchSize = 10;
    private final int minLoadTime = 2000;
    private final int maxLoadTime = 4000;

    public SurfaceHolder surfaceHolder = null;
    public GlRenderThread loadThread = null;
    /**
     * Read by both task types and by startLoadImages to stop queuing and loading.
     */
    public boolean cancelled = false;
    public boolean paused = false;
    /**
     * Set by LoadImageTask when an encrypted cover has no key; from then on no image is loaded.
     */
    public boolean keyMissing = false;
    public List<CloudFile> fileList = null;
    Context appContext = null;
    /**
     * Display time per image in the same milliseconds as loadImageTime; startLoadImages divides by
     * it, so it must not be zero.
     */
    public long frameInterval = 1000;
    public DeviceInfoEx deviceInfo = null;
    public TimeAlbumListener listener = null;
    /**
     * Keyed by file id; it holds at most one bitmap per file.
     */
    public Map<String, Bitmap> bitmapCache = null;
    public int imageIndex = 0;
    /**
     * Tasks for a lower index throw their image away.
     */
    public int playStartIndex = 0;
    /**
     * The next fileList index to consider for loading; it only grows, inside startLoadImages.
     */
    public int nextLoadIndex = 0;
    /**
     * Captured by each LoadImageTask when it is queued; if it changes, images still loading are
     * dropped.
     */
    public int currentPlayIndex = 0;
    public boolean started = false;
    public Object lock = new Object();
    public long loadImageTime;
    public long cacheImageTime;
    Bitmap defaultBitmap = null;
    /**
     * Counts queued loads that have not finished: raised in startLoadImages and lowered at the end
     * of each LoadImageTask run.
     */
    int pendingLoads = 0;

    public interface TimeAlbumListener {
        void onImageChangedListener(CloudFile cloudFile);
        void onImageDecryptListener(CloudFile cloudFile);
        void onPlayEndListener(int playIndex);
    }

    public TimeAlbumManager(Context context) {
        appContext = context.getApplicationContext();
        // the load tasks run in parallel and put into it at once: a plain HashMap can lose one of them
        bitmapCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
        // A starting guess of 3000 ms, with the cache target set to twice that.
        loadImageTime = 3000;
        cacheImageTime = loadImageTime * 2;
    }

    public final void setFrameInterval(long frameInterval) {
        this.frameInterval = frameInterval;
        // Keeps the cache target at one frame or more, so an empty cache still queues at least one
        // image.
        cacheImageTime = Math.max(cacheImageTime, this.frameInterval);
    }

    public final void setPaused(boolean paused) {
        // paused is written under the lock, and notify wakes one thread waiting on it.
        synchronized (lock) {
            this.paused = paused;
            lock.notify();
        }
    }

    public final void stopLoadThread() {
        if (loadThread != null) {
            GlRenderThread ad = loadThread;
            // true ends GlRenderThread's draw loop, which then frees its GL state and returns
            ad.running = true;
            try {
                ad.join();
            } catch (InterruptedException ie) {
            }
            // Drops the thread's bitmap reference once the thread has ended.
            if (ad.bitmap != null) {
                ad.bitmap = null;
            }
            LogUtil.debugLog("AdThread", "exit");
            loadThread = null;
        }
    }

    public final void startLoadImages() {
        int extraCount;
        // Example: with frameInterval 1000, cacheImageTime 6000, loadImageTime 3000 and 2 images
        // cached, 6000 > 2000 passes, extraCount = 4000/1000 = 4 and cacheCount = 3+1+4 = 8. If 20
        // files remain and 3 loads are pending, 5 new tasks are queued. With an empty cache,
        // cacheCount is 0+1+6 = 7.
        if (!cancelled && !keyMissing && cacheImageTime > (long) bitmapCache.size() * frameInterval) {
            extraCount = (int) ((cacheImageTime - ((long) bitmapCache.size() * frameInterval)) / frameInterval);
            int cacheCount = (bitmapCache.size() == 0 ? 0 : (int) (loadImageTime / frameInterval)) + 1 + extraCount;
            int loadCount = Math.min(this.fileList.size() - this.nextLoadIndex, cacheCount);
            if (loadCount > pendingLoads) {
                loadCount -= pendingLoads;
                LogUtil.infoLog("TimeAlbumManager", "runLoadImage:" + loadCount + ", image list size:" + bitmapCache.size());
                while (nextLoadIndex < fileList.size() && loadCount > 0 && !cancelled && !keyMissing) {
                    CloudFile cloudFile = this.fileList.get(this.nextLoadIndex);
                    // A file that is already cached is skipped without using up loadCount, yet
                    // nextLoadIndex still moves past it.
                    if (bitmapCache.get(cloudFile.getFileId()) == null) {
                        ThreadManager.getInstance().execute(new LoadImageTask(this, cloudFile, this.nextLoadIndex, this.currentPlayIndex));
                        loadCount--;
                        pendingLoads++;
                    }
                    this.nextLoadIndex++;
                }
            }
        }
    }

    public final void stopPlay() {
        LogUtil.infoLog("TimeAlbumManager", "stopTimeAlbumPlay");
        this.bitmapCache.clear();
        if (this.defaultBitmap != null && !this.defaultBitmap.isRecycled()) {
            this.defaultBitmap.recycle();
        }
        this.defaultBitmap = null;
        stopLoadThread();
    }

    /**
     * Runs on the main looper, so listener callbacks arrive on the UI thread. what 1, 2 and 3 call
     * onImageChanged, onImageDecrypt and onPlayEnd; any other value is ignored.
     */
    static class InternalHandler extends Handler {
        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            MessagePayload messagePayload = (MessagePayload) message.obj;
            switch (message.what) {
                case 1:
                    CloudFile cloudFile = (CloudFile) messagePayload.payloads[0];
                    LogUtil.infoLog("TimeAlbumManager", "MESSAGE_POST_IMAGE_CHANGED:" + cloudFile.getFileId());
                    messagePayload.listener.onImageChangedListener(cloudFile);
                    return;
                case 2:
                    CloudFile encryptedFile = (CloudFile) messagePayload.payloads[0];
                    LogUtil.infoLog("TimeAlbumManager", "MESSAGE_POST_IMAGE_DECRYPT:" + encryptedFile.getFileId());
                    messagePayload.listener.onImageDecryptListener(encryptedFile);
                    return;
                case 3:
                    int playIndex = (Integer) messagePayload.payloads[0];
                    LogUtil.infoLog("TimeAlbumManager", "MESSAGE_POST_PLAY_END:" + playIndex);
                    messagePayload.listener.onPlayEndListener(playIndex);
                    return;
                default:
            }
        }
    }

    private static InternalHandler mainHandler = null;

    /**
     * Created lazily under the class lock, so every manager shares one handler.
     */
    private static Handler getHandler() {
        Handler handler;
        synchronized (TimeAlbumManager.class) {
            if (mainHandler == null) {
                mainHandler = new InternalHandler();
            }
            handler = mainHandler;
        }
        return handler;
    }

    /**
     * The listener is taken at post time, so a later listener change does not redirect messages
     * already queued. obj becomes payloads[0]; it must be a CloudFile for what 1 and 2 and an
     * Integer for 3, or the cast throws on the main thread.
     */
    public final void postMessage(int what, Object obj) {
        getHandler().obtainMessage(what, new MessagePayload(this.listener, obj)).sendToTarget();
    }

    static final class MessagePayload<Data> {
        final Data[] payloads;
        final TimeAlbumListener listener;

        MessagePayload(TimeAlbumListener listener, Data... payloads) {
            this.listener = listener;
            this.payloads = payloads;
        }
    }
}
