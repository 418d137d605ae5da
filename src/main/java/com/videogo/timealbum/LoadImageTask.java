/*
 * Loads one cover image for the time album on a pool thread and places it in the manager's shared
 * cache. If the cover is missing, it first fetches the file's details from the cloud API. It then
 * builds the cover URL with the device key, downloads it through Glide with up to two tries, and
 * falls back to a default bitmap on failure. It keeps the result only if playback still wants this
 * index, and then updates the manager's running load-time averages. Every run that returns
 * normally ends by lowering manager.pendingLoads, which startLoadImages raised when it queued the
 * task.
 */
package com.videogo.timealbum;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.BitmapUtils;
import com.videogo.util.LogUtil;
import com.videogosdk.R;

import java.util.List;

import unnamed.AppSettings;
import com.bumptech.glide.Glide;
import unnamed.VideoGoApi;

final class LoadImageTask implements Runnable {
    final TimeAlbumManager manager;
    final CloudFile file;
    /**
     * The file's position in manager.fileList, compared against manager.playStartIndex.
     */
    final int index;
    /**
     * The value of manager.currentPlayIndex when the task was queued; if the two differ, the image
     * is dropped.
     */
    final int playIndex;

    LoadImageTask(TimeAlbumManager manager, CloudFile cloudFile, int index, int playIndex) {
        this.manager = manager;
        this.file = cloudFile;
        this.index = index;
        this.playIndex = playIndex;
    }

    @Override
    public final void run() {
        // When the manager is cancelled or a key is missing, all work is skipped, but control
        // still reaches the pendingLoads decrement.
        if (!(this.manager.cancelled || this.manager.keyMissing)) {
            long currentTimeMillis = System.currentTimeMillis();
            // With no cover yet, details are requested for this one file and the first entry
            // returned is copied into it; an SDK exception counts as no result.
            if (TextUtils.isEmpty(this.file.getCoverPic())) {
                List<CloudFile> cloudFiles;
                CloudDetailInfo cloudDetailInfo = new CloudDetailInfo();
                cloudDetailInfo.setFileIds(this.file.getFileId());
                cloudDetailInfo.setChannelNo(this.file.getChannelNo());
                try {
                    cloudFiles = VideoGoApi.getInstance().getCloudFileDetails(cloudDetailInfo);
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    cloudFiles = null;
                }
                if (cloudFiles != null && cloudFiles.size() > 0) {
                    this.file.copy(cloudFiles.get(0));
                }
            }
            // Checked again because the network call may be slow; a cover that is still empty
            // means there is nothing to download.
            if (!this.manager.cancelled && !this.manager.keyMissing && !TextUtils.isEmpty(this.file.getCoverPic())) {
                String keyString = RemoteListUtil.getEncryptKey(this.manager.deviceInfo, this.file.getKeyChecksum());
                // Proceeds when the file needs no key (empty checksum) or a key was found.
                // Otherwise keyMissing is set, which stops this task, every later task and
                // startLoadImages.
                if (TextUtils.isEmpty(this.file.getKeyChecksum()) || !TextUtils.isEmpty(keyString)) {
                    Bitmap bitmap = null;
                    String encryptUrl = RemoteListUtil.getCoverPicUrl(this.file.getCoverPic(), this.file.getKeyChecksum(), keyString);
                    // Downloads only while the index is at or after playStartIndex and the play
                    // index is unchanged; otherwise the file is logged as over and skipped.
                    if (this.index >= this.manager.playStartIndex && this.manager.currentPlayIndex == this.playIndex) {
                        LogUtil.infoLog("TimeAlbumManager", "loadImage index:" + this.index + ", fileId:" + this.file.getFileId());
                        // At most two attempts, stopping as soon as one yields a bitmap;
                        // submit().get() blocks this pool thread until Glide finishes.
                        for (int i = 0; bitmap == null && i < 2; i++) {
                            try {
                                bitmap = Glide.with(AppSettings.getInstance().application).asBitmap().load(encryptUrl).submit().get();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (bitmap == null) {
                            // The default cover is decoded once and shared; stopPlay recycles it
                            // and sets it to null.
                            if (this.manager.defaultBitmap == null) {
                                this.manager.defaultBitmap = BitmapUtils.drawableToBitmap(this.manager.appContext.getResources().getDrawable(R.drawable.my_cover));
                            }
                            bitmap = this.manager.defaultBitmap;
                            LogUtil.infoLog("TimeAlbumManager", "load image fail url:" + encryptUrl);
                        }
                        // The same test is repeated after the slow download, so an image that
                        // playback no longer wants is not cached.
                        if (this.index < this.manager.playStartIndex || this.manager.currentPlayIndex != this.playIndex) {
                            LogUtil.infoLog("TimeAlbumManager", "over image index:" + this.index + ", fileId:" + this.file.getFileId());
                        } else {
                            this.manager.bitmapCache.put(this.file.getFileId(), bitmap);
                            LogUtil.infoLog("TimeAlbumManager", "insert image index:" + this.index + ", fileId:" + this.file.getFileId() + ", imagelist size:" + this.manager.bitmapCache.size());
                        }
                        // The average is taken over this run's time clamped to 2000..4000 ms. For
                        // example, starting from 3000, a 500 ms load counts as 2000, which gives
                        // (3000+2000)/2 = 2500. cacheImageTime then becomes (6000+5000)/2 = 5500.
                        this.manager.loadImageTime = (this.manager.loadImageTime + Math.min(4000, Math.max(2000, System.currentTimeMillis() - currentTimeMillis))) / 2;
                        this.manager.cacheImageTime = (this.manager.cacheImageTime + (this.manager.loadImageTime * 2)) / 2;
                        LogUtil.infoLog("TimeAlbumManager", "startTimeAlbumPlay mLoadImageTime:" + this.manager.loadImageTime + ", mCacheImageTime:" + this.manager.cacheImageTime);
                    } else {
                        LogUtil.infoLog("TimeAlbumManager", "over image index:" + this.index + ", fileId:" + this.file.getFileId());
                    }
                } else {
                    this.manager.keyMissing = true;
                }
            }
        }
        // this load is no longer pending
        this.manager.pendingLoads--;
    }
}
