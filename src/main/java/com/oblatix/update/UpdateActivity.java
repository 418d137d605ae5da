/*
 * Shows an update prompt for a remote app version and downloads or installs its APK. onCreate
 * reads the version and flags from the intent extras, builds the dialog and shows it. The dialog's
 * buttons start a download through the inner UpdateAsyncTask, install a file already on disk,
 * cancel, or, for a forced update, log out through ForceLogOutAsyncTask. The activity and the
 * download task share mDownLoadStatus (3 idle, 4 downloading, 5 finished, 6 failed) and the single
 * file Oblatix.apk in the app's external downloads directory. Progress reaches the dialog through
 * publishProgress, and a finished file goes to installApk.
 */
package com.oblatix.update;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.main.CustomApplication;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.permission.PermissionHelper;
import com.videogo.restful.bean.resp.RemoteVersion;
import com.videogo.util.FileProvider7;
import com.videogo.util.LogUtil;
import com.videogo.util.MemoryUtil;
import com.videogo.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import unnamed.ActivityStack;

public class UpdateActivity extends RootActivity {
    private static final String TAG = "UpdateActivity";

    private CustomApplication appObj;
    private AlertDialog mDialog;
    private ProgressBar progressBar;
    private TextView ratio;
    private TextView content;
    private long mPackageSize;

    private View contentView;
    /**
     * Volatile because the background download writes it while UI callbacks read it; the cancel
     * and exit buttons stop a task only when it is 4, then reset it to 3.
     */
    private volatile int mDownLoadStatus = 3;
    /**
     * When true, the negative button installs the file already on disk instead of downloading it.
     */
    private boolean mIsApkExist = false;
    private UpdateAsyncTask updateTask;
    /**
     * A forced update replaces the cancel button with an exit button that logs out and ends the
     * process.
     */
    private boolean isForce = false;
    /**
     * 版本的信息
     */
    private RemoteVersion version = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appObj = (CustomApplication) getApplication();
        ActivityStack.getInstance().putNamedActivity(this.getLocalClassName(), this);

        // Order matters: showUpdateDialog reads version set by getData and the views found by
        // createDialog; missing extras leave version null.
        getData();
        createDialog();
        showUpdateDialog();
    }

    /**
     * 获取数据
     */
    private void getData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            version = bundle.getParcelable("client_version_info");
            mIsApkExist = bundle.getBoolean("update_is_exist");
            isForce = bundle.getBoolean("update_force");
        }
    }

    private void createDialog() {
        mDialog = new AlertDialog.Builder(this).create();
        contentView = LayoutInflater.from(this).inflate(R.layout.update_notify, null);
        mDialog.setTitle(getString(R.string.update_dialog_title));
        mDialog.setView(contentView);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // when dialog display, we return true.
                // so we should not use onBackPress to finish updateActivity.
                return true;
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                LogUtil.debugLog(TAG, "onDismiss");
                // Clearing the reference lets handleDownLoadProgress, onDestroy and the button
                // handlers detect that the dialog is already gone.
                mDialog = null;
            }
        });

        content = (TextView) contentView.findViewById(R.id.content);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progress);
        ratio = (TextView) contentView.findViewById(R.id.ratio);
    }

    /**
     * Writes the private mShowing flag declared on the superclass of the dialog's runtime class.
     * With it false, the dismiss that follows a button click has no effect, so the dialog stays up
     * to show progress. Any reflection failure is printed and ignored.
     */
    private void setDialogShowing(boolean showing) {
        try {
            Field field = mDialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(mDialog, showing);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showUpdateDialog() {
        ratio.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // Kept for the percentage computed in handleDownLoadProgress.
        mPackageSize = version.getApkSize();
        //处理后台的换行符\n,这样里边就是string \n所以需要转成正常显示的换行符
        String mChangelog = version.getChangLog().replace("\\n", "\n");  //需要进行处理
        StringBuilder appendInfo = new StringBuilder();
        appendInfo.append(getString(R.string.update_content_version)).append("\n")
                .append(getString(R.string.update_packagesize))
                .append(Utils.formatSize(mPackageSize)).append("\n")
                .append(getString(R.string.update_changelog)).append("\n")
                .append(mChangelog);
        content.setText(appendInfo.toString());

        if (!mIsApkExist) {
            mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(R.string.update_download_now),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The button is then disabled so a second tap cannot start another
                            // download while the dialog stays open.
                            setDialogShowing(false);
                            startDownloads(version.getApkUrl());
                            mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
                        }
                    });
        } else {
            mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(R.string.update_intstall_now),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            setDialogShowing(false);
                            // Same path that UpdateAsyncTask writes to.
                            installApk(new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/Oblatix.apk"));
                        }
                    });
        }
        if (isForce) {
            mDialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.update_exit),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Restores the flag so the dismiss below and the one after the click
                            // actually close the dialog.
                            setDialogShowing(true);

                            if (mDownLoadStatus == 4) {
                                cancelUpdateTask();
                                mDownLoadStatus = 3;
                            }

                            LogUtil.debugLog("update", "exit");
                            if (!isFinishing() && mDialog != null) {
                                mDialog.dismiss();
                            }
                            // Runs after the dismiss; its completion finishes this activity and
                            // kills the process.
                            new ForceLogOutAsyncTask(appObj, UpdateActivity.this).execute();
                        }
                    });
        } else {
            mDialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            if (mDownLoadStatus == 4) {
                                cancelUpdateTask();
                                mDownLoadStatus = 3;
                            }

                            if (!isFinishing() && mDialog != null) {
                                mDialog.dismiss();
                            }
                            // Goes through the finish override, which sets RESULT_OK.
                            UpdateActivity.this.finish();
                        }
                    });
        }
        mDialog.show();
    }

    private void startDownloads(String url) throws IllegalArgumentException {
        delHistoryFile();
        if (getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) == null) {
            LogUtil.errorLog(TAG, "DIRECTORY_DOWNLOADS not created");
        }
        // Holds true when external storage is not mounted; that case shows a toast and closes the
        // screen.
        boolean mExternalStorageAvailable = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ? false : true;
        if (mExternalStorageAvailable) {//不可用
            //很明显，如果当前没有SD卡则给出提示
            Utils.showToast(this, R.string.images_manager_no_SDCard);
            if (!isFinishing() && mDialog != null) {
                mDialog.dismiss();
            }
            UpdateActivity.this.finish();
        } else {
            long availableSize = MemoryUtil.getAvailableSize();
            // The threshold is 100 * 1024 * 1024 = 104,857,600 bytes; below it the download is
            // skipped without a message and the screen closes.
            if (availableSize < (100 * 1024 * 1024)) {
                //空间小于100M，不下载
                if (!isFinishing() && mDialog != null)
                    mDialog.dismiss();
                UpdateActivity.this.finish();
            } else {
                // Set here as well as in doInBackground so a cancel tapped before the task starts
                // running still sees 4.
                mDownLoadStatus = 4;
                // A new task for each download; cancelUpdateTask reaches it through this field.
                updateTask = new UpdateAsyncTask();
                updateTask.execute();
            }
        }
    }

    protected void installApk(final File file) {
        if (!isFinishing() && mDialog != null) {
            mDialog.dismiss();
        }
        boolean mExternalStorageAvailable = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ? false : true;
        if (mExternalStorageAvailable) {
            Utils.showToast(this, R.string.images_manager_no_SDCard);

            UpdateActivity.this.finish();
        } else {
            // Without permission to install packages, it asks first and installs only when the
            // permission is granted. The other outcomes do nothing, leaving the activity open with
            // the dialog already dismissed.
            if (!PermissionHelper.canInstallPackages(this)) {
                PermissionHelper.requestInstallPackagesPermission(this, new PermissionHelper.PermissionResultListener() {
                    @Override
                    public void permissionGranted(int requestCode) {
                        startInstall(file);
                        finish();
                    }

                    @Override
                    public void permissionDenied(int requestCode) {
                    }

                    @Override
                    public void permissionRationale(int requestCode) {
                    }

                    @Override
                    public void permissionSetting(int requestCode) {
                    }

                    @Override
                    public void permissionCancel(int requestCode) {

                    }
                });
            } else {
                startInstall(file);
                finish();
            }
        }
    }

    private void startInstall(File file){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FileProvider7 sets the data and the APK MIME type; NEW_TASK lets the installer start
        // outside this activity's task.
        FileProvider7.setIntentDataAndType(intent, "application/vnd.android.package-archive", file);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Runs on the UI thread for each published size and returns early once the dialog is gone.
     */
    private void handleDownLoadProgress(long currentSize) {
        if (null == mDialog) {
            return;
        }

        ratio.setVisibility(View.VISIBLE);
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        String token = Utils.formatProgress(currentSize, mPackageSize);
        // A zero size skips the update to avoid dividing by zero. Example: 5,242,880 of 10,485,760
        // bytes gives 50. A reported size smaller than the real download can push the value past
        // 100, so it is clamped.
        if (mPackageSize != 0) {
            int currentCount = (int) (currentSize * 100 / mPackageSize);
            //进度超过100时按100%显示
            if (currentCount > 100) {
                progressBar.setProgress(100);
                ratio.setText("100%");
            } else {
                progressBar.setProgress(currentCount);
                ratio.setText(token);
            }
        }
    }

    /**
     * Reached only from onPostExecute when the status is 6.
     */
    private void dealDownloadException() {
        Utils.showToast(this, R.string.download_error);
        if (!isFinishing() && mDialog != null) {
            // The flag is restored first because the download button left it false.
            setDialogShowing(true);
            mDialog.dismiss();
        }
        UpdateActivity.this.finish();
    }

    // 删除上一次下载失败的文件
    private void delHistoryFile() {
        File delFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/Oblatix.apk");
        if (delFile.exists()) {
            if (!delFile.delete()) {
                LogUtil.errorLog(TAG, "delete failed");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The download and install buttons keep the dialog open by clearing its showing flag, so
        // dismiss only takes effect once the flag is set again.
        if (mDialog != null) {
            setDialogShowing(true);
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Each call reports RESULT_OK, whichever path closes the screen.
        setResult(RESULT_OK);
        super.finish();
    }

    class UpdateAsyncTask extends HikAsyncTask<String, Long, File> {
        /**
         * Set from the UI thread by cancelUpdateTask and polled by the read loop, hence volatile.
         */
        private volatile boolean isInterceptDownload = false;

        public UpdateAsyncTask() {
        }

        /**
         * 设置是否中断下载
         */
        public void setInterceptDownload(boolean isInterceptDownload) {
            this.isInterceptDownload = isInterceptDownload;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            // Only the first value is used; each publishProgress call sends one size.
            handleDownLoadProgress(values[0]);
        }

        @Override
        protected void onPostExecute(File result) {
            // Only a fully read file (status 5) is installed. A cancelled download has status 3 or
            // 4, so its partial file is deleted with no toast, while status 6 also deletes the
            // file and reports the error.
            if (result != null && result.exists() && mDownLoadStatus == 5) {
                installApk(result);
            } else {
                delHistoryFile();
                if (mDownLoadStatus == 6) {
                    dealDownloadException();
                }

            }
        }

        /**
         * The string arguments are ignored; the URL comes from version.
         */
        @Override
        protected File doInBackground(String... string) {
            URL url;
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            FileOutputStream fileOut = null;
            File apkFile = null;
            try {
                mDownLoadStatus = 4;

                url = new URL(version.getApkUrl());
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                inputStream = connection.getInputStream();
                // The same fixed file that delHistoryFile removes and the install button opens.
                String filename = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/Oblatix.apk";
                apkFile = new File(filename);
                fileOut = new FileOutputStream(apkFile);
                long currentSize = 0;
                byte[] buffer = new byte[1024];
                int count = 0;
                long time = System.currentTimeMillis();
                // The loop ends at end of stream, where the status becomes 5 and a final size is
                // published, or when a cancel is seen.
                while (true) {
                    count = inputStream.read(buffer);
                    currentSize = currentSize + count;
                    long currentTime = System.currentTimeMillis();
                    // At most one progress update every 200 ms, so the UI thread is not flooded
                    // with one update per 1024-byte chunk.
                    if ((currentTime - time) > 200) {
                        this.publishProgress(currentSize);
                        time = currentTime;
                    }
                    if (count > 0) {
                        fileOut.write(buffer, 0, count);
                    } else {
                        mDownLoadStatus = 5;
                        this.publishProgress(currentSize);
                        break;
                    }

                    // Checked after each chunk is written, so a cancel stops the download at the
                    // next read without setting status 5.
                    if (isInterceptDownload) {
                        break;
                    }
                }
            } catch (final MalformedURLException e) {
                e.printStackTrace();
                mDownLoadStatus = 6;
            } catch (final IOException e) {
                e.printStackTrace();
                mDownLoadStatus = 6;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fileOut != null) {
                    try {
                        fileOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Returned even after a failure or cancel; onPostExecute uses the status to decide
            // between installing and deleting.
            return apkFile;
        }
    }

    /**
     * 取消升级请求
     */
    public void cancelUpdateTask() {
        // Only signals the task. Its loop stops at the next check, and onPostExecute then deletes
        // the partial file.
        Utils.showToast(this, R.string.download_canceled);
        updateTask.setInterceptDownload(true);
    }
}
