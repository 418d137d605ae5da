/*
 * Shown after a native crash: it displays the crash toast, dumps the last 100 logcat lines on a
 * pool thread into a private crash-<millis>.cr file, waits three seconds, and then finishes and
 * kills the process. The worker and the UI thread meet through mHandler, which onCreate creates
 * before the worker starts, so the finish message is handled on the main thread.
 */
package com.oblatix.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.util.IOUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class NativeCrashActivity extends RootActivity {
    public static final String TAG = "NativeCrashActivity";
    private Context mContext = null;

    private static final int MSG_SAVE_CRASH_INFO_FINISHED = 1000;
    private Handler mHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_crash_page);
        mContext = this;
        // Created on the main thread in onCreate, so handleMessage runs there; it must exist
        // before the worker posts to it.
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SAVE_CRASH_INFO_FINISHED:
                        finish();
                        // Killing the process ends the whole app, not just this activity.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        break;
                }
            }
        };
        Utils.showToast(NativeCrashActivity.this, R.string.app_crashed);
        // 收集出错信息
        ThreadManager.getDefaultPool().execute(new Runnable()
        {
            @Override
            public void run()
            {
                Process process = null;
                try {
                    // -d dumps the current log and exits, -t 100 keeps only the last 100 lines,
                    // and -v threadtime adds date, time, process and thread ids to each line.
                    process = Runtime.getRuntime().exec(new String[]{
                        "logcat", "-d", "-t", "100", "-v",
                        "threadtime"
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If exec fails, logText stays empty and an empty file is still written;
                // CrashHandler's later file pass deletes empty .cr files.
                String logText = "";
                if (process != null) {
                    logText = IOUtil.readToString(process.getInputStream());
                    process.destroy();
                }
                // 保存错误报告文件
                String crashFileName = saveLogTextToFile(mContext, logText);
                LogUtil.infoLog(TAG, "saveCrashInfoToFile:" + crashFileName);

                LogUtil.infoLog(TAG, "logText:" + logText);

                //让程序停留3秒再关闭
                try {
                    // The pause keeps the toast on screen before the process is killed.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    LogUtil.errorLog(TAG, "error : ", e);
                }
                mHandler.sendEmptyMessage(MSG_SAVE_CRASH_INFO_FINISHED);
            }
        });
    }

    /**
     * 保存log文件
     * @param ctx
     * @param logText
     * @return
     */
    private static String saveLogTextToFile(Context ctx, String logText) {
        long timestamp = System.currentTimeMillis();
        // Uses the same name pattern and .cr extension as CrashHandler, so its file pass finds
        // both kinds of report.
        String fileName = "crash-" + timestamp + ".cr";
        try {
            FileOutputStream trace = ctx.openFileOutput(fileName,
                                                        Context.MODE_PRIVATE);
            try {
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                trace.write(logText.getBytes());
                trace.flush();
            } finally {
                // The inner finally closes the stream even when the write fails; the outer catches
                // then log the error and the method returns null.
                trace.close();
            }
            return fileName;
        } catch (FileNotFoundException e) {
            LogUtil.errorLog(TAG, "an error occured while writing report file..." + fileName, e);
        } catch (IOException e) {
          LogUtil.errorLog(TAG, "an error occured while writing report file..." + fileName, e);
       }
       return null;
    }
}
