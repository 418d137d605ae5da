/*
 * Shows the images stored under the app's external picture folder, grouped by folder, and keeps
 * the rows of cloud downloads in progress up to date. LoadImagesTask reads folder names and image
 * rows from the Image content provider on a background thread, drops rows whose files are gone or
 * empty, and hands the folder list to ListViewAdapter. Download callbacks are posted as messages
 * to a handler that repaints only the visible row tagged with the task's file path. A tapped image
 * is written, with the whole list, to a private file before ImageDetailActivity opens, and
 * deletions reported back by that activity are removed from the list in onActivityResult. Storage
 * mount broadcasts, onStop and onResume abort or restart the load through the shared mAbort flag
 * and mLoadingTask.
 */
package com.oblatix.filesmgt;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.filesmgt.preview.ImageDetailActivity;
import com.videogo.common.HikAsyncTask;
import com.videogo.filesmgt.Image;
import com.videogo.main.RootActivity;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.MemoryUtil;
import com.videogo.widget.RoundProgressBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import unnamed.AppSettings;
import unnamed.DownloadHelper;
import unnamed.DownloadTaskListener;
import unnamed.DownloadTask;

/***
 * 显示本地图片列表及云端文件下载进度
 */
public class ImagesManagerActivity extends RootActivity implements
        View.OnClickListener {

    private static final String TAG = "ImagesManagerActivity";

    /**
     * Each index is a position in PROJECTION, so the two must be kept in the same order or the
     * cursor reads the wrong columns.
     */
    private static final int ID_INDEX = 0;
    private static final int TYPE_INDEX = 1;
    private static final int FILE_PATH_INDEX = 2;
    private static final int THUMB_PATH_INDEX = 3;
    private static final int DOWNLOAD_COMPLETE_INDEX = 4;

    /**
     * Columns read for each image row; a row is kept only when its file exists and it is either
     * marked complete or non-empty on disk.
     */
    private static final String[] PROJECTION = new String[] {
            "_id", // 0
            "type", // 1
            "filePath",// 2
            "thumbPath", // 3
            "downloadComplete" };// 4

    /**
     * Root folder under which each folder name is resolved; set in initOther before initData can
     * start a load.
     */
    private String mSDcardPicturePath = "";

    private RelativeLayout mNoImagesTipLayout = null;
    private ListView mListView = null;
    private ListViewAdapter mAdapter = null;
    private ImageButton mBackBtn = null;
    /**
     * The load in progress, or null; abortWorker waits on it and onPostExecute compares against it
     * to ignore a load that was aborted or replaced.
     */
    private LoadImagesTask mLoadingTask = null;
    private AppSettings mLocalInfo = null;
    /**
     * True while external storage is not mounted; initData, rebake and onResume all skip loading
     * while it is set.
     */
    private boolean mUnmounted;

    private TextView tvMemory;
    private DownloadHelper mDownloadHelper;
    /**
     * Links the SaveData launch of ImageDetailActivity to the deletion handling in
     * onActivityResult.
     */
    private static final int REQUEST_CODE = 1000;

    /**
     * initView has to run first because initOther binds the adapter to mListView, and initOther
     * sets mSDcardPicturePath and mUnmounted, which initData and the load task read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.images_manager_page);

        // 初始化各个视图
        initView();
        // 初始化其他数据
        initOther();
        // 加载数据
        initData();
    }

    /**
     * Takes the list of file paths that the detail screen reports as deleted and removes the
     * matching images from the adapter's folders.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debugLog(TAG, "onActivityResult...." + requestCode);

        if (requestCode != REQUEST_CODE) return;
        // Returns early when the adapter has already been released in onDestroy or no result was
        // sent.
        if (data == null || mAdapter == null || mAdapter.getList() == null) return;

        // The extra carries file paths, so matching below uses Image.filePath, ignoring case.
        List<String> deletList = (List<String>) data.getSerializableExtra("deletData");
        if (deletList == null || deletList.isEmpty()) return;

        for (String deleteItem : deletList) {

            if (!TextUtils.isEmpty(deleteItem)) {

                List<Item> itemList = mAdapter.getList();
                // For each path, folders are scanned in order and the search stops at the first
                // folder that held a match; only the first matching image in that folder is
                // removed.
                for (int itemIndex = 0; itemIndex < itemList.size(); ++itemIndex) {

                    Item item = itemList.get(itemIndex);
                    List<Image> images = item.mImageList;
                    boolean done = false;

                    for (int i = 0; i < images.size(); ++i) {
                        Image cur = images.get(i);
                        if (deleteItem.equalsIgnoreCase(cur.filePath)) {
                            images.remove(cur);
                            done = true;
                            break;
                        }
                    }

                    // Every folder visited that is now empty is dropped, not only the one that
                    // matched; stepping itemIndex back keeps the next folder from being skipped
                    // once the list shifts left.
                    if (images.size() == 0) {
                        itemList.remove(itemIndex);
                        itemIndex--;
                    }

                    if (done) break;
                }
            }
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            // If the last folder was emptied, the empty-state view replaces the list.
            if (mAdapter.getCount() == 0) {
                LogUtil.infoLog(TAG, "showNoImagesView");
                showNoImagesView();
            } else {
                hideNoImagesView();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * With no storage mounted, the empty view is shown and nothing is queried.
     */
    private void initData() {

        if (mUnmounted) {
            showToast(R.string.images_manager_no_SDCard);
            showNoImagesView();
        } else new LoadImagesTask().execute();
    }

    /**
     * 页面数据加载异步器
     */
    class LoadImagesTask extends HikAsyncTask<Void, Void, List<Item>> {

        /**
         * The result kept after the load finishes; it becomes the adapter's list.
         */
        List<Item> allItems;

        /**
         * Runs on the UI thread before the load, so clearing mAbort here also cancels an earlier
         * abort, and registering this task lets abortWorker find and wait on it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mAbort = false;
            mLoadingTask = this;
            showWaitDialog();
        }

        @Override
        protected List<Item> doInBackground(Void... params) {

            return workerRun();
        }

        @Override
        protected void onPostExecute(List<Item> result) {
            super.onPostExecute(result);
            // A load that abortWorker stopped leaves the list as the abort left it.
            if (mLoadingTask != this) return;
            // Clearing the reference marks that no load is running any more.
            mLoadingTask = null;
            allItems = result;
            dismissWaitDialog();
            if (mAdapter != null) {
                // The old contents are dropped before the new list is set, so a reload replaces
                // rather than appends.
                mAdapter.clear();
                mAdapter.setList(allItems);
                if (mAdapter.getCount() == 0) {
                    LogUtil.infoLog(TAG, "showNoImagesView");
                    showNoImagesView();
                } else {
                    hideNoImagesView();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        // 注意异步器任务中尽量不要碰ui
        private List<Item> workerRun() {

            // 加载本地数据到内存中
            List<Item> dateList = new ArrayList<Item>();
            // Folders are listed first and then filled in; an abort between the two steps returns
            // whatever was built so far.
            loadFolderList(dateList);

            if (mAbort) return dateList;

            // 加载图片信息
            loadImageItemList(dateList);

            if (mAbort) return dateList;

            LogUtil.infoLog(TAG, "workerRun done");

            return dateList;
        }
    }

    /**
     * 加载文件夹数据列表
     */
    private void loadFolderList(List<Item> dateList) {
        // Adds one empty Item per non-empty folder name, in descending name order; a null cursor
        // or any query error leaves dateList as it was.
        ContentResolver cr = getContentResolver();
        Cursor folderCursor = null;
        try {
            folderCursor = cr.query(Image.Content.foldersUri,
                    new String[] { "folderName" }, null, null,
                    "folderName DESC");
            // A null cursor means the provider returned nothing to read, so no folders are added.
            if (folderCursor == null) {
                LogUtil.debugLog(TAG, "loadImageItemList folderCursor is null");
                return;
            }
            if (folderCursor.moveToFirst()) {
                while (!folderCursor.isAfterLast()) {

                    if (mAbort) return;

                    List<Image> imageList = new ArrayList<Image>();
                    String folderName = folderCursor.getString(0);
                    LogUtil.infoLog(TAG, "loadImageItemList folderName:" + folderName);

                    // Rows whose folder name is null or empty are skipped.
                    if (!TextUtils.isEmpty(folderName)) {
                        dateList.add(new Item(folderName, imageList));
                    }
                    folderCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Any error while reading stops the walk; the folders already added stay in the list.
            e.printStackTrace();
        } finally {
            if (folderCursor != null) {
                folderCursor.close();
                folderCursor = null;
            }
        }
    }

    /**
     * 加载每个文件夹图片数据列表
     */
    private void loadImageItemList(List<Item> dateList) {
        // Fills each folder's image list from the provider and cleans up as it goes: stale rows
        // are deleted with their files, a folder left with no usable image is deleted and removed
        // from dateList, and rows of a folder missing on disk are deleted.
        int count = dateList.size();
        LogUtil.infoLog(TAG, "loadImageItemList dateList.size:" + count);
        if (count == 0) return;

        Cursor cursor = null;
        ContentResolver cr = getContentResolver();
        for (int i = 0; i < count; i++) {

            if (mAbort) return;

            Item item = dateList.get(i);
            // The folder on disk is the storage root plus the folder name.
            String folderPath = mSDcardPicturePath + "/" + item.mName;
            File newPath = new File(folderPath);

            // Only folders that exist on disk are read; a missing folder's rows are deleted in the
            // else branch and its Item stays in dateList with an empty image list.
            if (newPath.exists()) {

                StringBuffer whereClause = new StringBuffer();
                int itemCount = 0;
                // Gives the dotted display form for 8-character names and null for any other
                // length; every Image of the folder gets this value.
                String formatFolderName = transToShowString(item.mName);
                try {
                    String selection = null;
                    selection = "folderName=?";
                    // Images of one folder, newest first by createdTime.
                    cursor = cr.query(Image.Content.imagesUri, PROJECTION,
                            selection, new String[] { item.mName }, "createdTime"
                                    + " DESC");
                    if (cursor != null && cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {

                            // Returning here still runs the finally block, so the cursor is closed
                            // on abort.
                            if (mAbort) return;

                            String path = cursor.getString(FILE_PATH_INDEX);
                            String thumbPath = cursor
                                    .getString(THUMB_PATH_INDEX);
                            File tempBigImage = new File(path);
                            File tempThumbnailImage = new File(thumbPath);
                            int downLoadComplete = cursor
                                    .getInt(DOWNLOAD_COMPLETE_INDEX);
                            // A row is kept when its image file exists and either its download is
                            // flagged complete or the file already has bytes; a row flagged
                            // incomplete with an empty file is treated as stale.
                            if (tempBigImage.exists()
                                    && (downLoadComplete != 0 || tempBigImage.length() > 0)) {
                                int type = cursor.getInt(TYPE_INDEX);
                                String imageName = getImagesName(thumbPath);
                                Image image = new Image();
                                image.filePath = path;
                                image.name = imageName;
                                image.thumbPath = thumbPath;
                                image.type = type;
                                image.folderName = formatFolderName;
                                // A zero downloadComplete marks the image as still downloading, so
                                // the adapter can show progress for it.
                                image.downloading = downLoadComplete == 0 ? true
                                        : false;
                                itemCount++;
                                item.mImageList.add(image);
                            } else {
                                // Stale row: its image and thumbnail files are deleted if present
                                // and its id is queued for removal from the database.
                                if (tempBigImage.exists()) {
                                    boolean isDeleted = tempBigImage
                                            .delete();
                                    LogUtil.infoLog(TAG,"tempBigImage delete ret:" + isDeleted);
                                }
                                if (tempThumbnailImage.exists()) {
                                    boolean isDeleted = tempThumbnailImage
                                            .delete();
                                    LogUtil.infoLog(TAG,"tempThumbnailImage delete ret:" + isDeleted);
                                }
                                // Ids are joined into one clause, so rows 7 and 9 become "_id
                                // in(7,9" here and "_id in(7,9)" once closed below, removed with a
                                // single delete call.
                                if (whereClause.length() == 0) {
                                    whereClause.append("_id in(");
                                    whereClause.append(cursor
                                            .getInt(ID_INDEX));
                                } else {
                                    whereClause.append(",");
                                    whereClause.append(cursor
                                            .getInt(ID_INDEX));
                                }
                            }
                            cursor.moveToNext();
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
                // The clause is closed and run only when at least one stale row was found.
                if (whereClause.length() > 0) {
                    whereClause.append(")");
                    int deleteToTalColumnCount = cr
                            .delete(Image.Content.imagesUri,
                                    whereClause.toString(), null);
                    LogUtil.infoLog(TAG,"loadImageItemList delete image:" + deleteToTalColumnCount);
                }
                // A folder with no usable images is deleted from disk and dropped from the list;
                // count and i both step back so the loop bound stays right and the next folder,
                // now at index i, is not skipped.
                if (itemCount == 0) {
                    boolean isDeleted = newPath.delete();
                    dateList.remove(item);
                    count = count - 1;
                    LogUtil.infoLog(TAG,"loadImageItemList delete empty path:" + item.mName + " " + isDeleted);
                    i--;
                    continue;
                }
            } else {
                // The folder is gone from disk, so all of its image rows are deleted by folder
                // name.
                int deletedExistColumnCount = cr.delete(
                        Image.Content.imagesUri, "folderName=?",
                        new String[] { item.mName });
                LogUtil.infoLog(TAG,"loadImageItemList empty folder:"
                                + deletedExistColumnCount);
            }
        }

    }

    /**
     * One list entry: a folder name and the images in it, in the order the provider returned them.
     */
    public static class Item {
        public String mName;
        public List<Image> mImageList;

        public Item(String path, List<Image> list) {
            this.mName = path;
            this.mImageList = list;
        }

        /**
         * Empties and releases the image list and the name, so the Item cannot be used again
         * afterwards.
         */
        public void clear() {
            if (mImageList != null) {
                mImageList.clear();
                mImageList = null;
            }
            mName = null;
        }
    }

    /**
     * Written on the UI thread and polled by the loading thread inside its loops; volatile makes
     * the write visible to that thread without locking.
     */
    volatile boolean mAbort = false;

    /**
     * Leaving the screen aborts any running load; onResume starts it again because mAbort is still
     * set.
     */
    @Override
    public void onStop() {
        super.onStop();
        LogUtil.infoLog(TAG, "onStop");
        abortWorker();
    }

    /**
     * 初始化视图
     */
    private void initView() {

        // The back button is the only control that uses this activity's onClick.
        mBackBtn = (ImageButton) findViewById(R.id.imagesmgr_back_btn);
        mBackBtn.setOnClickListener(this);
        mBackBtn.setVisibility(View.VISIBLE);

        mListView = (ListView) findViewById(R.id.listView);
        mNoImagesTipLayout = (RelativeLayout) findViewById(R.id.no_Images_tip_Layout);
        tvMemory = (TextView) findViewById(R.id.tvMemory);
    }

    /**
     * The available size from MemoryUtil is divided by 1,048,576 with integer division before it
     * is formatted into the footer string.
     */
    public void refreshMemorySize() {
        tvMemory.setText(getString(R.string.image_manage_botton, MemoryUtil.getAvailableSize() / (1024 * 1024)));
    }

    /**
     * 其他初始化
     */
    private void initOther() {
        // Reads the storage root and resets the cloud-download finish tip flag before the adapter
        // and listeners are set up.
        mLocalInfo = AppSettings.getInstance();
        mSDcardPicturePath = AppSettings.getExternalDir();
        mLocalInfo.setCloudDownFinishTip(false);
        mDownloadHelper = DownloadHelper.getInstance();
        mAdapter = new ListViewAdapter(this);
        mAdapter.setOnImageClickListener(mImageViewOnClickListener);
        mListView.setAdapter(mAdapter);
        registerMediaChanggeReceiver();
        // Any storage state other than mounted counts as unmounted, which initData checks right
        // after.
        mUnmounted = !Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        LogUtil.infoLog(TAG, "onStart mUnmounted:" + mUnmounted);

        // The download helper reports to this single listener slot; each callback that matters is
        // passed to handler as a message carrying the task, and the ready, paused, resumed,
        // canceled and cover callbacks do nothing here.
        mDownloadHelper.externalListener = new DownloadTaskListener() {
            @Override
            public void ready(DownloadTask task) {

            }

            @Override
            public void started(DownloadTask task) {
                // The message path moves the row update onto the thread that owns handler.
                Message msg = new Message();
                msg.what = STATE_START;
                msg.obj = task;
                handler.sendMessage(msg);
            }

            @Override
            public void onProgressChanged(DownloadTask task, long total,
                    long offset) {
                Message msg = new Message();
                msg.what = STATE_PROGRESS_CHANGED;
                msg.obj = task;
                handler.sendMessage(msg);

            }

            public void paused(DownloadTask task) {

            }

            @Override
            public void resumed(DownloadTask task) {

            }

            @Override
            public void finished(DownloadTask task) {
                Message msg = new Message();
                msg.what = STATE_FINISH;
                msg.obj = task;
                handler.sendMessage(msg);

            }

            @Override
            public void error(DownloadTask task, int errorCode) {
                Message msg = new Message();
                msg.what = STATE_ERROR;
                msg.obj = task;
                // The error code travels in arg1 so the handler can choose which toast to show.
                msg.arg1 = errorCode;
                handler.sendMessage(msg);

            }

            @Override
            public void canceled(DownloadTask task) {

            }

            @Override
            public void onCoverDownloadFinished(DownloadTask task) {

            }

        };
        // Row actions for download entries: retry restarts a failed task, and a click asks whether
        // to delete it.
        mAdapter.setOnDownloadItemClickListener(new ListViewAdapter.OnDownloadItemClickListener() {

            @Override
            public void onRetry(final DownloadTask bean) {
                // Only visible rows can hold the views for this task, so just that range is
                // searched.
                int firstPos = mListView.getFirstVisiblePosition();
                int lastPos = mListView.getLastVisiblePosition();

                for (int position = firstPos; position <= lastPos; position++) {

                    // Each position is used as a view id to find a row, then the child tagged with
                    // the task's file path; positions with no such view are skipped.
                    View view = mListView.findViewById(position);
                    if (view == null) continue;
                    View cur = view.findViewWithTag(bean.filePath);
                    if (cur != null) {
                        cur.findViewById(R.id.imgRetry1).setVisibility(
                                View.GONE);
                        RoundProgressBar roundPb = (RoundProgressBar) cur
                                .findViewById(R.id.pbRound1);
                        TextView tv = (TextView) cur
                                .findViewById(R.id.tvDownloadInfo1);
                        // The row is reset to a zero, gray progress ring with the waiting text
                        // until the STATE_START message repaints it.
                        roundPb.setVisibility(View.VISIBLE);
                        roundPb.setProgress(0);
                        roundPb.roundProgressColor = getResources().getColor(R.color.upgrade_gray);
                    roundPb.invalidate();
                    tv.setText(R.string.wait_to_download);
                    tv.setTextColor(getResources().getColor(R.color.upgrade_gray));
                       
                    }
                }
                // The task is restarted after the visible row has been reset.
                mDownloadHelper.restartTask(bean);
                
            }

            @Override
            public void onClick(final DownloadTask bean, final Image image, final Item item) {
                // Confirming removes the download everywhere: the task in the helper, its database
                // row, the image in its folder, and its image and thumbnail files.
                new AlertDialog.Builder(ImagesManagerActivity.this)
                        .setTitle(R.string.delete)
                        .setMessage(R.string.clound_file_download_tip)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                bean.setState(4);
                                mDownloadHelper.removeTask(bean);
                                DatabaseUtil.deleteImage(ImagesManagerActivity.this,
                                        bean.filePath);
                                // Only the image is removed from its folder; the folder stays in
                                // the list even if this leaves it empty.
                                item.mImageList.remove(image);
                                File file = new File(bean.filePath);
                                if (file.exists()) {
                                    file.delete();
                                }

                                File thumbnailFile = new File(bean.thumbnailPath);
                                if (thumbnailFile.exists()) {
                                    thumbnailFile.delete();
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();

            }
        });
        refreshMemorySize();
    }

    /**
     * SDCard卸载或挂载后事件处理
     */
    private void rebake(boolean unmounted) {
        // Only a real change of mount state does anything; repeated broadcasts with the same state
        // are ignored.
        if (unmounted != this.mUnmounted) {
            // The running load is stopped and the list cleared before the state flips, so no data
            // from the old storage state remains.
            abortWorker();
            mUnmounted = unmounted;
            LogUtil.infoLog(TAG, "rebake mUnmounted:" + mUnmounted);
            if (unmounted) {
                showToast(R.string.images_manager_no_SDCard);
                showNoImagesView();

            } else {
                hideNoImagesView();
                // On remount a fresh load starts; its onPreExecute clears the mAbort that
                // abortWorker set.
                new LoadImagesTask().execute();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A load that onStop aborted starts again.
        if (mAbort && !mUnmounted) new LoadImagesTask().execute();
    }

    /**
     * 显示无图片视图
     */
    private void showNoImagesView() {
        if (mNoImagesTipLayout != null) mNoImagesTipLayout
                .setVisibility(View.VISIBLE);

        if (mListView != null) mListView.setVisibility(View.INVISIBLE);

        // Both helpers also close the loading dialog, so any path that ends a load can call either
        // one.
        dismissWaitDialog();
    }

    /**
     * 隐藏无图片视图
     */
    private void hideNoImagesView() {
        if (mNoImagesTipLayout != null) mNoImagesTipLayout
                .setVisibility(View.INVISIBLE);

        if (mListView != null) mListView.setVisibility(View.VISIBLE);

        dismissWaitDialog();
    }

    /**
     * 中断加载本地图片线程并清空数据缓存
     */
    private void abortWorker() {
        // Does nothing when no load is registered; otherwise raises mAbort, waits for the task to
        // return, then empties the adapter.
        if (mLoadingTask != null) {
            LogUtil.infoLog(TAG, "abortWorker start");

            mAbort = true;
            dismissWaitDialog();

            try {
                // get blocks the calling thread until doInBackground returns; the loops check
                // mAbort often, so the wait ends at the next check.
                mLoadingTask.get();
            } catch (InterruptedException | ExecutionException e) {
                LogUtil.errorLog(TAG, "join interrupted");
            }
            // With the reference cleared, the aborted task's onPostExecute sees it is no longer
            // current and leaves the list empty.
            mLoadingTask = null;
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
            LogUtil.infoLog(TAG, "abortWorker done");
        }
    }

    /**
     * Splits an 8-character name into 4, 2 and 2 characters joined by dots, so "12345678" becomes
     * "1234.56.78"; any other length gives null.
     */
    private String transToShowString(String folderName) {
        if (folderName.length() != 8) return null;
        return folderName.subSequence(0, 4) + "." + folderName.substring(4, 6)
                + "." + folderName.substring(6, 8);
    }

    /**
     * 得到文件名称（不含扩展名）
     */
    private String getImagesName(String thumbFilePath) {

        // Takes the text after the last slash and then cuts it before the last dot, so
        // "/a/b/pic_01.jpg" gives "pic_01", trimmed of surrounding spaces.
        int start = 0;
        int slashIndex = thumbFilePath.lastIndexOf("/");

        start = slashIndex != -1 ? slashIndex : 0;

        String tempName = TextUtils.substring(thumbFilePath, start + 1,
                thumbFilePath.length());
        String name = TextUtils.substring(tempName, 0, tempName.lastIndexOf("."));

        return name.trim();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the media receiver and detaches the download listener so no more callbacks
        // reach this activity.
        unregisterReceiver(mReceiver);
        mDownloadHelper.externalListener = null;
        // Queued download messages are removed because STATE_FINISH uses mAdapter, which is set to
        // null just below.
        handler.removeMessages(STATE_START);
        handler.removeMessages(STATE_PROGRESS_CHANGED);
        handler.removeMessages(STATE_FINISH);
        handler.removeMessages(STATE_ERROR);
        // A null adapter also makes onActivityResult and SaveData skip their list work.
        mAdapter = null;
        mListView.setAdapter(null);

        super.onDestroy();
    }

    /**
     * Mounted clears the unmounted state; unmounted, removed, bad removal and eject all set it,
     * and rebake reloads or empties the list on a change.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                rebake(false);
            } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)
                    || action.equals(Intent.ACTION_MEDIA_REMOVED)
                    || action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)
                    || action.equals(Intent.ACTION_MEDIA_EJECT)) {
                LogUtil.infoLog(TAG, "onReceiveMediaBroadcast action:" + action);
                rebake(true);
            }
        }
    };

    /**
     * 注册sd卡监测
     */
    private void registerMediaChanggeReceiver() {
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry a file URI, so the filter has to name the file scheme or these
        // actions would not match.
        intentFilter.addDataScheme("file");

        registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Created with the activity on its main thread, so every download update touches views on that
     * thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_START:
                    DownloadTask task = (DownloadTask) msg.obj;
                    // Each case repaints only the visible row whose child is tagged with the
                    // task's file path.
                    int firstPos = mListView.getFirstVisiblePosition();
                    int lastPos = mListView.getLastVisiblePosition();

                    for (int position = firstPos; position <= lastPos; position++) {

                        View view = mListView.findViewById(position);
                        if (view == null) continue;
                        View cur = view.findViewWithTag(task.filePath);
                        if (cur != null) {
                            RoundProgressBar roundPb = (RoundProgressBar) cur
                                    .findViewById(R.id.pbRound1);
                            TextView tv = (TextView) cur
                                    .findViewById(R.id.tvDownloadInfo1);
                            // The start of a download shows the progress ring and the downloading
                            // text in white.
                            roundPb.setVisibility(View.VISIBLE);
                            tv.setText(R.string.dowloading);
                            roundPb.roundProgressColor = getResources().getColor(R.color.white);
                        roundPb.invalidate();
                        tv.setTextColor(getResources().getColor(R.color.white));
                        }
                    }

                    break;

                case STATE_PROGRESS_CHANGED:
                    task = (DownloadTask) msg.obj;
                    firstPos = mListView.getFirstVisiblePosition();
                    lastPos = mListView.getLastVisiblePosition();

                    for (int position = firstPos; position <= lastPos; position++) {

                        View view = mListView.findViewById(position);
                        if (view == null) continue;
                        View cur = view.findViewWithTag(task.filePath);
                        if (cur != null) {
                            RoundProgressBar roundPb = (RoundProgressBar) cur
                                    .findViewById(R.id.pbRound1);

                            // Progress is the downloaded offset as a percent of the cloud file
                            // size, so 512 of 2048 gives 25, and a file size of zero gives 0
                            // instead of dividing by zero.
                            roundPb.setProgress((int) (task.cloudFile.getFileSize() == 0?0:
                                    task.downloadOffset * 1.0f / task.cloudFile.getFileSize() * 100));

                            // One row holds the task, so the search stops at the first match.
                            break;
                        }
                    }

                    // The footer is refreshed on each progress step because the download keeps
                    // using storage.
                    refreshMemorySize();

                    break;

                case STATE_FINISH:
                    refreshMemorySize();

                    // A finished task changes its image's state, so the whole list is redrawn
                    // rather than one row.
                    mAdapter.notifyDataSetChanged();
                    break;
                case STATE_ERROR:
                    task = (DownloadTask) msg.obj;
                    int errorCode = msg.arg1;
                    firstPos = mListView.getFirstVisiblePosition();
                    lastPos = mListView.getLastVisiblePosition();

                    for (int position = firstPos; position <= lastPos; position++) {

                        View view = mListView.findViewById(position);
                        if (view == null) continue;
                        View cur = view.findViewWithTag(task.filePath);
                        if (cur != null) {
                            // On error the retry button is shown and the progress ring hidden, so
                            // the user can start the task again through onRetry.
                            cur.findViewById(R.id.imgRetry1).setVisibility(
                                    View.VISIBLE);
                            TextView tv = (TextView) cur
                                    .findViewById(R.id.tvDownloadInfo1);
                            RoundProgressBar roundPb = (RoundProgressBar) cur
                                    .findViewById(R.id.pbRound1);
                            roundPb.setVisibility(View.GONE);
                            roundPb.roundProgressColor = getResources().getColor(R.color.white);
                        roundPb.invalidate();
                        tv.setText(R.string.dowload_failed);
                        tv.setTextColor(getResources().getColor(R.color.white));
                        break;
                        }
                    }

                    // Each listed error code selects its own toast string; any code not listed
                    // gets the generic failure message.
                    if (errorCode == 10002) {
                        showToast(R.string.download_failed_space);
                    } else if (errorCode == 10004
                            || errorCode == 380355
                            || errorCode == 380356
                            || errorCode == 380357
                            || errorCode == 380203
                            || errorCode == 380204) {
                        showToast(R.string.download_failed_net);
                    } else if (errorCode == 10003) {
                        showToast(R.string.download_failed_file_not_exist);
                    } else {
                        showToast(R.string.download_failed_file_other);
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Message kinds posted by the download listener; onDestroy removes each of them from the
     * queue.
     */
    private static final int STATE_START = 1001;
    private static final int STATE_PROGRESS_CHANGED = 1002;
    private static final int STATE_FINISH = 1003;
    private static final int STATE_ERROR = 1004;

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId()) {
            // 如果返回
            case R.id.imagesmgr_back_btn:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 点击图片
     */
    private View.OnClickListener mImageViewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's tag is expected to be a String path; SaveData compares it with
            // each image's thumbPath.
            String tag = (String) v.getTag();
            new SaveData().execute(tag);
        }
    };

    /**
     * 将全部图片列表及选中位置写入文件，然后打开大图预览
     */
    class SaveData extends HikAsyncTask<String, Void, Void> {

        /**
         * Copy of the folders taken on the UI thread; the image lists are new lists, so later
         * removals in the adapter do not change them.
         */
        private final List<Item> mItems = new ArrayList<Item>();
        /**
         * Set only when the bundle file has been written; onPostExecute opens the detail screen
         * only then.
         */
        private boolean mSaved = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The folders and their image lists are copied here on the UI thread, so the
            // background step never reads the adapter list.
            if (mAdapter != null && mAdapter.getList() != null) {
                for (Item item : mAdapter.getList()) {
                    mItems.add(new Item(item.mName, new ArrayList<Image>(item.mImageList)));
                }
            }
        }

        @Override
        protected Void doInBackground(String... args) {

            // Flattens all folders into one list in display order and finds the position of the
            // tapped image in it.
            List<Image> dataList = new ArrayList<Image>();

            String selectImagePath = args[0];
            int selectIndex = -1;
            LogUtil.infoLog(TAG, "selectImage:" + selectImagePath);
            if (selectImagePath != null) {
                for (int itemIndex = 0; itemIndex < mItems.size(); ++itemIndex) {
                    List<Image> images = mItems.get(itemIndex).mImageList;

                    for (int cursor = 0; cursor < images.size(); ++cursor) {
                        Image image = images.get(cursor);
                        if (selectImagePath.equalsIgnoreCase(image.thumbPath)) {
                            // The index is the size of the flat list before the image is added, so
                            // with three images in the first folder and two in the second, the
                            // second image of the second folder gets 4; if several thumb paths
                            // match, the last one wins.
                            selectIndex = dataList.size();
                            LogUtil.infoLog(TAG, "selectIndex:" + selectIndex);
                        }
                        dataList.add(image);
                    }

                }
            }

            // A null tag or no match writes no file, so nothing opens.
            if (selectIndex < 0) return null;

            // The file holds the selected index followed by the image list, in that order, so the
            // reader has to read them the same way.
            Parcel p = Parcel.obtain();
            p.writeInt(selectIndex);
            p.writeList(dataList);

            FileOutputStream os = null;
            // One fixed file in the app's private files directory; each tap replaces it.
            String bundleFile = getFilesDir() + "/bundle";
            LogUtil.infoLog(TAG, "bundleFile:" + bundleFile);
            try {

                byte[] data = p.marshall();
                p.recycle();
                LogUtil.infoLog(TAG, "bundle data.length:" + data.length);

                File file = new File(bundleFile);

                // A file left from an earlier tap is deleted first; a failed delete is only logged
                // and the write below overwrites it.
                if (file.exists()) {
                    try {
                        if (!file.delete()) {
                            LogUtil.errorLog(TAG, "file delete failed. path=" + bundleFile);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // If opening or writing fails, the exception is logged, mSaved stays false and the
                // finally block closes the stream.
                os = new FileOutputStream(file);
                os.write(data);
                os.close();
                mSaved = true;
                HikStat.onEvent(HikAction.IMG_picClick);
                LogUtil.infoLog(TAG, "goto ImageDetailActivity");
                return null;

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Without a written file there is nothing for the detail screen to read, so it is not
            // started.
            if (!mSaved) return;
            Intent intent = new Intent(ImagesManagerActivity.this, ImageDetailActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        }

    }
}
